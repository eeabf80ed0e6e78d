/*
 * Hosts one action button whose title, loading, disabled and visible states follow the observable
 * fields of a ButtonState. setBehaviorAndItem first drops any earlier subscriptions through
 * clearBindings, which also resets the button to hidden, untitled and disabled. It then subscribes
 * four BehaviorCallback instances, kinds 0 to 3, through observe. onMeasure limits the button to
 * the space inside the padding, and onLayout converts pixel sizes to dp and places the button
 * inside the padded frame.
 */
package app.form2;

import android.content.Context;
import android.view.View;

import app.anim.ConstraintUtils;
import app.contextmenu.DispatchingClickListener;
import app.coroutine.Intrinsics;
import app.form.ButtonBehaviorAndItem;
import app.form.ButtonState;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.lifecycle.binding.LifecycleViewGroup;
import app.lifecycle.binding.LiveDataBinding;
import app.picker.ActionButton;
import app.selection.YesNo;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public class BehaviorView extends LifecycleViewGroup {
    public final ActionButton progressButton;
    public ButtonBehaviorAndItem behaviorAndItem;
    public LiveDataBinding titleSubscription;
    public LiveDataBinding disabledSubscription;
    public LiveDataBinding visibilitySubscription;
    public LiveDataBinding loadingSubscription;

    public final ButtonBehaviorAndItem getBehaviorAndItem() { return behaviorAndItem; }

    public BehaviorView(final Context context) {
        super(context);
        progressButton = new ActionButton(context);
        addView(progressButton);
        // Clicks on the button go through a DispatchingClickListener built with the code 8 and
        // this view.
        progressButton.setOnClickListener(new DispatchingClickListener(8, BehaviorView.this));
        // Every subscription field is still null here, so only the button reset takes effect, and
        // the view starts hidden before any item is set.
        clearBindings();
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Returning false tells the framework not to delay the pressed state of the child button.
        return false;
    }

    /** Closes a binding; one backed by an executor is shut down and awaited instead. */
    private static void release(final LiveDataBinding binding) {
        // Null is skipped so clearBindings can run when nothing was ever bound.
        if (binding == null) {
            return;
        }
        if (binding instanceof AutoCloseable) {
            binding.close();
            return;
        }
        if (!((Object) binding instanceof ExecutorService)) {
            // A binding that is neither AutoCloseable nor an ExecutorService is rejected with
            // IllegalArgumentException.
            throw new IllegalArgumentException();
        }
        final ExecutorService service = (ExecutorService) (Object) binding;
        // The shared common pool is left running and is never shut down here.
        if (service == ForkJoinPool.commonPool()) {
            return;
        }
        boolean terminated = service.isTerminated();
        if (terminated) {
            return;
        }
        // After shutdown, the loop waits in one-day slices until the service reports termination.
        service.shutdown();
        boolean interrupted = false;
        while (!terminated) {
            try {
                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                // Only the first interruption escalates to shutdownNow; later interruptions are
                // swallowed while the wait continues.
                if (!interrupted) {
                    service.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            // Restores the interrupt flag so callers can still see that an interruption happened
            // during the wait.
            Thread.currentThread().interrupt();
        }
    }

    public final void clearBindings() {
        // Each field is nulled right after release so a later clear never releases the same
        // binding twice.
        release(titleSubscription);
        titleSubscription = null;
        release(disabledSubscription);
        disabledSubscription = null;
        release(visibilitySubscription);
        visibilitySubscription = null;
        release(loadingSubscription);
        loadingSubscription = null;
        final ActionButton actionButton = progressButton;
        // GONE also makes onMeasure report a content height of zero.
        actionButton.setVisibility(View.GONE);
        actionButton.setTitle("");
        actionButton.setEnabled(false);
        actionButton.setBehavior(YesNo.YES);
    }

    @Override
    public final void onLayout(boolean a, int b, int c, int d, int e) {
        final Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        final float width = AppUtilsKt.pxToDpInt(context, getWidth());
        final Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        final float height = AppUtilsKt.pxToDpInt(context2, getHeight());
        // The frame starts from the view's own size in dp and is then inset by the padding below.
        final DPRect parentFrame = new DPRect(width, height);
        final Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        final float left = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        final Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        final float top = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        final Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
        final float right = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        final Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
        final float bottom = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        // Worked example: a width of 200dp with left padding 8 and right padding 12 gives originX
        // plus 8 and a width of 180.
        parentFrame.originX += left;
        parentFrame.originY += top;
        parentFrame.sizeWidth -= left + right;
        parentFrame.sizeHeight -= top + bottom;
        final View view = progressButton;
        final Context context7 = view.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context7);
        final float width2 = AppUtilsKt.pxToDpInt(context7, view.getMeasuredWidth());
        final Context context8 = view.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context8);
        // The button's frame takes its measured size in dp and is derived from the padded frame by
        // ViewUtils.withSize.
        final DPRect frame = ViewUtils.withSize(parentFrame, new DPSize(width2, AppUtilsKt.pxToDpInt(context8, view.getMeasuredHeight())));
        final float originX = frame.originX;
        final float sizeWidth = parentFrame.sizeWidth;
        final float sizeWidth2 = frame.sizeWidth;
        // Centres the button horizontally: with a padded width of 180 and a button width of 100,
        // originX moves right by 40.
        frame.originX = originX + (sizeWidth - sizeWidth2) / 2;
        final float originY = frame.originY;
        final float sizeHeight = parentFrame.sizeHeight;
        // The vertical origin comes from ConstraintUtils.scaleValue with the padded height, the
        // button height, 2 and the current originY.
        frame.originY = ConstraintUtils.scaleValue(sizeHeight, frame.sizeHeight, 2, originY);
        DataUtils2.layoutInRect(view, frame);
    }

    @Override
    public final void onMeasure(final int a, final int b) {
        final int size = View.MeasureSpec.getSize(a);
        final int size2 = View.MeasureSpec.getSize(b);
        // The space left after padding is clamped at zero: a size of 10 with 16 of padding gives
        // 0.
        final int n2 = size - (getPaddingLeft() + getPaddingRight());
        int n3;
        if (n2 < 0) {
            n3 = 0;
        } else {
            n3 = n2;
        }
        final int n5 = size2 - (getPaddingTop() + getPaddingBottom());
        int n4;
        if (n5 < 0) {
            n4 = 0;
        } else {
            n4 = n5;
        }
        // At-most specs let the button be smaller than the available space but never larger.
        final int atMostSpec = ViewHelpers.makeAtMostSpec(n3);
        final int atMostSpec2 = ViewHelpers.makeAtMostSpec(n4);
        final View childAt = progressButton;
        childAt.measure(atMostSpec, atMostSpec2);
        // The width always includes the button's measured width, even when it is GONE, while the
        // height drops to zero in that case.
        final int n = childAt.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        final int height;
        if (childAt.getVisibility() == View.GONE) {
            height = 0;
        } else {
            height = childAt.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        // resolveSize reconciles the desired size with the parent's measure specs.
        setMeasuredDimension(ViewHelpers.resolveSize(n, a), ViewHelpers.resolveSize(height, b));
    }

    public final void setBehaviorAndItem(final ButtonBehaviorAndItem availability) {
        // The old item is forgotten before bindings are released, so a null argument leaves the
        // view reset with no item.
        behaviorAndItem = null;
        clearBindings();
        if (availability == null) {
            return;
        }
        final YesNo behavior = availability.behavior;
        behaviorAndItem = availability;
        progressButton.setBehavior(behavior);
        final ButtonState item = availability.item;
        // Each subscription is stored in its field so clearBindings can release it later; label
        // maps to kind 0, loading to 1, disabled to 2 and visible to 3.
        titleSubscription = observe(item.label, new BehaviorCallback(BehaviorView.this, 0));
        loadingSubscription = observe(item.loading, new BehaviorCallback(BehaviorView.this, 1));
        disabledSubscription = observe(item.disabled, new BehaviorCallback(BehaviorView.this, 2));
        visibilitySubscription = observe(item.visible, new BehaviorCallback(BehaviorView.this, 3));
    }
}
