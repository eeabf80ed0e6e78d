/*
 * Forwards each pinch step's scale factor and focus point to ZoomImageLayout.scaleContentAt. It
 * returns true, so the detector measures the next factor from the current span.
 */
package app.imageview;

import android.view.ScaleGestureDetector;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ZoomImageLayout zoomView;

    public ZoomScaleListener(ZoomImageLayout zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        ZoomImageLayout.scaleContentAt(zoomView, scaleFactor, focusX, focusY);
        return true;
    }
}
