/*
 * Shows three overlapping icon views that fade in one after another, shrink and step upward as
 * each later one arrives, then all fade out together, repeating every 13050 ms. The constructor
 * builds one keyframed animator per dot over alpha, translation Y and both scales, and plays the
 * three together in one AnimatorSet. That set is started at once, started again on attach only
 * when it is not already started, and cancelled on detach. Measuring and layout both follow the
 * first dot's measured size, and every dot gets the same frame, so only the animated properties
 * tell them apart.
 */
package app.animation;

import app.view.InsetsFrameLayout;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import widget.AppIconView;

import app.util4.DocumentUtilsKt;

import app.util5.AppUtilsKt;
import app.util5.RectUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.hash.StringUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import kotlin.jvm.internal.Intrinsics;

public final class BouncingDotsView extends InsetsFrameLayout {
    /**
     * The three dots share one layout frame and differ only in their animated alpha, scale and
     * translation Y.
     */
    public final AppIconView firstDot;
    public final AppIconView secondDot;
    public final AppIconView thirdDot;
    /**
     * Plays all three endlessly repeating animators together; it is created and started in the
     * constructor, so onAttachedToWindow only has to start it again after onDetachedFromWindow has
     * cancelled it.
     */
    private final AnimatorSet animatorSet;

    public BouncingDotsView(Context context) {
        super(context);
        AppIconView appIconView = new AppIconView(context);
        DocumentUtilsKt.showSigningPage(appIconView);
        this.firstDot = appIconView;
        AppIconView appIconView2 = new AppIconView(context);
        DocumentUtilsKt.showSigningPage(appIconView2);
        this.secondDot = appIconView2;
        AppIconView appIconView3 = new AppIconView(context);
        DocumentUtilsKt.showSigningPage(appIconView3);
        this.thirdDot = appIconView3;
        addView(appIconView);
        addView(appIconView2);
        addView(appIconView3);
        // Timeline in milliseconds, converted to fractions of one animation cycle
        float totalDuration = 13050;
        // Each keyframe time is a millisecond mark divided by the 13050 ms cycle, e.g. the 500 ms
        // fade-in is 500 / 13050 ≈ 0.038; the AnimatorSet duration set below has to stay 13050 for
        // these marks to line up with it.
        float startDelay = 100 / totalDuration;
        float fadeInDuration = 500 / totalDuration;
        float holdDuration = 2000 / totalDuration;
        float moveDuration = 350 / totalDuration;
        float thirdDotOffset = 5900 / totalDuration;
        // All three dots start fading at 12850 ms and reach 0 at the end of the cycle 200 ms
        // later, so each repeat begins with every dot invisible.
        float fadeOutStart = 12850 / totalDuration;
        // First dot: appears at 100 ms, is fully shown at 600 ms, holds until 2600 ms and finishes
        // its first step at 2950 ms.
        float firstAppear = 0 / totalDuration + startDelay;
        float firstShown = firstAppear + fadeInDuration;
        float firstHoldEnd = firstShown + holdDuration;
        float firstMoveEnd = firstHoldEnd + moveDuration;
        // The second dot starts at 2950 + 100 = 3050 ms, just after the first dot's step ends; its
        // hold and move end at 5550 and 5900 ms, and the first dot's second step reuses these
        // marks, so both dots move together.
        float secondAppear = 2950 / totalDuration + startDelay;
        float secondShown = secondAppear + fadeInDuration;
        float secondHoldEnd = holdDuration + secondShown;
        float secondMoveEnd = moveDuration + secondHoldEnd;
        // Read once here, so the step offsets are fixed at construction and do not follow later
        // measurements of the dot.
        float dotHeight = this.firstDot.getMeasuredHeight();
        float divisor = 10;
        // Both offsets are negative, which moves dots up. With a 40 px dot the first step is -4 px
        // and the second adds -3.6 px (90% of the first, matching the 0.9 shrink) for -7.6 px in
        // total; that total, 0.19 of the dot height, stays inside the 20% extra height that
        // onMeasure reserves.
        float firstStepOffset = -dotHeight / divisor;
        float secondStepOffset = firstStepOffset - dotHeight * 0.9F / divisor;
        // A keyframe's interpolator shapes the interval that ends at that keyframe, so fade-ins
        // speed up and fade-outs slow down; the other intervals have no interpolator set.
        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

        // First dot: fades in, then steps up twice as the other dots appear
        Keyframe[] firstAlphaKeyframes = new Keyframe[9];
        firstAlphaKeyframes[0] = Keyframe.ofFloat(0.0f, 0.0f);
        firstAlphaKeyframes[1] = Keyframe.ofFloat(firstAppear, 0.0f);
        Keyframe firstFadeIn = Keyframe.ofFloat(firstShown, 1.0f);
        firstFadeIn.setInterpolator(accelerateInterpolator);
        firstAlphaKeyframes[2] = firstFadeIn;
        firstAlphaKeyframes[3] = Keyframe.ofFloat(firstHoldEnd, 1.0f);
        firstAlphaKeyframes[4] = Keyframe.ofFloat(firstMoveEnd, 1.0f);
        firstAlphaKeyframes[5] = Keyframe.ofFloat(secondHoldEnd, 1.0f);
        firstAlphaKeyframes[6] = Keyframe.ofFloat(secondMoveEnd, 1.0f);
        firstAlphaKeyframes[7] = Keyframe.ofFloat(fadeOutStart, 1.0f);
        Keyframe firstFadeOut = Keyframe.ofFloat(1.0f, 0.0f);
        firstFadeOut.setInterpolator(decelerateInterpolator);
        firstAlphaKeyframes[8] = firstFadeOut;
        Keyframe[] firstScaleXKeyframes = new Keyframe[9];
        // Dots start at scale 0.9, grow to 1 while fading in, then shrink by a factor of 0.9 per
        // step; 0.80999994 is 0.9 × 0.9 in float after two steps.
        firstScaleXKeyframes[0] = Keyframe.ofFloat(0.0f, 0.9f);
        firstScaleXKeyframes[1] = Keyframe.ofFloat(firstAppear, 0.9f);
        Keyframe firstScaleUp = Keyframe.ofFloat(firstShown, 1.0f);
        firstScaleUp.setInterpolator(accelerateInterpolator);
        firstScaleXKeyframes[2] = firstScaleUp;
        firstScaleXKeyframes[3] = Keyframe.ofFloat(firstHoldEnd, 1.0f);
        firstScaleXKeyframes[4] = Keyframe.ofFloat(firstMoveEnd, 0.9f);
        firstScaleXKeyframes[5] = Keyframe.ofFloat(secondHoldEnd, 0.9f);
        firstScaleXKeyframes[6] = Keyframe.ofFloat(secondMoveEnd, 0.80999994f);
        firstScaleXKeyframes[7] = Keyframe.ofFloat(fadeOutStart, 0.80999994f);
        firstScaleXKeyframes[8] = Keyframe.ofFloat(1.0f, 0.80999994f);
        // Scale X and Y use the same keyframes
        Keyframe[] firstScaleYKeyframes = firstScaleXKeyframes.clone();
        Keyframe[] firstTranslationKeyframes = new Keyframe[9];
        firstTranslationKeyframes[0] = Keyframe.ofFloat(0.0f, 0.0f);
        firstTranslationKeyframes[1] = Keyframe.ofFloat(firstAppear, 0.0f);
        firstTranslationKeyframes[2] = Keyframe.ofFloat(firstShown, 0.0f);
        firstTranslationKeyframes[3] = Keyframe.ofFloat(firstHoldEnd, 0.0f);
        // First step: between 2600 and 2950 ms the dot rises by firstStepOffset while shrinking to
        // 0.9.
        firstTranslationKeyframes[4] = Keyframe.ofFloat(firstMoveEnd, firstStepOffset);
        firstTranslationKeyframes[5] = Keyframe.ofFloat(secondHoldEnd, firstStepOffset);
        // Second step, from 5550 to 5900 ms, runs alongside the second dot's only step.
        firstTranslationKeyframes[6] = Keyframe.ofFloat(secondMoveEnd, secondStepOffset);
        firstTranslationKeyframes[7] = Keyframe.ofFloat(fadeOutStart, secondStepOffset);
        firstTranslationKeyframes[8] = Keyframe.ofFloat(1.0f, secondStepOffset);
        ValueAnimator firstAnimator = ObjectAnimator.ofPropertyValuesHolder(this.firstDot,
                PropertyValuesHolder.ofKeyframe(View.ALPHA, firstAlphaKeyframes),
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, firstTranslationKeyframes),
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, firstScaleXKeyframes),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, firstScaleYKeyframes));
        // -1 is ValueAnimator.INFINITE; each animator repeats on its own, so the set keeps playing
        // until it is cancelled.
        firstAnimator.setRepeatCount(-1);

        // Second dot: fades in, then steps up once as the third dot appears
        Keyframe[] secondAlphaKeyframes = new Keyframe[7];
        secondAlphaKeyframes[0] = Keyframe.ofFloat(0.0f, 0.0f);
        // Stays invisible until 3050 ms; the second dot ends at firstStepOffset and scale 0.9, the
        // position and size the first dot had after its first step.
        secondAlphaKeyframes[1] = Keyframe.ofFloat(secondAppear, 0.0f);
        Keyframe secondFadeIn = Keyframe.ofFloat(secondShown, 1.0f);
        secondFadeIn.setInterpolator(accelerateInterpolator);
        secondAlphaKeyframes[2] = secondFadeIn;
        secondAlphaKeyframes[3] = Keyframe.ofFloat(secondHoldEnd, 1.0f);
        secondAlphaKeyframes[4] = Keyframe.ofFloat(secondMoveEnd, 1.0f);
        secondAlphaKeyframes[5] = Keyframe.ofFloat(fadeOutStart, 1.0f);
        Keyframe secondFadeOut = Keyframe.ofFloat(1.0f, 0.0f);
        secondFadeOut.setInterpolator(decelerateInterpolator);
        secondAlphaKeyframes[6] = secondFadeOut;
        Keyframe[] secondScaleXKeyframes = new Keyframe[7];
        secondScaleXKeyframes[0] = Keyframe.ofFloat(0.0f, 0.9f);
        secondScaleXKeyframes[1] = Keyframe.ofFloat(secondAppear, 0.9f);
        Keyframe secondScaleUp = Keyframe.ofFloat(secondShown, 1.0f);
        secondScaleUp.setInterpolator(accelerateInterpolator);
        secondScaleXKeyframes[2] = secondScaleUp;
        secondScaleXKeyframes[3] = Keyframe.ofFloat(secondHoldEnd, 1.0f);
        secondScaleXKeyframes[4] = Keyframe.ofFloat(secondMoveEnd, 0.9f);
        secondScaleXKeyframes[5] = Keyframe.ofFloat(fadeOutStart, 0.9f);
        secondScaleXKeyframes[6] = Keyframe.ofFloat(1.0f, 0.9f);
        Keyframe[] secondScaleYKeyframes = secondScaleXKeyframes.clone();
        Keyframe[] secondTranslationKeyframes = new Keyframe[7];
        secondTranslationKeyframes[0] = Keyframe.ofFloat(0.0f, 0.0f);
        secondTranslationKeyframes[1] = Keyframe.ofFloat(secondAppear, 0.0f);
        secondTranslationKeyframes[2] = Keyframe.ofFloat(secondShown, 0.0f);
        secondTranslationKeyframes[3] = Keyframe.ofFloat(secondHoldEnd, 0.0f);
        secondTranslationKeyframes[4] = Keyframe.ofFloat(secondMoveEnd, firstStepOffset);
        secondTranslationKeyframes[5] = Keyframe.ofFloat(fadeOutStart, firstStepOffset);
        secondTranslationKeyframes[6] = Keyframe.ofFloat(1.0f, firstStepOffset);
        ValueAnimator secondAnimator = ObjectAnimator.ofPropertyValuesHolder(this.secondDot,
                PropertyValuesHolder.ofKeyframe(View.ALPHA, secondAlphaKeyframes),
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, secondTranslationKeyframes),
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, secondScaleXKeyframes),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, secondScaleYKeyframes));
        secondAnimator.setRepeatCount(-1);

        // Third dot: fades in and stays in place
        float thirdAppear = thirdDotOffset + startDelay;
        float thirdShown = thirdAppear + fadeInDuration;
        Keyframe[] thirdAlphaKeyframes = new Keyframe[5];
        thirdAlphaKeyframes[0] = Keyframe.ofFloat(0.0f, 0.0f);
        thirdAlphaKeyframes[1] = Keyframe.ofFloat(thirdAppear, 0.0f);
        Keyframe thirdFadeIn = Keyframe.ofFloat(thirdShown, 1.0f);
        thirdFadeIn.setInterpolator(accelerateInterpolator);
        thirdAlphaKeyframes[2] = thirdFadeIn;
        thirdAlphaKeyframes[3] = Keyframe.ofFloat(fadeOutStart, 1.0f);
        Keyframe thirdFadeOut = Keyframe.ofFloat(1.0f, 0.0f);
        thirdFadeOut.setInterpolator(decelerateInterpolator);
        thirdAlphaKeyframes[4] = thirdFadeOut;
        Keyframe[] thirdScaleXKeyframes = new Keyframe[5];
        thirdScaleXKeyframes[0] = Keyframe.ofFloat(0.0f, 0.9f);
        thirdScaleXKeyframes[1] = Keyframe.ofFloat(thirdAppear, 0.9f);
        Keyframe thirdScaleUp = Keyframe.ofFloat(thirdShown, 1.0f);
        thirdScaleUp.setInterpolator(accelerateInterpolator);
        thirdScaleXKeyframes[2] = thirdScaleUp;
        thirdScaleXKeyframes[3] = Keyframe.ofFloat(fadeOutStart, 1.0f);
        thirdScaleXKeyframes[4] = Keyframe.ofFloat(1.0f, 1.0f);
        Keyframe[] thirdScaleYKeyframes = thirdScaleXKeyframes.clone();
        Keyframe[] thirdTranslationKeyframes = new Keyframe[5];
        thirdTranslationKeyframes[0] = Keyframe.ofFloat(0.0f, 0.0f);
        thirdTranslationKeyframes[1] = Keyframe.ofFloat(thirdAppear, 0.0f);
        thirdTranslationKeyframes[2] = Keyframe.ofFloat(thirdShown, 0.0f);
        thirdTranslationKeyframes[3] = Keyframe.ofFloat(fadeOutStart, 0.0f);
        thirdTranslationKeyframes[4] = Keyframe.ofFloat(1.0f, 0.0f);
        ValueAnimator thirdAnimator = ObjectAnimator.ofPropertyValuesHolder(this.thirdDot,
                PropertyValuesHolder.ofKeyframe(View.ALPHA, thirdAlphaKeyframes),
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, thirdTranslationKeyframes),
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, thirdScaleXKeyframes),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, thirdScaleYKeyframes));
        thirdAnimator.setRepeatCount(-1);

        AnimatorSet animatorSet = new AnimatorSet();
        // All three start at once with one shared cycle, so the staggering comes only from
        // keyframe times, not from start delays.
        animatorSet.playTogether(firstAnimator, secondAnimator, thirdAnimator);
        // Overrides each child animator's duration, so keyframe fraction 1.0 falls at the end of a
        // 13050 ms cycle.
        animatorSet.setDuration(13050);
        // Started before the view is attached; onAttachedToWindow skips start() while this run is
        // still going.
        animatorSet.start();
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Avoids calling start() again on a set that is already running; after a detach has
        // cancelled it, this starts the cycle from the beginning.
        if (!this.animatorSet.isStarted()) {
            this.animatorSet.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling before super stops the endlessly repeating animators from updating dots that
        // are no longer in a window.
        this.animatorSet.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Layout works in dp: the view size and each padding are converted from px, and
        // ViewUtils.layout receives the resulting dp frame.
        float width = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float height = AppUtilsKt.pxToDpInt(context2, getHeight());
        DPRect bounds = new DPRect(width, height);
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float paddingLeft = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float paddingTop = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float paddingRight = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float paddingBottom = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        // Shrinks the rectangle to the content area inside the padding, e.g. a width of 120 dp
        // with 10 dp padding on each side gives origin +10 and width 100.
        bounds.originX += paddingLeft;
        bounds.originY += paddingTop;
        bounds.sizeWidth -= paddingLeft + paddingRight;
        bounds.sizeHeight -= paddingTop + paddingBottom;
        AppIconView firstDot = this.firstDot;
        Context dotContext = firstDot.getContext();
        // The first dot's measured size in dp sets the frame size for all three dots.
        float dotWidth = StringUtils.measuredWidthDp(dotContext, "getContext(...)", firstDot, dotContext);
        Context dotContext2 = firstDot.getContext();
        float dotHeight = StringUtils.measuredHeightDp(dotContext2, "getContext(...)", firstDot, dotContext2);
        DPRect dotRect = RectUtils.withSize(bounds, new DPSize(dotWidth, dotHeight));
        // All dots share one frame, centred horizontally and aligned to the bottom
        float originX = dotRect.originX;
        // Example: 100 dp of content width and a 40 dp dot add 30 dp to the origin withSize
        // returned. Bottom alignment keeps the spare height above the dots, where the upward steps
        // move into.
        dotRect.originX = (bounds.sizeWidth - dotRect.sizeWidth) / 2 + originX;
        float originY = dotRect.originY;
        // Example: 60 dp of content height and a 40 dp dot add 20 dp, putting the dot's bottom on
        // the content bottom.
        dotRect.originY = bounds.sizeHeight - dotRect.sizeHeight + originY;
        ViewUtils.layout(firstDot, dotRect);
        ViewUtils.layout(secondDot, dotRect);
        ViewUtils.layout(thirdDot, dotRect);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View firstDot = this.firstDot;
        // The size follows the first dot's current measured width and height.
        int measuredWidth = firstDot.getMeasuredWidth();
        // Extra height leaves room for the dots to move up
        int measuredHeight = (int) (firstDot.getMeasuredHeight() * 1.2F);
        int widthWithLeft = getPaddingLeft() + measuredWidth;
        int paddedWidth = getPaddingRight() + widthWithLeft;
        int heightWithTop = getPaddingTop() + measuredHeight;
        int paddedHeight = getPaddingBottom() + heightWithTop;
        // Example: a 40 px dot gives (int) 48.0 = 48 px of height; with 8 px padding on every side
        // the wanted size is 56 × 64 px before resolveSize applies the parent's specs.
        setMeasuredDimension(ViewHelpers.resolveSize(paddedWidth, widthMeasureSpec), ViewHelpers.resolveSize(paddedHeight, heightMeasureSpec));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Pressed state on the children is shown at once instead of being delayed, as it would be
        // inside a scrolling container.
        return false;
    }
}
