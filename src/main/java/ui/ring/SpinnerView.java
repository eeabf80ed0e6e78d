/*
 * View whose behaviour depends on which constructor built it. The one-argument constructor uses
 * mode 0 and sets a selectable background and minimum sizes of 75% of the PreviewStore button
 * size. It also adds a spinner drawable, tinted with the NONE status color at 50% alpha and
 * centered at half the button size. The two-argument constructor only stores the mode. onMeasure
 * and getWindowSystemUiVisibility branch on that mode.
 */
package ui.ring;

import A2.o_2;

import app.selection.DialogAction;
import app.selection.PreviewStore;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import app.util5.AppUtilsKt;
import app.util5.LayoutUtils;
import app.util5.PassportUtils;
import app.util5.ViewHelpers;

import app.list.SurfaceHelpersKt;

import app.ui.util.StatusUiUtils;

public final class SpinnerView extends View {
    // 0 measures to the minimum size, 3 hides system UI visibility flags
    public final int mode;

    /**
     * No background, drawable or minimum size is set here, so an instance built with mode 0 keeps
     * View's default zero minimums.
     */
    public SpinnerView(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    public SpinnerView(Context context) {
        super(context);
        this.mode = 0;
        PassportUtils.applySelectableBackground(this);
        // The Context must implement PreviewStore, otherwise this cast throws ClassCastException.
        PreviewStore store = (PreviewStore) context;
        int sizeOrdinal = store.getButtonSize().ordinal();
        float baseSize;
        if (sizeOrdinal != 0) {
            if (sizeOrdinal != 1) {
                throw new o_2();
            }
            baseSize = 54;
        } else {
            baseSize = 46;
        }
        // 46 dp gives 34.5 dp and 54 dp gives 40.5 dp before conversion to whole pixels; any
        // ordinal other than 0 or 1 has already thrown o_2.
        int sizePx = AppUtilsKt.dpToPx(context, baseSize * 0.75F);
        this.setMinimumWidth(sizePx);
        this.setMinimumHeight(sizePx);
        Drawable loader = SurfaceHelpersKt.loadDrawable(context, R.drawable.spinner);
        Intrinsics.checkNotNull(loader);
        int statusColor = StatusUiUtils.getStatusColor(context, DialogAction.NONE);
        float opacity = 0.5f;
        // Halving the alpha of the NONE status color makes the spinner fainter than the icon that
        // ButtonView tints with the same color.
        int colorWithAlpha = LayoutUtils.withAlpha(statusColor, opacity);
        loader.setTint(colorWithAlpha);
        LayerDrawable layered = new LayerDrawable(new Drawable[] {loader});
        int spinnerOrdinal = store.getButtonSize().ordinal();
        float spinnerSize;
        if (spinnerOrdinal != 0) {
            if (spinnerOrdinal != 1) {
                throw new o_2();
            }
            spinnerSize = 54;
        } else {
            spinnerSize = 46;
        }
        // The layer's width and height are both half the full button size, and gravity 17
        // (Gravity.CENTER) centers it in the view.
        int layerSize = AppUtilsKt.dpToPx(context, spinnerSize) / 2;
        int loaderOrdinal = store.getButtonSize().ordinal();
        float loaderSize = 46;
        if (loaderOrdinal != 0) {
            if (loaderOrdinal != 1) {
                throw new o_2();
            }
            loaderSize = 54;
        }
        int finalSize = AppUtilsKt.dpToPx(context, loaderSize) / 2;
        layered.setLayerSize(0, layerSize, finalSize);
        layered.setLayerGravity(0, 17);
        this.setForeground(layered);
    }

    @Override
    public final void onMeasure(int width, int height) {
        switch (this.mode) {
            case 0:
                this.setMeasuredDimension(
                    ViewHelpers.resolveSize(this.getMinimumWidth(), width),
                    ViewHelpers.resolveSize(this.getMinimumHeight(), height)
                );
                return;
            default:
                // Any mode other than 0 falls back to View's default measuring.
                super.onMeasure(width, height);
                return;
        }
    }

    @Override
    public final int getWindowSystemUiVisibility() {
        switch (this.mode) {
            case 3:
                return 0;
            default:
                // Any mode other than 3 reports the window's real system UI visibility.
                return super.getWindowSystemUiVisibility();
        }
    }
}
