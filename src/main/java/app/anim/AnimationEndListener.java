package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import request.Action;

/**
 * Runs a completion action once an animation of a view has ended (kind 1: a transition of an
 * extension layout; kind 2: the splash fade). A null action does nothing. The kinds whose owner
 * keeps the running animator in a field are animation.AnimationEndListener.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {
    public final View view;
    public final Action completion;
    public final int kind;

    public AnimationEndListener(View view, Action completion, int kind) {
        this.view = view;
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // end() on an animation that has already ended starts and ends it again, so the listener
        // is taken off first and its work is done once.
        animation.removeListener(this);
        onEnd(animation);
    }

    protected void onEnd(Animator animation) {
        if (completion != null) {
            completion.invoke();
        }
    }
}
