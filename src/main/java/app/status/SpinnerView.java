/*
 * Draws a busy indicator from three stacked shapes in one color: a still center dot and two rings
 * turning at different speeds. The constructor measures each shape to the page size, starts both
 * rotation animators and applies the color. After that the animators follow the window: they are
 * cancelled on detach and started again on attach. setColor stores the color and repaints all
 * three shapes through applyColor. Measuring uses the dot's size plus padding, and layout places
 * every shape inside the padded content area in dp.
 */
package app.status;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Property;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import app.anim.ConstraintUtils;

import app.auth.outer.PageUtils;

import app.picker.DecorativeShapeView;

import app.selection.DialogAction;

import app.coroutine.Intrinsics;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

public final class SpinnerView extends ViewGroup {
    /**
     * Null until the first setColor; applyColor passes it to PageUtils.resolveThemeColor
     * unchanged.
     */
    public DialogAction color;
    public final DecorativeShapeView centerDot;
    public final DecorativeShapeView fastRing;
    public final DecorativeShapeView slowRing;
    /**
     * Kept so that attach and detach can start and cancel the rotations.
     */
    private final ObjectAnimator fastSpin;
    private final ObjectAnimator slowSpin;

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public SpinnerView(Context context) {
        super(context);
        DecorativeShapeView dotView = new DecorativeShapeView(context, 3);
        SizeF dotSize = PageUtils.getPageSize(context);
        // Measured exactly to the page size here, so onMeasure and onLayout read measured sizes
        // without measuring again. The rings below are measured the same way.
        dotView.measure(View.MeasureSpec.makeMeasureSpec((int) dotSize.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) dotSize.getHeight(), View.MeasureSpec.EXACTLY));
        centerDot = dotView;
        DecorativeShapeView fastRingView = new DecorativeShapeView(context, 5);
        SizeF fastRingSize = PageUtils.getPageSize(context);
        fastRingView.measure(View.MeasureSpec.makeMeasureSpec((int) fastRingSize.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) fastRingSize.getHeight(), View.MeasureSpec.EXACTLY));
        fastRing = fastRingView;
        DecorativeShapeView slowRingView = new DecorativeShapeView(context, 4);
        SizeF slowRingSize = PageUtils.getPageSize(context);
        slowRingView.measure(View.MeasureSpec.makeMeasureSpec((int) slowRingSize.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) slowRingSize.getHeight(), View.MeasureSpec.EXACTLY));
        slowRing = slowRingView;
        // Children draw in the order they are added, so the slow ring paints over the fast ring,
        // and both paint over the dot.
        addView(centerDot);
        addView(fastRing);
        addView(slowRing);
        // Both rings spin endlessly, the fast one in 2 s per turn, the slow one in 24 s.
        Property property = View.ROTATION;
        // View.ROTATION from 0 to 360 degrees turns the ring once around its pivot, which by
        // default is the view's center.
        ObjectAnimator r1 = ObjectAnimator.ofFloat(fastRing, property, new float[]{0.0F, 360.0F});
        // -1 is ValueAnimator.INFINITE. With the linear interpolator the speed stays constant, and
        // each restart at 0 degrees matches the end at 360, so there is no visible jump.
        r1.setRepeatCount(-1);
        r1.setDuration(2000L);
        r1.setInterpolator(new LinearInterpolator());
        // Starts during construction, before the view is attached; onAttachedToWindow starts only
        // an animator that is not already started.
        r1.start();
        ObjectAnimator r12 = ObjectAnimator.ofFloat(slowRing, property, new float[]{0.0F, 360.0F});
        r12.setRepeatCount(-1);
        r12.setDuration(24000L);
        r12.setInterpolator(new LinearInterpolator());
        r12.start();
        fastSpin = r1;
        slowSpin = r12;
        // Runs while color is still null, so the shapes use whatever resolveThemeColor returns for
        // null until setColor is called.
        applyColor();
    }

    public final DialogAction getColor() {
        return this.color;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach has cancelled them, isStarted is false, so both rotations begin again
        // from 0 degrees.
        if (!fastSpin.isStarted()) {
            fastSpin.start();
        }
        if (!slowSpin.isStarted()) {
            slowSpin.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animators while the view is off screen; each ring keeps the angle it
        // had at that moment.
        fastSpin.cancel();
        slowSpin.cancel();
        super.onDetachedFromWindow();
    }

    public final void setColor(DialogAction dialogAction) {
        // Does not compare with the old value; IndicatorView.setColor does that check before
        // calling this.
        this.color = dialogAction;
        applyColor();
    }

    public final void applyColor() {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        // The color is resolved once and written into the paint of all three shapes; invalidate
        // makes each shape redraw with it.
        int resolveThemeColor = PageUtils.resolveThemeColor(context, this.color);
        DecorativeShapeView centerDot = this.centerDot;
        centerDot.paint.setColor(resolveThemeColor);
        centerDot.invalidate();
        DecorativeShapeView fastRing = this.fastRing;
        fastRing.paint.setColor(resolveThemeColor);
        fastRing.invalidate();
        DecorativeShapeView slowRing = this.slowRing;
        slowRing.paint.setColor(resolveThemeColor);
        slowRing.invalidate();
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Only the dot's size counts here; the rings are still laid out at their own measured
        // sizes.
        int measuredWidth = this.centerDot.getMeasuredWidth();
        int measuredHeight = this.centerDot.getMeasuredHeight();
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + (getPaddingLeft() + measuredWidth), i), ViewHelpers.resolveSize(getPaddingBottom() + (getPaddingTop() + measuredHeight), i2));
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        // The whole group size in dp, before padding is removed.
        float pxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        DPRect dPRect = new DPRect(pxToDpInt, AppUtilsKt.pxToDpInt(context2, getHeight()));
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
        float pxToDpInt5 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        // Turns the full rect into the content rect: the origin moves past the left and top
        // padding, and each axis shrinks by both of its paddings. Example: 100 px wide at density
        // 2 is 50 dp; 8 px padding on each side is 4 dp each, which leaves 42 dp starting 4 dp in.
        dPRect.originX += pxToDpInt2;
        dPRect.originY += pxToDpInt3;
        dPRect.sizeWidth -= pxToDpInt2 + pxToDpInt4;
        dPRect.sizeHeight -= pxToDpInt3 + pxToDpInt5;
        DecorativeShapeView centerDot = this.centerDot;
        Context context7 = centerDot.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context7);
        float pxToDpInt6 = AppUtilsKt.pxToDpInt(context7, centerDot.getMeasuredWidth());
        Context context8 = centerDot.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context8);
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt6, AppUtilsKt.pxToDpInt(context8, centerDot.getMeasuredHeight())));
        // The dot is centered horizontally by adding half the spare width. Vertically it uses
        // ConstraintUtils.scaleValue with a factor of 2, the same call used on both axes of each
        // ring.
        withSize.originX = withSize.originX + ((dPRect.sizeWidth - withSize.sizeWidth) / 2.0f);
        withSize.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize.sizeHeight, 2.0f, withSize.originY);
        DataUtils2.layoutInRect(centerDot, withSize);
        // Laying out the slow ring before the fast one does not change the drawing order, which
        // follows addView.
        DecorativeShapeView slowRing = this.slowRing;
        Context context9 = slowRing.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context9);
        float pxToDpInt7 = AppUtilsKt.pxToDpInt(context9, slowRing.getMeasuredWidth());
        Context context10 = slowRing.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context10);
        DPRect withSize2 = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt7, AppUtilsKt.pxToDpInt(context10, slowRing.getMeasuredHeight())));
        withSize2.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, withSize2.sizeWidth, 2.0f, withSize2.originX);
        withSize2.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize2.sizeHeight, 2.0f, withSize2.originY);
        DataUtils2.layoutInRect(slowRing, withSize2);
        DecorativeShapeView fastRing = this.fastRing;
        Context context11 = fastRing.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context11);
        float pxToDpInt8 = AppUtilsKt.pxToDpInt(context11, fastRing.getMeasuredWidth());
        Context context12 = fastRing.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context12);
        DPRect withSize3 = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt8, AppUtilsKt.pxToDpInt(context12, fastRing.getMeasuredHeight())));
        withSize3.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, withSize3.sizeWidth, 2.0f, withSize3.originX);
        withSize3.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize3.sizeHeight, 2.0f, withSize3.originY);
        DataUtils2.layoutInRect(fastRing, withSize3);
    }
}
