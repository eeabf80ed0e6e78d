package app.imageview;

import app.anim.AnimationHost;
import app.transition.TransitionState;
import app.listener.TransitionListener;

import app.common.util.CollectionUtils;
import app.gesture.TapDetector;

import ui.sketch.PenView;
import ui.sketch.SignaturePad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One listener type serves several unrelated targets. kind picks the target's class and the
 * action, so target must match it or the casts throw. Any kind without its own case ends in the
 * TapDetector branch of onAnimationEnd.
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
            case 5:
                ActionBarOverlayLayout overlayLayout = (ActionBarOverlayLayout) this.target;
                overlayLayout.F = null;
                overlayLayout.s = false;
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

            case 2:
                ((AnimationHost) target).onAnimationFinished();
                // The listener detaches itself so that a reused animator does not report to this
                // host again.
                a.removeListener(this);
                return;

            case 3:
                // Copying the list first lets listeners add or remove themselves during the
                // callback.
                Iterator cursor = new ArrayList(((TransitionState) target).listeners).iterator();
                while (cursor.hasNext())
                    ((TransitionListener) cursor.next()).onEnd((TransitionState) target);
                return;

            case 4:
                ((HideBottomViewOnScrollBehavior) target).h = null;
                return;

            case 5:
                ActionBarOverlayLayout overlayLayout = (ActionBarOverlayLayout) target;
                overlayLayout.F = null;
                overlayLayout.s = false;
                return;

            default:
                ((TapDetector) target).update();
                ((TapDetector) target).animator.start();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (kind) {
            case 3:
                TransitionState transitionState = (TransitionState) this.target;
                Iterator it = new ArrayList(transitionState.listeners).iterator();
                while (it.hasNext()) {
                    ((TransitionListener) it.next()).onStart(transitionState);
                }
                return;

            default:
                super.onAnimationStart(animator);
        }
    }
}
