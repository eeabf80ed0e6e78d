/*
 * The six staggered scale animators built by LoadingIndicator share this timing curve, which holds
 * that indicator and reads the length of its dots array.
 */
package app.view;

import android.view.animation.Interpolator;

public final class DotsInterpolator implements Interpolator {
    public final LoadingIndicator indicator;

    public DotsInterpolator(LoadingIndicator indicator) {
        this.indicator = indicator;
    }

    // Returns the input fraction unchanged.
    @Override
    public final float getInterpolation(float value) {
        int length = this.indicator.dots.length;
        return value;
    }
}
