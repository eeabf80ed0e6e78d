/*
 * Finishes a card and extension transition: when the sequence ends, it removes the animated card
 * from the stack view, resets it to its resting state, hands it back to the card strip, then runs
 * the caller's completion.
 */
package cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import request.Action;

public final class RevealEndListener extends AnimatorListenerAdapter {
    public final CardStackView2 cardStackView;

    public final View view;

    public final boolean hideExtension;

    public final float pivotX;

    public final float pivotY;

    public final Action completionHandler;

    public RevealEndListener(CardStackView2 cardStackView, View view, boolean hideExtension, float pivotX, float pivotY, Action completionHandler) {

        this.cardStackView = cardStackView;
        this.view = view;
        this.hideExtension = hideExtension;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.completionHandler = completionHandler;
    }

    @Override
    public final void onAnimationEnd(Animator a) {
        CardStackView2 stackView = this.cardStackView;
        // This also runs when the sequence is cut short by end(). Transforms and the saved pivots
        // are reset before attachPendingCard, and completionHandler must be non-null.
        stackView.runningAnimator = null;
        View view = this.view;
        stackView.removeView(view);
        if (this.hideExtension) {
            stackView.getExtensionContainer().setVisibility(View.GONE);
        }
        view.setAlpha(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setPivotX(this.pivotX);
        view.setPivotY(this.pivotY);
        stackView.cardContainer.attachPendingCard();
        this.completionHandler.invoke();
    }
}
