/*
 * Maps an input fraction onto a table of evenly spaced samples. Inputs at or beyond 0 and 1 are
 * clamped; any other input picks the segment that contains it and hands that segment's two end
 * samples and the position within it to StringUtils.interpolate.
 */
package app.animation2;

import android.view.animation.Interpolator;

import app.hash.StringUtils;

public abstract class PiecewiseInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public PiecewiseInterpolator(float[] fArr) {
        this.values = fArr;
        this.step = 1.0f / (fArr.length - 1);
    }

    @Override
    public final float getInterpolation(float f) {
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        float[] fArr = this.values;
        // With 5 values (step 0.25) and f = 0.6: min = min(2, 3) = 2, and f3 = (0.6 - 0.5) / 0.25
        // = 0.4. The cap at length - 2 keeps min + 1 inside the array.
        int min = Math.min((int) ((fArr.length - 1) * f), fArr.length - 2);
        float f2 = this.step;
        float f3 = (f - (min * f2)) / f2;
        float f4 = fArr[min];
        return StringUtils.interpolate(fArr[min + 1], f4, f3, f4);
    }
}
