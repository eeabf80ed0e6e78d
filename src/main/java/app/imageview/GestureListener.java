/*
 * Translates GestureDetector callbacks into actions on one of three containers, chosen by kind: 0
 * is a ZoomImageLayout, 1 is a BottomSheetLayout and any other value is a CardStackView2. target
 * must match kind or the casts throw ClassCastException. Down events stop running flings and glows
 * (zoom and cards) or decide whether a sheet drag starts. Scrolls, flings and double taps are then
 * forwarded to each container's own drag, fling and zoom routines.
 */
package app.imageview;

import app.insets.InsetsUtils;

import app.sheet.BottomSheetLayout;
import cardstack.CardStackView2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int kind;
    public final ViewGroup target;

    public GestureListener(ViewGroup target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Only the zoom layout uses double tap. The other kinds fall back to the superclass, which
        // returns false.
        switch (kind) {
            case 0:
                ZoomImageLayout.animateZoomAt((ZoomImageLayout) target, e.getX(), e.getY());
                return true;
            default:
                return super.onDoubleTap(e);
        }
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        switch (kind) {
            // releaseEdges marks any pulled edge active, so the four flags are cleared after it
            // and not before. Otherwise the new gesture would start with those edges unable to
            // absorb a fling.
            case 0:
                ((ZoomImageLayout) target).releaseEdges();
                ((ZoomImageLayout) target).scroller.forceFinished(true);
                ((ZoomImageLayout) target).topEdgeActive = false;
                ((ZoomImageLayout) target).leftEdgeActive = false;
                ((ZoomImageLayout) target).rightEdgeActive = false;
                ((ZoomImageLayout) target).bottomEdgeActive = false;
                ((ZoomImageLayout) target).invalidate();
                return true;

            case 1: {
                boolean inReactionBounds = false;
                if (!((BottomSheetLayout) target).dragging) {
                    // A drag starts only on the sheet's top strip, at most its minimum height tall.
                    int dragbarBottom = Math.min(((BottomSheetLayout) target).sheetContainer.getMinimumHeight() + ((BottomSheetLayout) target).sheetContainer.getTop(), ((BottomSheetLayout) target).sheetContainer.getBottom());
                    // The touch must lie inside the sheet's horizontal span and between its top
                    // and the strip bottom. For example, top 600, minimum height 48 and bottom
                    // 1000 give dragbarBottom 648, so y = 620 starts a drag and y = 700 does not.
                    inReactionBounds = ((BottomSheetLayout) target).sheetContainer.getLeft() <= e.getX() && e.getX() <= ((BottomSheetLayout) target).sheetContainer.getRight() && ((BottomSheetLayout) target).sheetContainer.getTop() <= e.getY() && e.getY() <= dragbarBottom;
                    ((BottomSheetLayout) target).dragging = inReactionBounds;
                }
                // If a drag was already in progress, this returns false and leaves dragging set.
                return inReactionBounds;
            }

            // Stopping the scroller and clearing flingTargetX cancels any card fling before the
            // new gesture drives the stack.
            default:
                ((CardStackView2) target).releaseEdgeEffects();
                ((CardStackView2) target).scroller.forceFinished(true);
                ((CardStackView2) target).flingTargetX = null;
                ((CardStackView2) target).invalidate();

                return true;
        }
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (kind) {
            case 0:
                ZoomImageLayout.fling((ZoomImageLayout) target, velocityX, velocityY);
                return true;

            case 1:

                // The state only advances when the insets do not report type 8 as visible. A
                // negative velocityY (an upward fling) passes true to computeNextState.
                if (!InsetsUtils.of(((BottomSheetLayout) this.target), ((ViewGroup) target).getRootWindowInsets()).impl.isVisible(8)) {
                    ((BottomSheetLayout) this.target).state = ((BottomSheetLayout) this.target).computeNextState(velocityY < 0.0);
                }
                ((BottomSheetLayout) this.target).dragOffset = 0;
                ((BottomSheetLayout) this.target).animateTo(((BottomSheetLayout) this.target).computeSheetOffset(), velocityY);
                return true;

            default:

                CardStackView2.flingCards((CardStackView2) this.target, velocityX);
                return true;
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (kind) {
            case 0:
                // GestureDetector reports distance as previous minus current position, so negating
                // it gives the finger's movement.
                ZoomImageLayout.scrollContentBy((ZoomImageLayout) target, -distanceX, -distanceY, e2.getX(), e2.getY());
                return true;

            case 1:
                // dragOffset is the down position minus the current one. For example, down at 700
                // and now at 650 gives 50, a positive offset for an upward drag.
                float initialY = e1 != null ? e1.getY() : 0.0F;

                ((BottomSheetLayout) target).dragOffset = (int) (initialY - e2.getY());
                ((BottomSheetLayout) target).sheetContainer.setTop(((BottomSheetLayout) target).computeSheetOffset());
                return true;

            default:

                float pointerY = e2.getY();
                // The card stack uses only the horizontal movement and the current pointer height.
                CardStackView2.dragCards((CardStackView2) target, -distanceX, pointerY);
                return true;
        }
    }
}
