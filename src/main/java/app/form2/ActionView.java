/*
 * Hosts a single AvailabilityView and keeps it in step with a DelayedControlState. setItem tears
 * down earlier LiveData bindings through clearBindings, which also resets the button to a hidden,
 * blank, non-loading state. It then observes four live values of the state, each feeding a
 * ButtonBinding of a distinct kind. Measuring sizes the view from its child and collapses it to
 * zero height while the child is GONE. Layout converts sizes to dp and places the child inside the
 * view's own bounds.
 */
package app.form2;

import android.content.Context;
import android.view.View;

import app.actions.ActionDispatcher;
import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;
import app.form.DelayedControlAvailability;
import app.form.DelayedControlState;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.lifecycle.binding.LifecycleViewGroup;
import app.lifecycle.binding.LiveDataBinding;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import ui.availability.AvailabilityView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ActionView extends LifecycleViewGroup {
    public final AvailabilityView button;
    /**
     * Handles returned by observe in setItem, or null while nothing is bound; clearBindings
     * releases each one and sets it back to null.
     */
    public LiveDataBinding titleSubscription;
    public LiveDataBinding subtitleSubscription;
    public LiveDataBinding enabledSubscription;
    public LiveDataBinding firedSubscription;

    public ActionView(final Context context) {
        super(context);
        button = new AvailabilityView(context);
        addView(button);
        // The dispatcher is attached once and kept across every setItem and clearBindings call,
        // since neither of them replaces the handler.
        button.setButtonHandler(new ActionDispatcher(28, ActionView.this));
        clearBindings();
    }

    public final DelayedControlState getItem() { return item; }
    /**
     * Current bound state, or null when nothing is bound; setItem assigns it only after the old
     * bindings are cleared.
     */
    public DelayedControlState item;

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Returning false tells the framework to show the child's pressed state without the tap
        // delay used for scrolling containers.
        return false;
    }

    /** Closes a binding; one backed by an executor is shut down and awaited instead. */
    private static void release(final LiveDataBinding binding) {
        if (binding == null) {
            return;
        }
        if (binding instanceof AutoCloseable) {
            binding.close();
            return;
        }
        if (!((Object) binding instanceof ExecutorService)) {
            throw new IllegalArgumentException();
        }
        final ExecutorService service = (ExecutorService) (Object) binding;
        // The common pool is shared by other code, so it is skipped rather than shut down.
        if (service == ForkJoinPool.commonPool()) {
            return;
        }
        boolean terminated = service.isTerminated();
        if (terminated) {
            return;
        }
        service.shutdown();
        boolean interrupted = false;
        // Waits in one-day slices until the executor finishes. The first interrupt switches to
        // shutdownNow, and later interrupts are only noted, so the loop still runs until
        // termination.
        while (!terminated) {
            try {
                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    service.shutdownNow();
                    interrupted = true;
                }
            }
        }
        // Re-asserts the interrupt that was swallowed during the wait, so callers can still see
        // it.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public final void clearBindings() {
        release(titleSubscription);
        titleSubscription = null;
        release(subtitleSubscription);
        subtitleSubscription = null;
        release(enabledSubscription);
        enabledSubscription = null;
        release(firedSubscription);
        firedSubscription = null;
        // After every binding is released, the button is reset to hidden, untitled, a fresh
        // availability and not loading, so a reused view shows nothing from a previous item.
        button.setVisibility(View.GONE);
        button.setButtonTitle("");
        button.setAvailability(new DelayedControlAvailability(0L, ""));
        button.setLoading(false);
    }

    @Override
    public final void onLayout(
        final boolean changed,
        final int a,
        final int b,
        final int c,
        final int d
    ) {
        final Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        final float width = AppUtilsKt.pxToDpInt(context, getWidth());
        final Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        final DPRect parentFrame = new DPRect(width, AppUtilsKt.pxToDpInt(context2, getHeight()));
        final AvailabilityView view = button;
        final Context context3 = view.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        final float width2 = AppUtilsKt.pxToDpInt(context3, view.getMeasuredWidth());
        final Context context4 = view.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        final DPRect frame = ViewUtils.withSize(parentFrame, new DPSize(width2, AppUtilsKt.pxToDpInt(context4, view.getMeasuredHeight())));
        final float originX = frame.originX;
        final float sizeWidth = parentFrame.sizeWidth;
        final float sizeWidth2 = frame.sizeWidth;
        // Centers horizontally by adding half the spare width: a 300dp-wide view with a 200dp
        // child moves the origin right by 50dp.
        frame.originX = originX + (sizeWidth - sizeWidth2) / 2;
        final float originY = frame.originY;
        final float sizeHeight = parentFrame.sizeHeight;
        frame.originY = ConstraintUtils.scaleValue(sizeHeight, frame.sizeHeight, 2, originY);
        DataUtils2.layoutInRect(view, frame);
    }

    @Override
    public final void onMeasure(final int a, final int b) {
        final AvailabilityView childView = button;
        childView.measure(a, b);
        final int resolveSize = ViewHelpers.resolveSize(childView.getMeasuredWidth(), a);
        final int resolveSize2 = ViewHelpers.resolveSize(childView.getMeasuredHeight(), b);
        int resolveSize3;
        // A GONE child, as after clearBindings, collapses this view to zero height while the width
        // still follows the child.
        if (childView.getVisibility() == View.GONE) {
            resolveSize3 = 0;
        } else {
            resolveSize3 = resolveSize2;
        }
        setMeasuredDimension(resolveSize, resolveSize3);
    }

    public final void setItem(final DelayedControlState title) {
        // item is nulled before clearBindings and set again only after the null check, so getItem
        // returns null during teardown and after setItem(null).
        item = null;
        clearBindings();
        if (title == null) {
            return;
        }
        item = title;
        titleSubscription = observe(title.label, new ButtonBinding(
                ActionView.this, 0));
        subtitleSubscription = observe(title.availability, new ButtonBinding(
                ActionView.this, 1));
        enabledSubscription = observe(title.enabled, new ButtonBinding(
                ActionView.this, 2));
        firedSubscription = observe(title.visible, new ButtonBinding(
                ActionView.this, 3));
    }
}
