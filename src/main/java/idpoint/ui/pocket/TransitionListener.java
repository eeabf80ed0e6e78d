/*
 * Listens to a transition animator and acts only when it ends. Type 0 serves a ClippedOverlayView,
 * and any other type serves a TwoPanelLayout. On end, the listener checks that the target still
 * holds this listener's animator, clears that field and runs the callback. Start, repeat and
 * cancel events go to handlers with empty bodies.
 */
package idpoint.ui.pocket;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.ViewGroup;

import app.job.StateMachine;
import app.job.TwoPanelLayout;

import request.Action;

public final class TransitionListener implements Animator.AnimatorListener {
    /**
     * This chooses the target class and callback kind used in onAnimationEnd. ClippedOverlayView
     * creates these listeners with type 0.
     */
    public final int type;
    public final Animator animator;
    public final Action callback;
    public final ViewGroup target;

    public TransitionListener(ViewGroup viewGroup, Animator animator, Action action, int i) {
        this.type = i;
        this.target = viewGroup;
        this.animator = animator;
        this.callback = action;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        // Android also delivers onAnimationEnd after a cancel, so a cancelled transition still
        // reaches the end handling.
        switch (this.type) {
            case 0:
                handleFinish(animator);
                return;
            case 1:
                handleReset(animator);
                return;
            case 2:
                handleStart(animator);
                return;
            case 3:
                handlePause(animator);
                return;
            default:
                handleResume(animator);
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.type) {
            case 0:
                ClippedOverlayView clippedOverlayView = (ClippedOverlayView) this.target;
                // The field is cleared and the action run only when the view still holds this
                // exact animator. A listener whose animator has already been replaced does
                // nothing.
                if (clippedOverlayView.overlayAnimator == (ValueAnimator) this.animator) {
                    clippedOverlayView.overlayAnimator = null;
                    Action action = this.callback;
                    if (action != null) {
                        action.run();
                    }
                    break;
                }
                break;
            default:
                TwoPanelLayout twoPanelLayout = (TwoPanelLayout) this.target;
                // Here the check uses the layout's panelAnimator, so the animator passed in for
                // these types must be an AnimatorSet.
                if (twoPanelLayout.panelAnimator == (AnimatorSet) this.animator) {
                    twoPanelLayout.panelAnimator = null;
                    // For non-zero types, the callback is cast to StateMachine, so such listeners
                    // must be constructed with a StateMachine or null as the action.
                    StateMachine stateMachine = (StateMachine) (Object) this.callback;
                    if (stateMachine != null) {
                        stateMachine.a();
                        return;
                    }
                    return;
                }
                break;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        switch (this.type) {
            case 0:
                handleFinish(animator);
                return;
            case 1:
                handleReset(animator);
                return;
            case 2:
                handleStart(animator);
                return;
            case 3:
                handlePause(animator);
                return;
            default:
                handleResume(animator);
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.type) {
            case 0:
                handleFinish(animator);
                return;
            case 1:
                handleReset(animator);
                return;
            case 2:
                handleStart(animator);
                return;
            case 3:
                handlePause(animator);
                return;
            default:
                handleResume(animator);
                return;
        }
    }

    /**
     * Each of these handlers has an empty body, so start, repeat and cancel events change nothing
     * for any type.
     */
    private final void handleFinish(Animator animator) {
    }

    private final void handleReset(Animator animator) {
    }

    private final void handleStart(Animator animator) {
    }

    private final void handlePause(Animator animator) {
    }

    private final void handleResume(Animator animator) {
    }

    private final void handleEnd(Animator animator) {
    }
}
