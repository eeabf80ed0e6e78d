/*
 * Collects the finger positions of a touch stroke and shows them as a fading trail in a single
 * mode 0 PenView child. A DOWN, or a MOVE more than 4 px from the last kept point, appends to a
 * list capped at the newest 40 and hands the list to the child for a redraw. UP, CANCEL and other
 * actions clear the list and fade the child out over 333 ms. Every touch also updates lastPoint
 * and calls the optional change handler. Measuring and layout give the child the padded area,
 * centered.
 */
package ui.sketch;

import app.anim.ConstraintUtils;

import app.imageview.SwitchAnimatorListener;

import app.common.util.CollectionUtils;
import app.common.util.CollectionUtilsKt;

import app.selection.SceneContextWrapper;

import app.coroutine.Intrinsics;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

import request.Action;

import app.util5.ViewUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class SignaturePad extends ViewGroup {
    public final PenView lineView;
    /**
     * Points of the current stroke, oldest first, at most 40; emptied when a stroke ends.
     */
    public final ArrayList points;
    /**
     * Latest touch position, or null once a stroke ends; changed only through setLastPoint so the
     * handler hears of it.
     */
    public PointF lastPoint;

    public Action lastPointChangedHandler;

    public SignaturePad(SceneContextWrapper context) {
        super(context);

        PenView pv = new PenView(context, 0);
        this.lineView = pv;
        this.points = new ArrayList();

        this.addView(pv);
        // Kind 0 makes the listener forward every event to handleTouch.
        this.setOnTouchListener(new SketchTouchListener(0, this));
    }

    /**
     * Runs for each touch event on the pad: decides whether the event keeps a point, refreshes the
     * trail, and on stroke end clears the points and starts the fade. Returns true for DOWN, MOVE,
     * UP and CANCEL.
     */
    public static final boolean handleTouch(SignaturePad signaturePad, MotionEvent motionEvent) {
        PointF point = null;
        boolean handled = false;

        boolean finishStroke = true;

        Intrinsics.checkNotNull(motionEvent);

        PenView lineView = signaturePad.lineView;
        ViewPropertyAnimator animate = lineView.animate();
        // Stops a fade left running from the previous stroke's end before this event is handled.
        animate.cancel();

        int action = motionEvent.getAction();

        ArrayList arrayList = signaturePad.points;
        // UP, CANCEL and any other action end the
        // stroke. Only other actions return false.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                signaturePad.setLastPoint(null);
                point = null;
                handled = true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                finishStroke = false;
                handled = true;
                PointF current = new PointF(motionEvent.getX(), motionEvent.getY());
                signaturePad.setLastPoint(current);

                // A move within 4 px of the last kept point is dropped while lastPoint still
                // follows it: from (10,10), (13,12) is 3.6 px away and skipped, (14,13) is 5 px
                // away and kept.
                if (!arrayList.isEmpty()) {
                    PointF last = (PointF) arrayList.get(CollectionUtilsKt.lastIndex(arrayList));

                    Intrinsics.checkParameterNotNull("point2", last);

                    // Skip points that are too close to the previous one
                    if ((float) Math.hypot(current.x - last.x, current.y - last.y) > 4.0f) {
                        point = current;
                    } else {
                        point = null;
                    }
                } else {
                    point = current;
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                signaturePad.setLastPoint(null);
                point = null;
                handled = true;
            } else {
                signaturePad.setLastPoint(null);
                point = null;
            }
        } else {
            arrayList.isEmpty();

            // DOWN keeps its point unconditionally and starts the stroke.
            point = new PointF(motionEvent.getX(), motionEvent.getY());

            signaturePad.setLastPoint(point);
            handled = true;
            finishStroke = false;
        }

        if (point != null) {
            java.util.List list = arrayList;
            list.add(point);

            // Keep only the 40 most recent points
            if (arrayList.size() > 40) {
                // With 41 points, subList(0, 1) is cleared, dropping only the oldest.
                java.util.List subList = arrayList.subList(0, arrayList.size() - 40);
                subList.clear();
            }

            // The child draws only the list it was last given, so it is refreshed only when a
            // point was kept.
            lineView.content = CollectionUtils.toList(arrayList);
            lineView.invalidate();
        }

        // DOWN and MOVE keep the stroke alive and return here.
        if (!finishStroke) {
            return handled;
        }

        // The child still holds its last list, so the finished trail stays visible while it fades.
        arrayList.clear();

        ViewPropertyAnimator alpha = lineView.animate().alpha(0.0f);
        alpha.setDuration(333L);
        alpha.setListener(new SwitchAnimatorListener(1, signaturePad));

        return handled;
    }

    /**
     * Called with a new point or null, and notifies the handler each time even when the value is
     * unchanged.
     */
    private final void setLastPoint(PointF pointF) {
        this.lastPoint = pointF;
        Action action = this.lastPointChangedHandler;
        if (action != null) {
            action.invoke();
        }
    }

    public final PointF getLastPoint() {
        return this.lastPoint;
    }

    public final Action getLastPointChangedHandler() {
        return this.lastPointChangedHandler;
    }

    /**
     * Color and width live on the child's paint; the setters below change it without invalidating,
     * so they show on the next redraw.
     */
    public final int getLineColor() {
        return this.lineView.paint.getColor();
    }

    public final float getLineWidth() {
        return this.lineView.paint.getStrokeWidth();
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);

        // Layout is worked in dp: the full size first, then padding removed.
        float width = AppUtilsKt.pxToDpInt(context, this.getWidth());

        Context context2 = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context2);

        float height = AppUtilsKt.pxToDpInt(context2, this.getHeight());

        DPRect rect = new DPRect(width, height);

        Context context3 = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context3);

        float left = AppUtilsKt.pxToDpInt(context3, this.getPaddingLeft());

        Context context4 = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context4);

        float top = AppUtilsKt.pxToDpInt(context4, this.getPaddingTop());

        Context context5 = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context5);

        float right = AppUtilsKt.pxToDpInt(context5, this.getPaddingRight());

        Context context6 = this.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context6);

        float bottom = AppUtilsKt.pxToDpInt(context6, this.getPaddingBottom());

        // A 300 dp wide pad with 10 dp left and 20 dp right padding gives origin 10 and width 270.
        rect.originX += left;
        rect.originY += top;
        rect.sizeWidth -= left + right;
        rect.sizeHeight -= top + bottom;

        PenView lineView = this.lineView;
        Context context7 = lineView.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context7);

        float childWidth = AppUtilsKt.pxToDpInt(context7, lineView.getMeasuredWidth());

        Context context8 = lineView.getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context8);

        float childHeight = AppUtilsKt.pxToDpInt(context8, lineView.getMeasuredHeight());

        DPSize childSize = new DPSize(childWidth, childHeight);

        // Center the line view inside the padded bounds
        DPRect withSize = ViewUtils.withSize(rect, childSize);
        float originX = withSize.originX;
        // Centers by adding half the spare width: a 200 dp child in that 270 dp area sits 35 dp
        // past the padded origin.
        float sizeWidth = rect.sizeWidth - withSize.sizeWidth;
        float half = 2;

        withSize.originX = sizeWidth / half + originX;

        float originY = withSize.originY;

        // Vertical centering uses the same divisor of 2 through the helper.
        withSize.originY = ConstraintUtils.centeredOrigin(rect.sizeHeight, withSize.sizeHeight, half, originY);

        DataUtils2.layoutInRect(lineView, withSize);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Available size minus padding, floored at 0; the child is measured at exactly that size.
        int maxWidth = Math.max(MeasureSpec.getSize(widthMeasureSpec) - (this.getPaddingLeft() + this.getPaddingRight()), 0);
        int maxHeight = Math.max(MeasureSpec.getSize(heightMeasureSpec) - (this.getPaddingTop() + this.getPaddingBottom()), 0);

        PenView view = this.lineView;
        view.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));

        // Padding is added back, then resolved against the parent's spec: a 500 px spec with 20 px
        // padding per side gives a 460 px child and a 500 px pad.
        int neededWidth = view.getMeasuredWidth() + this.getPaddingLeft() + this.getPaddingRight();
        int neededHeight = view.getMeasuredHeight() + this.getPaddingTop() + this.getPaddingBottom();

        setMeasuredDimension(ViewHelpers.resolveSize(neededWidth, widthMeasureSpec),
                ViewHelpers.resolveSize(neededHeight, heightMeasureSpec));
    }

    public final void setLastPointChangedHandler(Action action) {
        this.lastPointChangedHandler = action;
    }

    public final void setLineColor(int i) {
        this.lineView.paint.setColor(i);
    }

    public final void setLineWidth(float f) {
        this.lineView.paint.setStrokeWidth(f);
    }

    /**
     * False tells the framework the pad does not scroll, so children show press state without
     * delay.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }
}
