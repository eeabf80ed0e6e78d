package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import request.Action;

/**
 * Runs a completion action once an animation of a view has ended (kind 1: a transition of an
 * extension layout). A null action does nothing.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final View view;
    public final Action completion;
    public final int kind;

    public AnimationEndListener(View view, Action completion, int kind) {
        this.view = view;
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (completion != null) {
            completion.invoke();
        }
    }
}
