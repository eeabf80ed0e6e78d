package app.shape;

import app.util5.ViewUtils;

/**
 * The rounded corner: a quarter arc of the given radius, scaled by the interpolation. The cut
 * corner is EdgeTreatment.
 */
public final class DefaultLayoutHelper extends ViewUtils {
    @Override
    public final void layoutChild(ShapeNode path, float interpolation, float radius) {
        float size = radius * interpolation;
        path.reset(size, 180.0F, 90.0F);
        path.addArc(0.0F, 0.0F, size * 2.0F, size * 2.0F, 180.0F, 90.0F);
    }
}
