/*
 * Listens to a fade animation and, when it ends, settles one of two container kinds chosen by the
 * kind field. End is the only callback that does work. If the container still holds this
 * listener's animator, it clears the animator, snaps the content alpha to fully shown or hidden,
 * requests layout and runs the callback. Start, cancel and repeat do nothing, and the private
 * hooks are empty.
 */
package app.notification;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.ViewGroup;

import app.velrilor.TaskRunner;
import app.onboarding3.ToggleContainer;
import request.Action;

public final class FadeListener implements Animator.AnimatorListener {
    /**
     * For any kind other than 0, this is cast to TaskRunner when the animation ends, so it must be
     * one.
     */
    public final Action callback;
    public final ValueAnimator animator;
    public final ViewGroup group;
    /**
     * Target end state: true snaps alpha to 1.0, false snaps it to 0.0.
     */
    public final boolean fadeIn;
    // selects which container type the group is
    public final int kind;

    /**
     * For kind 0, the group must be a NotificationContainerView. For any other kind, it must be a
     * ToggleContainer. Otherwise the cast in onAnimationEnd fails.
     */
    public FadeListener(ViewGroup group, ValueAnimator animator, boolean fadeIn, Action callback, int kind) {
        this.kind = kind;
        this.group = group;
        this.animator = animator;
        this.fadeIn = fadeIn;
        this.callback = callback;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        int i = this.kind;
    }

    private void onCancelPhase(Animator animator) {
    }

    private void onStartHook(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        int i = this.kind;
    }

    private void onStartPhase(Animator animator) {
    }

    private void onEndHook(Animator animator) {
    }

    private void onEndPhase(Animator animator) {
    }

    private void onRepeatPhase(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                boolean z = this.fadeIn;
                NotificationContainerView notificationContainerView = (NotificationContainerView) this.group;
                // This identity check ignores stale animations. If a newer fade has replaced the
                // container's animator, the old one ending neither clears it, changes alpha nor
                // fires the callback.
                if (notificationContainerView.getAnimator() == this.animator) {
                    notificationContainerView.setAnimator(null);
                    notificationContainerView.getMessageView().setAlpha(z ? 1.0f : 0.0f);
                    notificationContainerView.requestLayout();
                    this.callback.invoke();
                    return;
                }
                return;
            default:
                boolean z2 = this.fadeIn;
                ToggleContainer toggleContainer = (ToggleContainer) this.group;
                // This applies the same stale-animator guard as kind 0, for the toggle container.
                if (toggleContainer.getAnimator() == this.animator) {
                    toggleContainer.setAnimator(null);
                    toggleContainer.getContent().setAlpha(z2 ? 1.0f : 0.0f);
                    toggleContainer.requestLayout();
                    ((TaskRunner) this.callback).run();
                    return;
                }
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        int i = this.kind;
    }
}
