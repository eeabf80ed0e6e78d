package app.imageview;

import app.common.util.CollectionUtils;

import ui.sketch.PenView;
import ui.sketch.SignaturePad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * One listener type serves several unrelated targets. kind picks the target's class and the
 * action, so target must match it or the casts throw: 0 a ZoomImageLayout, 1 a SignaturePad. The
 * app bar, bottom-view behaviour and transition listeners of the libraries are their own.
 */
public final class SwitchAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public SwitchAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (kind) {
            case 1:
                // Cancel and end do the same here: show the final points at full opacity.
                PenView penView = ((SignaturePad) target).lineView;
                penView.content = CollectionUtils.toList(((SignaturePad) target).points);
                penView.invalidate();
                ((SignaturePad) target).lineView.setAlpha(1.0f);
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator a) {
        switch (kind) {
            case 0:
                ZoomImageLayout layout = (ZoomImageLayout) target;
                // Only the layout's current animator clears itself, so the end of a replaced
                // animation does not drop its successor.
                if (a == layout.animator) {
                    layout.animator = null;
                    layout.updateVisibleImages();
                }
                return;

            case 1:
                PenView penView = ((SignaturePad) target).lineView;
                penView.content = CollectionUtils.toList(((SignaturePad) target).points);
                penView.invalidate();
                ((SignaturePad) target).lineView.setAlpha(1f);
                return;

            default:
                super.onAnimationEnd(a);
        }
    }
}
