/*
 * Hosts one FragmentContainerView, sized to the padded area and centered inside it, and shows or
 * hides it by clipping its drawing to a rectangle anchored at the top edge. animateOverlay()
 * records the target in overlayShown and, when animated, runs overlayAnimator from 0 to 1. On
 * every frame dispatchDraw() asks getCurrentOverlayBoundsPath() for a clip, which combines the
 * animator's fraction with the recorded state. Measuring hands the padded size to the child and
 * adds the padding back for this view; layout then converts to dp and centers the child in the
 * padded bounds.
 */
package idpoint.ui.pocket;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.FragmentContainerView;

import kotlin.jvm.internal.Intrinsics;

import app.anim.ConstraintUtils;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.notification.AnimatorUpdateDispatcher;
import app.selection.ItemRole;
import app.selection.SceneContextWrapper;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import request.Action;

public final class ClippedOverlayView extends ViewGroup {
    public ValueAnimator overlayAnimator;
    public boolean overlayShown;
    /**
     * Built during field initialization, after the ViewGroup constructor has run, so getContext()
     * already returns the scene context.
     */
    public final FragmentContainerView fragmentContainer = new FragmentContainerView(getContext());

    public ClippedOverlayView(SceneContextWrapper sceneContextWrapper) {
        super(sceneContextWrapper);
        FragmentContainerView fragmentContainerView = this.fragmentContainer;
        // The container is the only child, with the helper-role background, and it is added once
        // here, so measure and layout deal with it alone.
        fragmentContainerView.setBackgroundColor(StatusUiUtils.getBackgroundColor(sceneContextWrapper, ItemRole.HELPER));
        addView(fragmentContainerView);
    }

    /**
     * Returns null for no clip at all, which happens only when the overlay is shown and no
     * animation is running.
     */
    private final Path getCurrentOverlayBoundsPath() {
        float animatedFraction;
        ValueAnimator valueAnimator = this.overlayAnimator;
        // Shown and idle, so the child draws in full.
        if (valueAnimator == null && this.overlayShown) {
            return null;
        }
        if (valueAnimator != null) {
            animatedFraction = valueAnimator.getAnimatedFraction();
        } else {
            // Hidden and idle: a fraction of 1 cuts away the full height below, leaving an empty
            // clip so nothing is drawn.
            animatedFraction = 1.0f;
        }
        // While showing, the fraction is flipped so the cut shrinks as the animation runs; while
        // hiding it grows. For a height of 600 at animator fraction 0.25, showing keeps the top
        // 150 px visible and hiding keeps the top 450 px.
        if (this.overlayShown) {
            animatedFraction = 1.0f - animatedFraction;
        }
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        rectF.bottom -= rectF.height() * animatedFraction;
        Path path = new Path();
        path.addRect(rectF, Path.Direction.CCW);
        return path;
    }

