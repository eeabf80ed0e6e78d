/*
 * Routes touches by kind: kind 0 forwards to SignaturePad.handleTouch, any other kind treats the
 * target as a TapDetector and reports each UP as a tap.
 */
package ui.sketch;

import android.view.MotionEvent;
import android.view.View;

import gesture.TapDetector;

public final class SketchTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public SketchTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                return SignaturePad.handleTouch((SignaturePad) target, event);
            default:
                TapDetector td = (TapDetector) target;
                // Only UP counts as a tap, and the event is never consumed.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    long t = System.currentTimeMillis() - td.lastTapTime;
                    // A tap outside 300 ms of the previous one clears the repeat flag
                    boolean outsideWindow = !(0 <= t ? t <= 300L : false);
                    // A negative interval, from the clock moving back, also counts as outside.
                    if (outsideWindow) {
                        td.recentTap = false;
                    }
                    td.handleTap();
                    // Set after handleTap, so an UP 250 ms later still sees the flag true.
                    td.recentTap = true;
                    td.lastTapTime = System.currentTimeMillis();
                }
                return false;
        }
    }
}
