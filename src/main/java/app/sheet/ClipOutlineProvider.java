/*
 * Supplies a view outline, picked by a mode fixed at construction, used for the shadow and for
 * clipping when the view clips to its outline.
 */
package app.sheet;

import app.callback.NoWhenBranchException;

import app.selection.SceneContextWrapper;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Outline;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

import app.util5.ViewUtils2;

import app.geometry2.DPSize;

import app.util5.AppUtilsKt;

import android.graphics.drawable.Drawable;

public final class ClipOutlineProvider extends ViewOutlineProvider {
    public final int mode;
    /**
     * Cast on each call to SceneContextWrapper in modes 0 and 1 and to Chip otherwise, so a
     * mismatched source throws ClassCastException.
     */
    public final Object source;

    public ClipOutlineProvider(int i, Object obj) {
        this.mode = i;
        this.source = obj;
    }

    // Mode 0 insets the outline by the button-size padding, mode 1 uses the full bounds,
    // any other mode takes the outline from the chip's background.
    @Override
    public final void getOutline(View view, Outline outline) {
        RectF rectF;
        DPSize dPSize;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(outline, "outline");
                rectF = new RectF(0.0f, 0.0f, view.getWidth(), view.getHeight());
                SceneContextWrapper sceneContextWrapper = (SceneContextWrapper) this.source;
                // Button-size ordinal 0 insets 12 dp across and 8 dp down, ordinal 1 insets 16 dp
                // and 12 dp, and other ordinals throw. These match the padding SheetContainer
                // sets, so the outline hugs its padded interior.
                int ordinal = sceneContextWrapper.getButtonSize().ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchException();
                    }
                    dPSize = new DPSize(16.0f, 12.0f);
                } else {
                    dPSize = new DPSize(12.0f, 8.0f);
                }
                SizeF dpSizeToSizeF = AppUtilsKt.dpSizeToSizeF(sceneContextWrapper, dPSize);
                // Each side moves in, so the width shrinks by twice the inset: a 300 px wide view
                // with a 36 px inset gets a 228 px wide outline.
                rectF.left += dpSizeToSizeF.getWidth();
                rectF.top += dpSizeToSizeF.getHeight();
                rectF.right -= dpSizeToSizeF.getWidth();
                rectF.bottom -= dpSizeToSizeF.getHeight();
                ViewUtils2.applyOutline(outline, sceneContextWrapper, rectF);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(outline, "outline");
                rectF = new RectF(0.0f, 0.0f, view.getWidth(), view.getHeight());
                ViewUtils2.applyOutline(outline, (SceneContextWrapper) this.source, rectF);
                return;
            default:
                Drawable chipBackground = ((Chip) this.source).getChipDrawable();
                if (chipBackground != null) {
                    chipBackground.getOutline(outline);
                    return;
                } else {
                    // With no chip drawable, only the outline's alpha is set, to fully
                    // transparent.
                    outline.setAlpha(0.0f);
                    return;
                }
        }
    }
}