    public final void animateOverlay(boolean z, boolean z2, Action action) {
        ValueAnimator valueAnimator = this.overlayAnimator;
        // A running animation is ended first, which jumps it to its final value and notifies its
        // listeners before a new state is recorded.
        if (valueAnimator != null) {
            valueAnimator.end();
        }
        this.overlayAnimator = null;
        // Requesting the state already recorded changes nothing and runs the action at once.
        if (z == this.overlayShown) {
            action.run();
            return;
        }
        // The target is stored before any animation starts, so getCurrentOverlayBoundsPath() reads
        // every later fraction against the new state.
        this.overlayShown = z;
        // Without animation, invalidate() redraws with the idle clip of the new state, and the
        // action runs synchronously.
        if (!z2) {
            invalidate();
            action.run();
            return;
        }
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        // Showing lasts 400 ms and hiding 300 ms, both at constant speed.
        ofFloat.setDuration(z ? 400L : 300L);
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.addUpdateListener(new AnimatorUpdateDispatcher(5, this));
        // The action is handed to the TransitionListener instead of being run here.
        ofFloat.addListener(new TransitionListener(this, ofFloat, action, 0));
        // Stored before start(), so getCurrentOverlayBoundsPath() and any later animateOverlay()
        // call already see this animator.
        this.overlayAnimator = ofFloat;
        ofFloat.start();
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void dispatchDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The clip sits between save() and restoreToCount(), so it limits only the children drawn
        // by super.dispatchDraw() and does not carry over to later drawing on the same canvas.
        int save = canvas.save();
        Path currentOverlayBoundsPath = getCurrentOverlayBoundsPath();
        if (currentOverlayBoundsPath != null) {
            canvas.clipPath(currentOverlayBoundsPath);
        }
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * FragmentManager finds a container by its view id, so this is the id that a fragment
     * transaction would name for this view.
     */
    public final int getFragmentId() {
        return this.fragmentContainer.getId();
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        // Returning false lets a touch on the child show its pressed state without the delay used
        // inside scrolling containers.
        return false;
    }

    @Override // android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Layout works in dp: the view's pixel size and each padding value are converted with
        // pxToDpInt before any arithmetic.
        DPRect bounds = new DPRect(AppUtilsKt.pxToDpInt(context, getWidth()), AppUtilsKt.pxToDpInt(getContext(), getHeight()));
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float pxToDpInt = AppUtilsKt.pxToDpInt(context2, getPaddingLeft());
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context3, getPaddingTop());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context4, getPaddingRight());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context5, getPaddingBottom());
        // Moving the origin by the left and top padding and shrinking the size by both sums gives
        // the padded area; a 400 by 600 dp view with 16 padding on every side yields origin 16,16
        // and size 368 by 568.
        bounds.originX += pxToDpInt;
        bounds.originY += pxToDpInt2;
        bounds.sizeWidth -= pxToDpInt + pxToDpInt3;
        bounds.sizeHeight -= pxToDpInt2 + pxToDpInt4;
        FragmentContainerView fragmentContainerView = this.fragmentContainer;
        Context context6 = fragmentContainerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float pxToDpInt5 = AppUtilsKt.pxToDpInt(context6, fragmentContainerView.getMeasuredWidth());
        Context context7 = fragmentContainerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        // The child rect is built by ViewUtils.withSize from the padded bounds and the child's
        // measured size in dp.
        DPRect childRect = ViewUtils.withSize(bounds, new DPSize(pxToDpInt5, AppUtilsKt.pxToDpInt(context7, fragmentContainerView.getMeasuredHeight())));
        // Center the child inside the padded bounds.
        float originX = childRect.originX;
        float f = bounds.sizeWidth - childRect.sizeWidth;
        float f2 = 2;
        // The free width is split in half: a padded width of 368 and a child 300 wide shift the
        // child 34 to the right. After an EXACTLY measure the child normally fills the width and
        // the shift is zero.
        childRect.originX = f / f2 + originX;
        // The vertical position is delegated to ConstraintUtils.centerOffset with the same divisor
        // of 2.
        childRect.originY = ConstraintUtils.centerOffset(bounds.sizeHeight, childRect.sizeHeight, f2, childRect.originY);
        DataUtils2.layoutInRect(fragmentContainerView, childRect);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the incoming specs are read, never their modes, so an AT_MOST size is
        // also handed down to the child as an exact one.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        int max = Math.max((size - getPaddingRight()) - getPaddingLeft(), 0);
        int max2 = Math.max((size2 - getPaddingBottom()) - getPaddingTop(), 0);
        int i3 = View.MeasureSpec.UNSPECIFIED;
        // With EXACTLY the child gets exactly the padded size. A size of
        // zero or less after padding falls back to UNSPECIFIED and the child picks its own size. A
        // width of 400 with padding 16 on each side measures the child at exactly 368.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(max, max > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        if (max2 > 0) {
            i3 = View.MeasureSpec.EXACTLY;
        }
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(max2, i3);
        FragmentContainerView fragmentContainerView = this.fragmentContainer;
        fragmentContainerView.measure(makeMeasureSpec, makeMeasureSpec2);
        // This view asks for the child's measured size plus padding on each axis, passed through
        // ViewHelpers.resolveSize with the incoming spec; a child 368 wide with 16 padding on each
        // side asks for 400.
        setMeasuredDimension(ViewHelpers.resolveSize(fragmentContainerView.getMeasuredWidth() + getPaddingRight() + getPaddingLeft(), widthMeasureSpec), ViewHelpers.resolveSize(fragmentContainerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    public final void setFragmentId(int i) {
        // The id is set on the inner container, not on this view.
        this.fragmentContainer.setId(i);
    }
}
