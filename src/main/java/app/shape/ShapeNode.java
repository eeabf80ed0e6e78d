package app.shape;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * The outline of one corner of a shape, built by a corner treatment: it starts on the corner's
 * vertical edge at (0, startY) and goes to its horizontal edge. The angles tell where the shadow of
 * the corner starts and how far it sweeps.
 */
public final class ShapeNode {
    public final Path path = new Path();
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float shadowStartAngle;
    public float shadowSweepAngle;

    public void reset(float startY, float shadowStartAngle, float shadowSweepAngle) {
        path.reset();
        path.moveTo(0.0f, startY);
        this.startX = 0.0f;
        this.startY = startY;
        this.endX = 0.0f;
        this.endY = startY;
        this.shadowStartAngle = shadowStartAngle;
        this.shadowSweepAngle = shadowSweepAngle;
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
        this.endX = x;
        this.endY = y;
    }

    /** An arc of the oval in the given bounds, from startAngle over sweepAngle degrees. */
    public void addArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        path.arcTo(new RectF(left, top, right, bottom), startAngle, sweepAngle, false);
        double end = Math.toRadians(startAngle + sweepAngle);
        float centerX = (left + right) / 2.0f;
        float centerY = (top + bottom) / 2.0f;
        this.endX = centerX + (float) ((right - left) / 2.0f * Math.cos(end));
        this.endY = centerY + (float) ((bottom - top) / 2.0f * Math.sin(end));
    }
}
