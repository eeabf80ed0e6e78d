package app.ui.sheet;

import android.animation.Animator;
import android.view.View;

import request.Action;

public final class TransitionAnimatorListener implements Animator.AnimatorListener {

  public final SlidingBoxView owner;
  public final Action onComplete;

  // 0: also hide the scrim when the animation ends; any other value only finishes.
  public final int mode;

  public TransitionAnimatorListener(final SlidingBoxView owner, final Action onComplete, final int mode) {
    this.mode = mode;
    this.owner = owner;
    this.onComplete = onComplete;
  }

  /**
   * Android calls onAnimationEnd after a cancel too, so cancelled animations are finished there.
   */
  @Override
  public final void onAnimationCancel(final Animator animator) {
  }

  @Override
  public final void onAnimationEnd(final Animator animator) {
    switch (mode) {
      case 0 -> {
        // Acts only if this is still the owner's current animator. An animation replaced by a
        // newer one leaves the state alone and never runs onComplete.
        if (owner.animator == animator) {
          owner.animator = null;
          // Only mode 0 hides the scrim.
          owner.scrim.setVisibility(View.GONE);
          if (onComplete != null) {
            onComplete.run();
          }
        }
      }
      default -> {
        if (owner.animator == animator) {
          owner.animator = null;
          if (onComplete != null) {
            onComplete.run();
          }
        }
      }
    }
  }

  @Override
  public final void onAnimationRepeat(final Animator animator) {
  }

  @Override
  public final void onAnimationStart(final Animator animator) {
  }
}
