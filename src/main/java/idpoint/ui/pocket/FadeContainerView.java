/*
 * Hosts one FragmentContainerView, centered inside the padding, and shows or hides it by fading
 * the child's alpha. animateVisibility() ends any running fade, records the target in visible, and
 * then either sets the alpha directly or runs a 333 ms ObjectAnimator kept in animator. The child
 * starts at alpha 0 with visible false, so the first show fades in from transparent. Measuring
 * passes the padded size to the child; layout converts sizes to dp and centers the child inside
 * the padded bounds.
 */
package idpoint.ui.pocket;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.FragmentContainerView;

import kotlin.jvm.internal.Intrinsics;

import app.anim.ConstraintUtils;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.ItemRole;
import app.selection.SceneContextWrapper;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import animation.AnimationEndListener;

import request.Action;

public final class FadeContainerView extends ViewGroup {
    public ObjectAnimator animator;
    /**
     * Created after the ViewGroup constructor has run, so getContext() already gives the scene
     * context.
     */
    public final FragmentContainerView fragmentContainer = new FragmentContainerView(getContext());
    public boolean visible;

    public FadeContainerView(SceneContextWrapper sceneContextWrapper) {
        super(sceneContextWrapper);
        FragmentContainerView fragmentContainerView = this.fragmentContainer;
        fragmentContainerView.setBackgroundColor(StatusUiUtils.getBackgroundColor(sceneContextWrapper, ItemRole.DEFAULT));
        // Starting fully transparent matches visible being false, so a first show fades from 0
        // with no jump.
        fragmentContainerView.setAlpha(0.0f);
        addView(fragmentContainerView);
    }

    public final void animateVisibility(boolean z, boolean z2, Action action) {
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator != null) {
            // Ending a running fade snaps the alpha to its final value and notifies its listeners,
            // so the new fade starts from a settled alpha.
            objectAnimator.end();
        }
        this.animator = null;
        // Asking for the current state leaves the alpha alone and runs the action right away.
        if (z == this.visible) {
            action.run();
            return;
        }
        this.visible = z;
        float f = 1.0f;
        // f2 is the start alpha and f the target: showing goes from 0 to 1, hiding from 1 to 0.
        float f2 = z ? 0.0f : 1.0f;
        if (!z) {
            f = 0.0f;
        }
        FragmentContainerView fragmentContainerView = this.fragmentContainer;
        // Without animation the alpha jumps straight to the target and the action runs
        // synchronously.
        if (!z2) {
            fragmentContainerView.setAlpha(f);
            action.run();
            return;
        }
        // The fade starts at f2 rather than reading the current alpha. The previous fade was ended
        // and the state has flipped, so the alpha already sits at f2 unless something else changed
        // it.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(fragmentContainerView, View.ALPHA, f2, f);
        ofFloat.setDuration(333);
        // Decelerating on show makes the fade-in fastest at first; accelerating on hide makes the
        // fade-out speed up toward transparent.
        ofFloat.setInterpolator(z ? new DecelerateInterpolator() : new AccelerateInterpolator());
        // The action goes to the AnimationEndListener instead of running here.
        ofFloat.addListener(new AnimationEndListener(this, action, 4));
        this.animator = ofFloat;
        ofFloat.start();
    }

    public final int getFragmentId() {
        return this.fragmentContainer.getId();
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override // android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // All layout arithmetic is done in dp, converting the pixel size and each padding value
        // with pxToDpInt first.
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
        // A 320 by 480 dp view with padding 8 left, 12 right and 10 top and bottom gives a padded
        // origin of 8,10 and a size of 300 by 460.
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
        DPRect childRect = ViewUtils.withSize(bounds, new DPSize(pxToDpInt5, AppUtilsKt.pxToDpInt(context7, fragmentContainerView.getMeasuredHeight())));
        // Center the child inside the padded bounds.
        float originX = childRect.originX;
        float f = bounds.sizeWidth - childRect.sizeWidth;
        float f2 = 2;
        // A padded width of 300 and a child 240 wide give an offset of 30. When the child was
        // measured EXACTLY it normally fills the width and the offset is zero.
        childRect.originX = f / f2 + originX;
        // Vertical placement uses ConstraintUtils.centerOffset with the same divisor of 2.
        childRect.originY = ConstraintUtils.centerOffset(bounds.sizeHeight, childRect.sizeHeight, f2, childRect.originY);
        DataUtils2.layoutInRect(fragmentContainerView, childRect);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the incoming specs are used; their modes are ignored, so an AT_MOST
        // bound is passed to the child as an exact size.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        int max = Math.max((size - getPaddingRight()) - getPaddingLeft(), 0);
        int max2 = Math.max((size2 - getPaddingBottom()) - getPaddingTop(), 0);
        int i3 = View.MeasureSpec.UNSPECIFIED;
        // With EXACTLY the child gets exactly the padded size. A size of
        // zero or less after padding falls back to UNSPECIFIED. A height of 600 with padding 20
        // top and bottom gives the child exactly 560.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(max, max > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        if (max2 > 0) {
            i3 = View.MeasureSpec.EXACTLY;
        }
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(max2, i3);
        FragmentContainerView fragmentContainerView = this.fragmentContainer;
        fragmentContainerView.measure(makeMeasureSpec, makeMeasureSpec2);
        // Reports the child's size plus padding through ViewHelpers.resolveSize; a child 560 high
        // with 20 padding at the top and bottom asks for 600.
        setMeasuredDimension(ViewHelpers.resolveSize(fragmentContainerView.getMeasuredWidth() + getPaddingRight() + getPaddingLeft(), widthMeasureSpec), ViewHelpers.resolveSize(fragmentContainerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    public final void setFragmentId(int i) {
        // The id lives on the inner container, which is where a fragment would be placed.
        this.fragmentContainer.setId(i);
    }
}
