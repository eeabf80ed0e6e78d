/*
 * Adds anchor, depth and flow state to the liquid base view and turns them into LiquidOptions
 * through ColumnViewUtils.computeAnchorLayout over the padded view bounds. Setters and layout
 * changes call updateLiquid, which applies the result at once. applyLiquidFlow can instead animate
 * a flow change, deriving intermediate flows and a duration from how far the shape moves. Both
 * paths end in animateLiquid, which owns the animator.
 */
package app.liquid;

import Ia.f_2;

import kotlin.collections.CollectionsKt;
import Ja.t_2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.util5.AppUtilsKt;
import app.util5.ColumnViewUtils;

import android.content.Context;
import android.graphics.RectF;
import android.util.SizeF;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class LiquidView extends LiquidBaseView {

    public LiquidAnchor liquidAnchor;
    public LiquidDepth liquidDepth;
    public LiquidFlow liquidFlow;

    public LiquidView(Context context) {
        super(context);
    }

    public final LiquidAnchor getLiquidAnchor() {
        return this.liquidAnchor;
    }

    public final LiquidDepth getLiquidDepth() {
        return this.liquidDepth;
    }

    public final LiquidFlow getLiquidFlow() {
        return this.liquidFlow;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only a real layout change reshapes: any running animation is dropped, since its frames
        // were built for the old bounds, and the shape is recomputed without a callback.
        if (!changed) return;
        cancelAnimation();
        updateLiquid(null);
    }

    public final void setLiquidAnchor(LiquidAnchor liquidAnchor) {
        Intrinsics.checkNotNullParameter(liquidAnchor, "value");
        // Value equality skips recomputing when an equal anchor is set again.
        if (Intrinsics.areEqual(this.liquidAnchor, liquidAnchor)) return;
        this.liquidAnchor = liquidAnchor;
        updateLiquid(null);
    }

    public final void setLiquidDepth(LiquidDepth liquidDepth) {
        Intrinsics.checkNotNullParameter(liquidDepth, "value");
        if (Intrinsics.areEqual(this.liquidDepth, liquidDepth)) return;
        this.liquidDepth = liquidDepth;
        updateLiquid(null);
    }

    public final void setLiquidFlow(LiquidFlow liquidFlow) {
        applyLiquidFlow(liquidFlow, false, null);
    }

    /**
     * Switches to {@code newFlow}, animated when {@code animate} is set.
     * Intermediate steps are paired with their fraction of the animation.
     */
    public final void applyLiquidFlow(final LiquidFlow newFlow, boolean animate, final Function1 callback) {
        // The new flow is stored before any calculation, so targetOptions below and a non-animated
        // update both use it.
        final LiquidFlow oldFlow = this.liquidFlow;
        this.liquidFlow = newFlow;
        if (!animate) {
            updateLiquid(callback);
            return;
        }
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingBottom = getPaddingBottom();
        int paddingRight = getPaddingRight();
        rectF.left += paddingLeft;
        rectF.top += paddingTop;
        rectF.right -= paddingRight;
        rectF.bottom -= paddingBottom;
        final LiquidFlow currentFlow = this.liquidFlow;
        final LiquidAnchor liquidAnchor = this.liquidAnchor;
        final LiquidDepth liquidDepth = this.liquidDepth;
        Intrinsics.checkNotNullParameter(liquidAnchor, "liquidAnchor");
        Intrinsics.checkNotNullParameter(liquidDepth, "liquidDepth");

        f_2 pair;
        // If either flow is missing there is nothing to measure, so the steps are t_2.j with a
        // distance fraction of 0.
        if (oldFlow == null) {
            pair = new f_2(t_2.j, Float.valueOf(0.0f));
        } else if (currentFlow == null) {
            pair = new f_2(t_2.j, Float.valueOf(0.0f));
        } else {
            // These are the horizontal anchor positions inside the padded rect; gap is the room
            // between them less the direct depth width.
            final float directX = (rectF.width() * liquidAnchor.direct.x) + rectF.left;
            final float reverseX = (rectF.width() * liquidAnchor.reverse.x) + rectF.left;
            float gap = (directX - reverseX) - liquidDepth.direct.getWidth();
            final boolean oldReversed = oldFlow.reversed;
            final SizeF oldOffset = oldFlow.offset;
            final boolean newReversed = currentFlow.reversed;
            final SizeF newOffset = currentFlow.offset;

            // A switch from non-reversed to reversed with a zero offset is animated in three
            // stages measured along the gap; any other change is a single move.
            if (!oldReversed && newReversed && newOffset.getWidth() == 0.0f && newOffset.getHeight() == 0.0f) {
                float remaining = gap - oldOffset.getWidth();
                // With no room left, the steps are t_2.j with a fraction of 0, so the duration
                // falls to its lower bound.
                if (gap <= 0.0f || remaining <= 0.0f) {
                    pair = new f_2(t_2.j, Float.valueOf(0.0f));
                } else {
                    // Move out to the gap, overshoot while reversing, then settle at zero offset.
                    float overshoot = remaining / ((float) Math.sqrt(remaining / gap) * 8.0f);
                    float total = 2 * overshoot + remaining;
                    ArrayList arrayList = new ArrayList();
                    float height = oldOffset.getHeight();
                    float firstFraction = remaining / total + 0.0f;
                    arrayList.add(new f_2(new LiquidFlow(new SizeF(gap, height), false, 2), Float.valueOf(firstFraction)));
                    float pulseHeight = oldOffset.getHeight() + (rectF.height() * (liquidAnchor.direct.y - liquidAnchor.reverse.y));
                    SizeF peakOffset = new SizeF(overshoot, pulseHeight);
                    SizeF settledOffset = new SizeF(0.0f, pulseHeight);
                    float overshootFraction = overshoot / total;
                    float peakFraction = firstFraction + overshootFraction;
                    arrayList.add(new f_2(new LiquidFlow(peakOffset, true), Float.valueOf(peakFraction)));
                    arrayList.add(new f_2(new LiquidFlow(settledOffset, true), Float.valueOf(peakFraction + overshootFraction)));
                    pair = new f_2(arrayList, Float.valueOf(total / rectF.width()));
                }
            } else {
                // Otherwise the distance is between the old and new edge positions: reverseX plus
                // the offset width when reversed, directX minus it when not. Example: width 400,
                // directX 300, reverseX 100, old offset 20 not reversed (280) and new offset 30
                // reversed (130) give 150 / 400 = 0.375.
                float distance = (oldReversed ? reverseX + oldOffset.getWidth() : directX - oldOffset.getWidth()) - (newReversed ? reverseX + newOffset.getWidth() : directX - newOffset.getWidth());
                pair = new f_2(t_2.j, Float.valueOf(Math.abs(distance) / rectF.width()));
            }
        }

        Iterable iterable = (Iterable) pair.j;
        final float distanceFraction = ((Number) pair.k).floatValue();

        // Each flow step becomes LiquidOptions over the same rect, anchor and depth, keeping its
        // fraction.
        ArrayList steps = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            f_2 step = (f_2) it.next();
            steps.add(new f_2(ColumnViewUtils.computeAnchorLayout((LiquidFlow) step.j, rectF, this.liquidAnchor, this.liquidDepth), ((Number) step.k).floatValue()));
        }
        LiquidOptions targetOptions = ColumnViewUtils.computeAnchorLayout(this.liquidFlow, rectF, this.liquidAnchor, this.liquidDepth);
        final Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Duration in seconds is the view width over speed, scaled by the square root of the
        // distance fraction and kept between 0.15 and 0.35; a fraction of 0.25 halves width over
        // speed before the bounds apply.
        float speed = AppUtilsKt.dpToPxFloat(context, 1000.0f) / 1.0f;
        float clampFloat = AppUtilsKt.clampFloat(getWidth() / speed * ((float) Math.sqrt(distanceFraction)), 0.15f, 0.35f);
        animateLiquid(targetOptions, steps, clampFloat, callback);
    }

    /**
     * Recomputes options from the padded bounds and applies them immediately; flag 6 leaves the
     * callback in place, and it receives TRUE whether or not the options changed.
     */
    public final void updateLiquid(final Function1 callback) {
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingBottom = getPaddingBottom();
        int paddingRight = getPaddingRight();
        rectF.left += paddingLeft;
        rectF.top += paddingTop;
        rectF.right -= paddingRight;
        rectF.bottom -= paddingBottom;
        applyOptions(this, ColumnViewUtils.computeAnchorLayout(this.liquidFlow, rectF, this.liquidAnchor, this.liquidDepth), callback, 6);
    }

}
