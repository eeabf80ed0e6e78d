/*
 * Shows a spinner of six DotView children, all laid out in one indicator-sized rect centred in the
 * view. The dots differ only in their starting rotations of 0, 60 and so on up to 300 degrees. One
 * AnimatorSet, started in the constructor, spins each dot a full turn every 4000ms without end. In
 * parallel it runs a staggered scale animation whose keyframes hold each dot at zero scale for
 * part of its cycle. The set is cancelled on detach and restarted on attach, and the view measures
 * to indicatorSize, 50x50dp by default.
 */
package app.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Arrays;

import app.anim.ConstraintUtils;
import app.common.util.ByteArrays;
import app.common.util.CollectionUtils;
import app.coroutine.Intrinsics;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

public final class LoadingIndicator extends ViewGroup {

    public DPSize indicatorSize;

    /**
     * The loops, the 360/6 rotation step and the 4000/6 delay step all use this same count of six.
     */
    public final DotView[] dots = new DotView[6];

    private final AnimatorSet animatorSet;

    public LoadingIndicator(Context context) {
        super(context, null);
        for (int i = 0; i < 6; i++) {
            DotView dotView = new DotView(context);
            // Dot i starts at i*60 degrees: 0, 60, 120, 180, 240, 300.
            dotView.setRotation((i * 360.0f) / 6);
            addView(dotView);
            this.dots[i] = dotView;
        }
        this.indicatorSize = new DPSize(50.0f, 50.0f);
        ArrayList arrayList = new ArrayList(6);
        for (int i2 = 0; i2 < 6; i2++) {
            View view = this.dots[i2];
            // Spins from the dot's own start angle through a full turn, so the six stay 60 degrees
            // apart while turning at the same linear rate.
            ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), view.getRotation() + 360.0f);
            // -1 is ValueAnimator.INFINITE, so the animation repeats until cancelled.
            objectAnimatorOfFloat.setRepeatCount(-1);
            objectAnimatorOfFloat.setDuration(4000L);
            objectAnimatorOfFloat.setInterpolator(new LinearInterpolator());
            arrayList.add(objectAnimatorOfFloat);
        }
        // Scale keyframes: the dot is hidden for keyframes 1 to 3 and shown otherwise.
        float[] fArr = new float[13];
        for (int i3 = 0; i3 < 13; i3++) {
            fArr[i3] = (1 <= i3 && i3 < 4) ? 0.0f : 1.0f;
        }
        PropertyValuesHolder propertyValuesHolderOfFloat = PropertyValuesHolder.ofFloat("scaleX", Arrays.copyOf(fArr, 13));
        PropertyValuesHolder propertyValuesHolderOfFloat2 = PropertyValuesHolder.ofFloat("scaleY", Arrays.copyOf(fArr, 13));
        DotsInterpolator dotsInterpolator = new DotsInterpolator(this);
        // Integer division gives 666ms, so the six scale animations start at 0, 666, 1332, 1998,
        // 2664 and 3330ms.
        long delayStep = 4000L / 6;
        ArrayList arrayList2 = new ArrayList(6);
        long j = 0;
        for (int i4 = 0; i4 < 6; i4++) {
            ObjectAnimator objectAnimatorOfPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(this.dots[i4], propertyValuesHolderOfFloat, propertyValuesHolderOfFloat2);
            objectAnimatorOfPropertyValuesHolder.setRepeatCount(-1);
            objectAnimatorOfPropertyValuesHolder.setDuration(4000L);
            // The start delay applies only before the first run and not before each repeat, so the
            // offsets between dots last for the life of the set.
            objectAnimatorOfPropertyValuesHolder.setStartDelay(j);
            objectAnimatorOfPropertyValuesHolder.setInterpolator(dotsInterpolator);
            j += delayStep;
            arrayList2.add(objectAnimatorOfPropertyValuesHolder);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(CollectionUtils.join(arrayList, arrayList2));
        // Started in the constructor, so the dots move even before attach.
        animatorSet.start();
        this.animatorSet = animatorSet;
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancel on detach leaves the set no longer started, so this restarts it; on the first
        // attach it is still running from the constructor and is left alone.
        if (!this.animatorSet.isStarted()) {
            this.animatorSet.start();
        }
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        // Cancelled before the super call, which stops every repeating animator in the set.
        this.animatorSet.cancel();
        super.onDetachedFromWindow();
    }

    public final int getDotsColor() {
        // Reads only the first dot; setDotsColor gives every dot the same colour, so it stands for
        // all six.
        return ((DotView) ByteArrays.firstElement(this.dots)).paint.getColor();
    }

    public final DPSize getDotsSize() {
        return ((DotView) ByteArrays.firstElement(this.dots)).dotSize;
    }

    public final DPSize getIndicatorSize() {
        return this.indicatorSize;
    }

    @Override // android.view.View
    public int getSuggestedMinimumHeight() {
        Context context = getContext();
        Intrinsics.checkExpression("getContext(...)", context);
        return AppUtilsKt.dpToPx(context, this.indicatorSize.height);
    }

    @Override // android.view.View
    public int getSuggestedMinimumWidth() {
        Context context = getContext();
        Intrinsics.checkExpression("getContext(...)", context);
        return AppUtilsKt.dpToPx(context, this.indicatorSize.width);
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public final void setDotsColor(int i) {
        for (DotView dotView : this.dots) {
            Paint paint = dotView.paint;
            if (paint.getColor() != i) {
                paint.setColor(i);
                dotView.invalidate();
            }
        }
    }

    public final void setDotsSize(DPSize dPSize) {
        Intrinsics.checkParameter("value", dPSize);
        for (DotView dotView : this.dots) {
            dotView.getClass();
            if (!Intrinsics.areEqual(dotView.dotSize, dPSize)) {
                dotView.dotSize = DPSize.copy(dPSize);
                dotView.invalidate();
            }
        }
    }

    public final void setIndicatorSize(DPSize dPSize) {
        Intrinsics.checkParameter("value", dPSize);
        if (dPSize.equals(this.indicatorSize)) {
            return;
        }
        this.indicatorSize = DPSize.copy(dPSize);
        // Only a relayout is requested; onLayout then moves the dots into the new rect.
        requestLayout();
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        Intrinsics.checkExpression("getContext(...)", context);
        float fPxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkExpression("getContext(...)", context2);
        DPRect dPRect = new DPRect(fPxToDpInt, AppUtilsKt.pxToDpInt(context2, getHeight()));
        // Centre the indicator-sized rect inside the view bounds.
        DPRect dPRectWithSize = ViewUtils.withSize(dPRect, this.indicatorSize);
        // Centres horizontally by adding half the spare width: an 80dp wide view with a 50dp
        // indicator moves originX by 15dp.
        dPRectWithSize.originX = dPRectWithSize.originX + ((dPRect.sizeWidth - dPRectWithSize.sizeWidth) / 2);
        dPRectWithSize.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, dPRectWithSize.sizeHeight, 2, dPRectWithSize.originY);
        for (DotView dotView : this.dots) {
            // Every dot gets the same rect, so rotation and scale alone tell them apart.
            DataUtils2.layoutInRect(dotView, dPRectWithSize);
        }
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        int suggestedMinimumWidth = getSuggestedMinimumWidth();
        int suggestedMinimumHeight = getSuggestedMinimumHeight();
        // The wanted size is indicatorSize in pixels, resolved against each measure spec.
        setMeasuredDimension(ViewHelpers.resolveSize(suggestedMinimumWidth, i), ViewHelpers.resolveSize(suggestedMinimumHeight, i2));
    }
}
