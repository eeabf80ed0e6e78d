/*
 * Shows three dots that swell and brighten one after another in an endless 800 ms loop, centered
 * inside the view's padding. The constructor creates the dots and a single AnimatorSet that runs
 * every dot animation together; it runs while attached and is cancelled on detach. Dot size and
 * spacing are dp values that feed both measuring and layout, and their setters request a new
 * layout. Dot color lives in each dot's paint and is set on all dots together.
 */
package app.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Paint;
import android.util.Size;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import app.anim.ConstraintUtils;
import app.common.util.ByteArrays;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DotsLoaderView extends ViewGroup {
    /**
     * Exactly three dots, created in the constructor and added as children; each starts at half
     * alpha.
     */
    public final OvalView[] dots;
    /**
     * Size of each dot in dp; onMeasure converts it to pixels and onLayout uses it directly.
     */
    public DPSize dotSize;
    /**
     * Gap in dp between neighboring dots.
     */
    public float dotsSpacing;
    private final AnimatorSet animator;

    public DotsLoaderView(Context context) {
        super(context);
        OvalView[] dots = new OvalView[3];
        for (int i = 0; i < 3; i++) {
            OvalView dot = new OvalView(context);
            dot.setAlpha(0.5f);
            addView(dot);
            dots[i] = dot;
        }
        this.dots = dots;
        this.dotSize = new DPSize(8.0f, 8.0f);
        this.dotsSpacing = 16.0f;
        // Four keyframes are spread evenly over 800 ms, at 0, 1/3, 2/3 and the end. The first dot
        // is at 1.5 scale at both ends, so the loop is seamless and the dot peaks at each restart.
        float[] dot0Scale = ByteArrays.toFloatArray(new Float[]{1.5f, 1.0f, 1.0f, 1.5f});
        ObjectAnimator dot0ScaleAnim = ObjectAnimator.ofPropertyValuesHolder(this.dots[0], PropertyValuesHolder.ofFloat("scaleX", dot0Scale), PropertyValuesHolder.ofFloat("scaleY", dot0Scale));
        dot0ScaleAnim.setRepeatCount(-1);
        dot0ScaleAnim.setDuration(800L);
        dot0ScaleAnim.setInterpolator(new LinearInterpolator());
        // Alpha follows the scale: full where the dot is at 1.5, half elsewhere.
        ObjectAnimator dot0AlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(this.dots[0], PropertyValuesHolder.ofFloat("alpha", ByteArrays.toFloatArray(new Float[]{1.0f, 0.5f, 0.5f, 1.0f})));
        dot0AlphaAnimator.setRepeatCount(-1);
        dot0AlphaAnimator.setDuration(800L);
        dot0AlphaAnimator.setInterpolator(new LinearInterpolator());
        // The second dot peaks at the 1/3 keyframe, so the swell moves left to right.
        float[] dot1Scale = ByteArrays.toFloatArray(new Float[]{1.0f, 1.5f, 1.0f, 1.0f});
        ObjectAnimator dot1ScaleAnim = ObjectAnimator.ofPropertyValuesHolder(this.dots[1], PropertyValuesHolder.ofFloat("scaleX", dot1Scale), PropertyValuesHolder.ofFloat("scaleY", dot1Scale));
        dot1ScaleAnim.setRepeatCount(-1);
        dot1ScaleAnim.setDuration(800L);
        dot1ScaleAnim.setInterpolator(new LinearInterpolator());
        ObjectAnimator dot1AlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(this.dots[1], PropertyValuesHolder.ofFloat("alpha", ByteArrays.toFloatArray(new Float[]{0.5f, 1.0f, 0.5f, 0.5f})));
        dot1AlphaAnimator.setRepeatCount(-1);
        dot1AlphaAnimator.setDuration(800L);
        dot1AlphaAnimator.setInterpolator(new LinearInterpolator());
        // The third dot peaks at the 2/3 keyframe.
        float[] dot2Scale = ByteArrays.toFloatArray(new Float[]{1.0f, 1.0f, 1.5f, 1.0f});
        ObjectAnimator dot2ScaleAnim = ObjectAnimator.ofPropertyValuesHolder(this.dots[2], PropertyValuesHolder.ofFloat("scaleX", dot2Scale), PropertyValuesHolder.ofFloat("scaleY", dot2Scale));
        dot2ScaleAnim.setRepeatCount(-1);
        dot2ScaleAnim.setDuration(800L);
        dot2ScaleAnim.setInterpolator(new LinearInterpolator());
        ObjectAnimator dot2AlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(this.dots[2], PropertyValuesHolder.ofFloat("alpha", ByteArrays.toFloatArray(new Float[]{0.5f, 0.5f, 1.0f, 0.5f})));
        dot2AlphaAnimator.setRepeatCount(-1);
        dot2AlphaAnimator.setDuration(800L);
        dot2AlphaAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet animator = new AnimatorSet();
        this.animator = animator;
        // All six animations repeat on their own, so the set runs until cancelled.
        animator.playTogether(dot0ScaleAnim, dot0AlphaAnimator, dot1ScaleAnim, dot1AlphaAnimator, dot2ScaleAnim, dot2AlphaAnimator);
        animator.start();
    }

    public final DPSize getDotSize() {
        return this.dotSize;
    }

    public final float getDotsSpacing() {
        return this.dotsSpacing;
    }

    /**
     * Reading the first dot is enough, since setDotColor gives every dot the same color.
     */
    public final int getDotColor() {
        return ((OvalView) ByteArrays.first(this.dots)).paint.getColor();
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the set after a detach cancelled it; the check keeps the set from being
        // restarted while it is already running.
        if (!this.animator.isStarted()) {
            this.animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animations while the view is not in a window.
        this.animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float width = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context1 = getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        float height = AppUtilsKt.pxToDpInt(context1, getHeight());
        DPRect bounds = new DPRect(width, height);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float paddingLeft = AppUtilsKt.pxToDpInt(context2, getPaddingLeft());
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float paddingTop = AppUtilsKt.pxToDpInt(context3, getPaddingTop());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float paddingRight = AppUtilsKt.pxToDpInt(context4, getPaddingRight());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float paddingBottom = AppUtilsKt.pxToDpInt(context5, getPaddingBottom());
        // The content box is the view bounds in dp, inset by the padding on each side.
        bounds.originX += paddingLeft;
        bounds.originY += paddingTop;
        bounds.sizeWidth -= paddingLeft + paddingRight;
        bounds.sizeHeight -= paddingTop + paddingBottom;
        DPRect rect = ViewUtils.withSize(bounds, this.dotSize);
        float dotWidth = this.dotSize.width;
        float spacing = this.dotsSpacing;
        OvalView[] dots = this.dots;
        // Total row width: 3 dots of 8 dp with 16 dp gaps give (8 + 16) × 3 − 16 = 56 dp.
        float dotsW = (dotWidth + spacing) * dots.length - spacing;
        // Centers the row in the content box: a 100 dp box and a 56 dp row put the first dot 22 dp
        // in from the left padding.
        rect.originX = (bounds.sizeWidth - dotsW) / ((float) 2) + rect.originX;
        rect.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, rect.sizeHeight, (float) 2, rect.originY);
        for (OvalView dot : dots) {
            DataUtils2.layoutInRect(dot, rect);
            // Each dot sits one dot width plus one gap to the right of the one before, 24 dp with
            // the defaults.
            rect.originX = this.dotSize.width + this.dotsSpacing + rect.originX;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        Size size = AppUtilsKt.dpSizeToSize(context, this.dotSize);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int dotsSpacingPx = AppUtilsKt.dpToPx(context2, this.dotsSpacing);
        // Every dot is measured EXACTLY at the dot size converted to pixels.
        int dotWidthSpec = MeasureSpec.makeMeasureSpec(size.getWidth(), 1073741824);
        int dotHeightSpec = MeasureSpec.makeMeasureSpec(size.getHeight(), 1073741824);
        for (OvalView dot : this.dots) {
            dot.measure(dotWidthSpec, dotHeightSpec);
        }
        // Requested width is the row width plus one more dot width: at 8 px dots and 16 px
        // spacing, (8 + 16) × 3 − 16 + 8 = 64 px. Height is twice the dot height, and padding is
        // added to both.
        int dotsW = (((size.getWidth() + dotsSpacingPx) * this.dots.length) - dotsSpacingPx) + size.getWidth();
        int dotsH = size.getHeight() + size.getHeight();
        dotsW = getPaddingLeft() + dotsW + getPaddingRight();
        dotsH = getPaddingTop() + dotsH + getPaddingBottom();
        setMeasuredDimension(ViewHelpers.resolveSize(dotsW, widthMeasureSpec), ViewHelpers.resolveSize(dotsH, heightMeasureSpec));
    }

    /**
     * Only dots whose color actually changes are repainted.
     */
    public final void setDotColor(int value) {
        for (OvalView dot : this.dots) {
            Paint paint = dot.paint;
            if (paint.getColor() != value) {
                paint.setColor(value);
                dot.invalidate();
            }
        }
    }

    /**
     * Equal sizes are ignored; a new size requests a new measure and layout so dots and spacing
     * are recomputed.
     */
    public final void setDotSize(DPSize value) {
        Intrinsics.checkNotNullParameter(value, "value");
        if (Intrinsics.areEqual(this.dotSize, value)) {
            return;
        }
        this.dotSize = value;
        requestLayout();
    }

    public final void setDotsSpacing(float value) {
        if (this.dotsSpacing == value) {
            return;
        }
        this.dotsSpacing = value;
        requestLayout();
    }
}
