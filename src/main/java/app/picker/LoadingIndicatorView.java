package app.picker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner that turns into a checkmark once the work is done. setReady switches at once;
 * applyReady can animate the change: the checkmark is drawn stroke by stroke and then pulses
 * once. While an animation runs it is kept in animator.
 */
public final class LoadingIndicatorView extends FrameLayout {
    public final ProgressBar spinner;
    public final CheckmarkView indicatorView;
    public Animator animator;
    public boolean ready;

    public LoadingIndicatorView(Context context) {
        super(context);
        this.spinner = new ProgressBar(context);
        this.spinner.setIndeterminate(true);
        this.indicatorView = new CheckmarkView(context);
        addView(this.spinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(this.indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        applyReady(false, false);
    }

    /** The checkmark's stroke width in dp. */
    public final void setLineWidth(float widthDp) {
        float px = widthDp * getResources().getDisplayMetrics().density;
        this.indicatorView.strokeWidth = px;
        this.indicatorView.paint.setStrokeWidth(px);
        this.indicatorView.invalidate();
    }

    public final void setReady(boolean ready) {
        applyReady(ready, false);
    }

    /**
     * Shows the spinner (not ready) or the checkmark (ready). Only the change to ready is
     * animated; a running animation is cancelled first.
     */
    public final void applyReady(boolean ready, boolean animated) {
        Animator running = this.animator;
        if (running != null) {
            this.animator = null;
            running.cancel();
        }
        this.ready = ready;
        this.indicatorView.scale = 1.0f;
        this.spinner.setVisibility(ready ? View.GONE : View.VISIBLE);
        this.indicatorView.setVisibility(ready ? View.VISIBLE : View.INVISIBLE);
        if (!ready || !animated) {
            this.indicatorView.setProgress(ready ? 1.0f : 0.0f);
            this.indicatorView.invalidate();
            return;
        }
        this.indicatorView.setProgress(0.0f);
        ValueAnimator draw = ValueAnimator.ofFloat(0.0f, 1.0f);
        draw.setDuration(300L);
        draw.addUpdateListener(new AnimationUpdateListener(this, 0));
        draw.addListener(new AnimationEndListener(this, 0));
        ValueAnimator pulse = ValueAnimator.ofFloat(0.0f, 1.0f);
        pulse.setDuration(150L);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.addUpdateListener(new AnimationUpdateListener(this, 1));
        pulse.addListener(new AnimationEndListener(this, 1));
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(draw, pulse);
        set.addListener(new AnimationEndListener(this, 2));
        this.animator = set;
        set.start();
    }
}
