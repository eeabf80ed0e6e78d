/*
 * Clickable square view that shows a centered tinted icon and reports press changes to a handler.
 * The constructor casts the Context to PreviewStore and uses its button size for two things:
 * minimum width and height at 75% of 46 or 54 dp, and an icon layer at half that full size.
 * onMeasure resolves those minimums against the incoming specs. Every setPressed call forwards the
 * new state to revealHandler.
 */
package ui.ring;

import A2.o_2;

import app.selection.DialogAction;
import app.selection.PreviewStore;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import app.util5.AppUtilsKt;
import app.util5.PassportUtils;
import app.util5.ViewHelpers;

import app.list.SurfaceHelpersKt;

import app.ui.util.StatusUiUtils;

public final class ButtonView extends View {
    /**
     * Called with the Boolean pressed state on every setPressed call. Null means no listener is
     * attached.
     */
    public Function1 revealHandler;

    public ButtonView(Context context) {
        super(context);
        PassportUtils.applySelectableBackground(this);
        // The Context must implement PreviewStore, otherwise this cast throws ClassCastException.
        PreviewStore store = (PreviewStore) context;

        int sizeOrdinal = store.getButtonSize().ordinal();
        float baseSize;
        // Ordinal 0 selects 46 dp and ordinal 1 selects 54 dp; any other ordinal throws o_2. For
        // example, 54 * 0.75 gives a 40.5 dp minimum on each side before conversion to whole
        // pixels.
        if (sizeOrdinal != 0) {
            if (sizeOrdinal != 1) {
                throw new o_2();
            }
            baseSize = 54;
        } else {
            baseSize = 46;
        }
        int componentWidth = AppUtilsKt.dpToPx(context, baseSize * 0.75f);
        this.setMinimumWidth(componentWidth);
        this.setMinimumHeight(componentWidth);

        Drawable icon = SurfaceHelpersKt.loadDrawable(context, R.drawable.reveal_button);
        Intrinsics.checkNotNull(icon);
        int color = StatusUiUtils.getStatusColor(context, DialogAction.NONE);
        icon.setTint(color);

        LayerDrawable layered = new LayerDrawable(new Drawable[] {icon});
        int zoomedOrdinal = store.getButtonSize().ordinal();
        float zoomedSize;
        if (zoomedOrdinal != 0) {
            if (zoomedOrdinal != 1) {
                throw new o_2();
            }
            zoomedSize = 54;
        } else {
            zoomedSize = 46;
        }
        // The icon layer is half the full button size in each dimension, so 46 dp gives about 23
        // dp square. Gravity 17 is Gravity.CENTER.
        int sizePx = AppUtilsKt.dpToPx(context, zoomedSize) / 2;
        int darkOffset = 0;
        int sizeOrdinal2 = store.getButtonSize().ordinal();
        float sizePx2 = 46;
        if (sizeOrdinal2 != 0) {
            if (sizeOrdinal2 != 1) {
                throw new o_2();
            }
            sizePx2 = 54;
        }
        int sizePx3 = AppUtilsKt.dpToPx(context, sizePx2) / 2;
        layered.setLayerSize(darkOffset, sizePx, sizePx3);
        layered.setLayerGravity(darkOffset, 17);
        this.setForeground(layered);

        this.setClickable(true);
    }

    public final Function1 getRevealHandler() {
        return revealHandler;
    }

    @Override
    public final void onMeasure(int width, int height) {
        setMeasuredDimension(
                ViewHelpers.resolveSize(this.getMinimumWidth(), width),
                ViewHelpers.resolveSize(this.getMinimumHeight(), height)
        );
    }

    @Override
    public void setPressed(boolean pressed) {
        // super.setPressed runs first, so the view is already in the new pressed state when the
        // handler sees it.
        super.setPressed(pressed);
        Function1 handler = this.revealHandler;
        if (handler != null) {
            handler.invoke(pressed);
        }
    }

    public final void setRevealHandler(Function1 revealHandler) {
        this.revealHandler = revealHandler;
    }
}
