/*
 * Turns gesture callbacks from Android's GestureDetector into open, drag and dismiss actions on
 * one SlidingBoxView. SlidingBoxView builds two instances: mode 0 drives its drag detector and
 * mode 1 drives its tap detector. Both read and write the view's public state (open,
 * transitionPending, animator, scrimVisible, dragOffset), and touch is only accepted while the
 * view is settled open with nothing pending or animating. Mode 0 moves the box directly during a
 * scroll and settles it on a fling. Mode 1 dismisses on a single tap.
 */
package app.ui.sheet;

import app.coroutine.Intrinsics;
import app.flow.ContinuationAction;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class BoxGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Selects the behaviour of every override: 0 is the drag listener, and any other value takes
     * the default branches (onDown, onSingleTapUp) used by the tap listener.
     */
    public final int mode;
    public final SlidingBoxView box;

    public BoxGestureListener(SlidingBoxView slidingBox, int mode) {
        super();
        this.mode = mode;
        this.box = slidingBox;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public final boolean onDown(MotionEvent event) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkParameterNotNull("event", event);
                SlidingBoxView slidingBox = this.box;
                // A down is only claimed while the box is settled open; otherwise the gesture is
                // declined so SlidingBoxView.onTouchEvent can fall through.
                if (slidingBox.open && !slidingBox.transitionPending && slidingBox.animator == null) {
                    if (event.getAction() == 0) {
                        View boxView = slidingBox.box;
                        // The box's layout bounds are shifted by its current translation, so the
                        // hit test uses where the box is drawn rather than where it was laid out.
                        RectF rectF = new RectF(boxView.getLeft(), boxView.getTop(), boxView.getRight(), boxView.getBottom());
                        rectF.offset(boxView.getTranslationX(), boxView.getTranslationY());
                        if (event.getX() < rectF.left || event.getX() > rectF.right || event.getY() < rectF.top || event.getY() > rectF.bottom) {
                            // Touches outside the drawn box are declined here, which lets the tap
                            // detector see this down in SlidingBoxView.onTouchEvent.
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            default:
                Intrinsics.checkParameterNotNull("event", event);
                SlidingBoxView slidingBox2 = this.box;
                if (slidingBox2.open && !slidingBox2.transitionPending && slidingBox2.animator == null) {
                    // The tap listener only accepts a down when the scrim is shown, so taps on the
                    // dimmed area can dismiss.
                    return slidingBox2.scrimVisible;
                }
                return false;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkParameterNotNull("e2", e2);
                SlidingBoxView slidingBox = this.box;
                slidingBox.dragOffset = null;
                float f = 0.0f;
                // Negative Y velocity is an upward fling, which opens the box.
                if (velocityY < 0.0f) {
                    // The fling speed is passed as the animation force only while the box is below
                    // its open position; at or above it, f stays 0 and animateOpen uses its
                    // minimum speed.
                    if (slidingBox.box.getTranslationY() > (-SlidingBoxView.presentingTranslationOf(slidingBox))) {
                        f = -velocityY;
                    }
                    slidingBox.animateOpen(f, true, null);
                } else {
                    slidingBox.onBoxClosing();
                    slidingBox.open = false;
                    slidingBox.scrimVisible = false;
                    slidingBox.animateDismiss(velocityY, true, new ContinuationAction(0, this.box, SlidingBoxView.class, "onBoxDidDismiss", "onBoxDidDismiss$idpoint_impl_window_googleRelease()V", 0, 29));
                }
                return true;
            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkParameterNotNull("e2", e2);
                SlidingBoxView slidingBox = this.box;
                // GestureDetector passes the Y distance scrolled since the previous event here,
                // and a positive value means the finger moved up. A zero step does not overwrite
                // an existing value, so a release after a pause keeps the last real direction.
                if (velocityY != 0.0f || slidingBox.dragOffset == null) {
                    slidingBox.dragOffset = Float.valueOf(velocityY);
                }
                // y is the total downward drag since the first down. Example with a presenting
                // translation of 600: dragging down 200 gives min 400, a translation of -400 and
                // scrim alpha 0.667. Dragging down 800 is capped at 600 and gives translation 0.
                // Dragging up 100 gives 625, an overshoot at a quarter of the finger speed, with
                // alpha capped at 1.
                float y = e2.getY() - (e1 != null ? e1.getY() : 0.0f);
                float presentingTranslationOf = SlidingBoxView.presentingTranslationOf(slidingBox);
                float min = presentingTranslationOf - (y > 0.0f ? Math.min(y, presentingTranslationOf) : y / 4);
                slidingBox.box.setTranslationY(-min);
                slidingBox.scrim.setAlpha(Math.min(min / presentingTranslationOf, 1.0f));
                return true;
            default:
                return super.onScroll(e1, e2, velocityX, velocityY);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public boolean onSingleTapUp(MotionEvent e) {
        switch (this.mode) {
            case 1:
                Intrinsics.checkParameterNotNull("e", e);
                SlidingBoxView slidingBox = this.box;
                // Subclass hook first, then the state is marked closed and hidden before the
                // dismiss animation starts, so touch handlers stop treating the box as open.
                slidingBox.onBoxClosing();
                slidingBox.open = false;
                slidingBox.scrimVisible = false;
                slidingBox.animateDismiss(0.0f, true, new FunctionDispatcher(0, this.box, SlidingBoxView.class, "onBoxDidDismiss", "onBoxDidDismiss$idpoint_impl_window_googleRelease()V", 0, 0));
                return true;
            default:
                return super.onSingleTapUp(e);
        }
    }
}
