/*
 * Adds a corner segment to a ShapeNode, scaled by radius times interpolation.
 */
package app.shape;

import app.util5.ViewUtils;

public final class EdgeTreatment extends ViewUtils {
    @Override
    public final void layoutChild(ShapeNode path, float interpolation, float radius) {
        path.reset(radius * interpolation, 180.0F, 90.0F);
        double sine = Math.sin(Math.toRadians(90.0F));
        double radiusValue = radius;
        // sin 90° is 1 and sin 0° is 0, so radius 8 with interpolation 0.5 ends the line at (4,
        // 0).
        path.lineTo((float) (sine * radiusValue * interpolation), (float) (Math.sin(Math.toRadians(0.0F)) * radiusValue * interpolation));
    }
}
