/*
 * Clips its children to a bubble outline described by ControlPoints and animates that outline when
 * its LiquidOptions change. animateLiquid stores the new options and, for a positive duration,
 * fills frames with control points keyed by fraction and starts a ValueAnimator. dispatchDraw then
 * draws the shape interpolated at the animator's fraction, or a static shape from the options when
 * no animation runs. animator, frames and controlPoints form the animation state, which
 * cancelAnimation resets together before every new change.
 */
package app.liquid;

import app.view.InsetsFrameLayout;

import Ia.f_2;

import kotlin.collections.CollectionsKt;
import Ja.t_2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.hash.StringUtils;

import app.util5.ViewHelpers;

import app.notification.AnimatorUpdateDispatcher;

import animation.AnimationEndListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class LiquidBaseView extends InsetsFrameLayout {

    /**
     * Non-null only while an animation runs; getCurrentTransitionControlPoints uses it as the
     * signal to interpolate instead of drawing the static shape.
     */
    public ValueAnimator animator;
    /**
     * Keyframes for the running animation: each entry holds a ControlPoints in j and its fraction
     * in k. animateLiquid adds fraction 0 first, then the steps in their given order, then 1; the
     * lookup below assumes the fractions ascend.
     */
    public ArrayList frames = new ArrayList();

    /**
     * Mutable scratch shape written on every animated draw; created lazily as a copy of a frame so
     * that stored frames are never overwritten, and reset to null by cancelAnimation.
     */
    public ControlPoints controlPoints;
    /**
     * Options currently applied; during an animation these are already the target options.
     */
    public LiquidOptions options;

    public LiquidBaseView(Context context) {
        super(context);
    }

    // Interpolates between the two frames around the animator's current fraction.
    private ControlPoints getCurrentTransitionControlPoints() {
        float progress = 0.0f;
        ControlPoints liquidPath;
        int previousIndex;
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            float fraction = valueAnimator.getAnimatedFraction();
            ArrayList arrayList = this.frames;
            arrayList.size();
            Iterator it = arrayList.iterator();
            int i = 0;
            // Finds the first frame whose fraction is at least the current one, leaving i at -1
            // when every frame lies below it; the i < 0 check only guards the counter against int
            // overflow.
            while (true) {
                if (!it.hasNext()) {
                    i = -1;
                    break;
                }
                it.next();
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                if (((Number) ((f_2) arrayList.get(i)).k).floatValue() >= fraction) {
                    break;
                }
                i++;
            }
            Integer found = i;
            if (i < 0) {
                found = null;
            }
            if (found != null) {
                i = found;
            } else {
                // Past the last keyframe, the last frame is used as the target.
                i = CollectionsKt.getLastIndex(arrayList);
            }
            // Clamping at 0 means a fraction at or below the first frame pairs frame 0 with
            // itself.
            previousIndex = Math.max(i - 1, 0);
            f_2 currentFrame = (f_2) arrayList.get(i);
            ControlPoints target = (ControlPoints) currentFrame.j;
            float targetFraction = ((Number) currentFrame.k).floatValue();
            f_2 previousFrame = (f_2) arrayList.get(previousIndex);
            ControlPoints source = (ControlPoints) previousFrame.j;
            float sourceFraction = ((Number) previousFrame.k).floatValue();

            // Equal fractions would divide by zero, so progress stays 0 there. Example: frames at
            // 0, 0.4 and 1 with fraction 0.7 select frames 1 and 2, giving (0.7 - 0.4) / (1 - 0.4)
            // = 0.5.
            if (targetFraction > sourceFraction) {
                progress = (fraction - sourceFraction) / (targetFraction - sourceFraction);
            }
            // Copying rather than aliasing the source frame matters, because the assignments below
            // write into controlPoints and would otherwise corrupt a stored keyframe.
            if (this.controlPoints == null) {
                ControlPoints start = (ControlPoints) ((f_2) arrayList.get(previousIndex)).j;
                this.controlPoints = new ControlPoints(start.tipX, start.tipY, start.startX, start.startY,
                        start.endX, start.endY, start.exitX, start.exitY, start.secondX, start.secondY,
                        start.thirdX, start.thirdY, start.entryX, start.entryY, start.tipInControlX,
                        start.tipInControlY, start.entryControlX, start.entryControlY, start.tipOutControlX,
                        start.tipOutControlY, start.exitControlX, start.exitControlY);
            }
            liquidPath = this.controlPoints;
            Intrinsics.checkNotNull(liquidPath);
            Intrinsics.checkNotNullParameter(source, "<this>");
            Intrinsics.checkNotNullParameter(target, "to");

            // Each of the 22 fields is passed to StringUtils.lerp with the target value, the
            // source value, progress and the source value again; the same object is returned on
            // every draw until cancelAnimation clears it.
            liquidPath.tipX = StringUtils.lerp(target.tipX, source.tipX, progress, source.tipX);
            liquidPath.tipY = StringUtils.lerp(target.tipY, source.tipY, progress, source.tipY);
            liquidPath.startX = StringUtils.lerp(target.startX, source.startX, progress, source.startX);
            liquidPath.startY = StringUtils.lerp(target.startY, source.startY, progress, source.startY);
            liquidPath.endX = StringUtils.lerp(target.endX, source.endX, progress, source.endX);
            liquidPath.endY = StringUtils.lerp(target.endY, source.endY, progress, source.endY);
            liquidPath.exitX = StringUtils.lerp(target.exitX, source.exitX, progress, source.exitX);
            liquidPath.exitY = StringUtils.lerp(target.exitY, source.exitY, progress, source.exitY);
            liquidPath.secondX = StringUtils.lerp(target.secondX, source.secondX, progress, source.secondX);
            liquidPath.secondY = StringUtils.lerp(target.secondY, source.secondY, progress, source.secondY);
            liquidPath.thirdX = StringUtils.lerp(target.thirdX, source.thirdX, progress, source.thirdX);
            liquidPath.thirdY = StringUtils.lerp(target.thirdY, source.thirdY, progress, source.thirdY);
            liquidPath.entryX = StringUtils.lerp(target.entryX, source.entryX, progress, source.entryX);
            liquidPath.entryY = StringUtils.lerp(target.entryY, source.entryY, progress, source.entryY);
            liquidPath.tipInControlX = StringUtils.lerp(target.tipInControlX, source.tipInControlX, progress, source.tipInControlX);
            liquidPath.tipInControlY = StringUtils.lerp(target.tipInControlY, source.tipInControlY, progress, source.tipInControlY);
            liquidPath.entryControlX = StringUtils.lerp(target.entryControlX, source.entryControlX, progress, source.entryControlX);
            liquidPath.entryControlY = StringUtils.lerp(target.entryControlY, source.entryControlY, progress, source.entryControlY);
            liquidPath.tipOutControlX = StringUtils.lerp(target.tipOutControlX, source.tipOutControlX, progress, source.tipOutControlX);
            liquidPath.tipOutControlY = StringUtils.lerp(target.tipOutControlY, source.tipOutControlY, progress, source.tipOutControlY);
            liquidPath.exitControlX = StringUtils.lerp(target.exitControlX, source.exitControlX, progress, source.exitControlX);
            liquidPath.exitControlY = StringUtils.lerp(target.exitControlY, source.exitControlY, progress, source.exitControlY);
            ControlPoints result = this.controlPoints;
            Intrinsics.checkNotNull(result);
            return result;
        }
        return null;
    }

    /**
     * Bit 8 of i drops the callback, so setLiquidOptions (14) applies without one while
     * updateLiquid (6) keeps its callback. The change is always immediate, with t_2.j as steps and
     * duration 0.
     */
    public static void applyOptions(LiquidBaseView liquidBaseView, LiquidOptions liquidOptions, Function1 callback, int i) {
        if ((i & 8) != 0) {
            callback = null;
        }
        liquidBaseView.animateLiquid(liquidOptions, t_2.j, 0.0f, callback);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The save count is kept so restoreToCount removes the clip after the children are drawn,
        // leaving later drawing on this canvas unclipped.
        int bubblePath = canvas.save();
        ControlPoints controlPoints = getCurrentTransitionControlPoints();
        if (controlPoints == null) {
            // Without an animation the shape comes from the current options over the full view
            // bounds, with padding ignored.
            controlPoints = ViewHelpers.computeBubblePath(new RectF(0.0f, 0.0f, getWidth(), getHeight()), this.options);
        }
        // Outline: straight edges from start through second and third to entry, a cubic curve from
        // entry to the tip and another from the tip to exit, then a straight edge to end and back
        // to start.
        Path path = new Path();
        path.moveTo(controlPoints.startX, controlPoints.startY);
        path.lineTo(controlPoints.secondX, controlPoints.secondY);
        path.lineTo(controlPoints.thirdX, controlPoints.thirdY);
        path.lineTo(controlPoints.entryX, controlPoints.entryY);
        path.cubicTo(controlPoints.entryControlX, controlPoints.entryControlY, controlPoints.tipInControlX, controlPoints.tipInControlY, controlPoints.tipX, controlPoints.tipY);
        path.cubicTo(controlPoints.tipOutControlX, controlPoints.tipOutControlY, controlPoints.exitControlX, controlPoints.exitControlY, controlPoints.exitX, controlPoints.exitY);
        path.lineTo(controlPoints.endX, controlPoints.endY);
        path.close();

        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(bubblePath);
    }

    public final LiquidOptions getLiquidOptions() {
        return this.options;
    }

    public final void cancelAnimation() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator == null) {
            return;
        }
        // The animator is cleared before end() because end() runs end listeners synchronously; any
        // redraw or nested call they trigger then sees no animation, and a nested cancelAnimation
        // returns at the null check.
        this.animator = null;
        this.frames.clear();
        this.controlPoints = null;
        valueAnimator.end();
    }

    /**
     * Moves to {@code newOptions}, through the given steps when {@code duration} (seconds) is positive.
     * Each step pairs options with the animation fraction at which they are reached.
     */
    public final void animateLiquid(LiquidOptions newOptions, List steps, float duration, Function1 callback) {
        cancelAnimation();
        // An options value equal to the current one only reports success; nothing is redrawn and
        // no animator is started.
        if (Intrinsics.areEqual(this.options, newOptions)) {
            if (callback != null) {
                callback.invoke(Boolean.TRUE);
            }
        } else {
            LiquidOptions oldOptions = this.options;
            this.options = newOptions;
            // Zero or negative durations switch at once with only a redraw request, leaving frames
            // and animator cleared.
            if (duration <= 0.0f) {
                invalidate();
                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                    return;
                }
            } else {
                ArrayList arrayList = this.frames;
                arrayList.isEmpty();
                RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());

                // Every frame is computed over the full view bounds as they are now, so a later
                // size change leaves them stale; LiquidView's onLayout cancels the animation when
                // the layout changes.
                f_2 startFrame = new f_2(ViewHelpers.computeBubblePath(rectF, oldOptions), Float.valueOf(0.0f));
                arrayList.add(startFrame);
                Iterator it = steps.iterator();
                while (it.hasNext()) {
                    f_2 step = (f_2) it.next();
                    f_2 frame = new f_2(ViewHelpers.computeBubblePath(rectF, (LiquidOptions) step.j), Float.valueOf(((Number) step.k).floatValue()));
                    arrayList.add(frame);
                }
                f_2 endFrame = new f_2(ViewHelpers.computeBubblePath(rectF, this.options), Float.valueOf(1.0f));
                arrayList.add(endFrame);

                ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                // Duration is in seconds, so 0.25 becomes 250 ms.
                ofFloat.setDuration((long) (duration * 1000));
                ofFloat.setInterpolator(new DecelerateInterpolator());
                ofFloat.addUpdateListener(new AnimatorUpdateDispatcher(4, this));
                ofFloat.addListener(new AnimationEndListener(this, callback, 3));
                ofFloat.start();
                this.animator = ofFloat;
                return;
            }
        }
    }

    /**
     * Non-animated setter: it goes through applyOptions, so the change is immediate and no
     * callback runs.
     */
    public final void setLiquidOptions(LiquidOptions value) {
        Intrinsics.checkNotNullParameter(value, "value");
        applyOptions(this, value, null, 14);
    }

}
