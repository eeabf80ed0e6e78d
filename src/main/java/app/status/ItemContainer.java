/*
 * Wraps one StatusView child and binds a WizardButtonStates item to four observation handles.
 * setItem drives the data side: it tears down whatever handles the previous item left in the four
 * fields. Then, for a non-null item, it calls the inherited observe once per button state, passing
 * a ViewUpdateAction that carries this container and an index from 0 to 3. onMeasure and onLayout
 * drive the view side: the child is sized to the space inside this group's padding and centred
 * horizontally. onLayout reads the child's measured size, so it relies on onMeasure having run
 * first, as the view framework arranges.
 */
package app.status;

import app.anim.ConstraintUtils;

import kotlin.jvm.internal.Intrinsics;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.lifecycle.binding.LifecycleViewGroup;
import app.lifecycle.binding.LiveDataBinding;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.wizard.WizardButtonStates;

import android.content.Context;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * Hosts a single StatusView and binds it to up to four button states of a WizardButtonStates
 * item, one LiveDataBinding field per state.
 */
public final class ItemContainer extends LifecycleViewGroup {
    /**
     * Handle returned by observe for the item's nextButtonState, or null while no item is set.
     * secondJobs, thirdJobs and fourthJobs hold the back, cancel and finish handles in the same
     * way, and setItem is the only shown code that writes them.
     */
    public LiveDataBinding firstJobs;
    public LiveDataBinding secondJobs;
    public LiveDataBinding thirdJobs;
    public LiveDataBinding fourthJobs;
    /**
     * Current item, or null; setItem clears it before releasing handles and sets it again only
     * after a non-null argument passes the null check.
     */
    public WizardButtonStates item;
    /**
     * Sole child, created and added in the constructor; measure and layout handle only this view.
     */
    public final StatusView contentView;

    public ItemContainer(Context context) {
        super(context);
        StatusView customerRow = new StatusView(context);
        addView(customerRow);
        this.contentView = customerRow;
    }

    public final WizardButtonStates getItem() {
        return this.item;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Layout is computed in dp. The container's pixel width and height become a dp rectangle,
        // and the child's rectangle is positioned inside it before DataUtils2.layoutInRect places
        // the child.
        float boundsWidth = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        DPRect bounds = new DPRect(boundsWidth, AppUtilsKt.pxToDpInt(context2, getHeight()));
        StatusView customerRow = this.contentView;
        Context context3 = customerRow.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float childWidth = AppUtilsKt.pxToDpInt(context3, customerRow.getMeasuredWidth());
        Context context4 = customerRow.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        // Starts the child rectangle from the container bounds with the child's measured size,
        // converted to dp the same way.
        DPRect childRect = ViewUtils.withSize(bounds, new DPSize(childWidth, AppUtilsKt.pxToDpInt(context4, customerRow.getMeasuredHeight())));
        float originX = childRect.originX;
        float outerWidth = bounds.sizeWidth;
        float innerWidth = childRect.sizeWidth;
        // Horizontal centring adds half the leftover width to the origin: a 200 dp container and a
        // 120 dp child give an offset of 40 dp. A child wider than the container gives a negative
        // offset.
        float offsetX = (outerWidth - innerWidth) / 2;
        childRect.originX = originX + offsetX;
        float originY = childRect.originY;
        // The vertical origin is recomputed by ConstraintUtils.scaleValue from the container
        // height, the child height, the divisor 2 and the current origin.
        float scaleValue = ConstraintUtils.scaleValue(bounds.sizeHeight, childRect.sizeHeight, 2, originY);
        childRect.originY = scaleValue;
        DataUtils2.layoutInRect(customerRow, childRect);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        // Space inside the padding, clamped at zero so padding larger than the offered size never
        // gives a negative spec; e.g. 300 px with 10 px padding on each side leaves 280 px.
        int availableWidth = Integer.max(width - (getPaddingRight() + paddingLeft), 0);
        int paddingTop = getPaddingTop();
        int availableHeight = Integer.max(height - (getPaddingBottom() + paddingTop), 0);
        int makeExactSpec = ViewHelpers.makeExactSpec(availableWidth);
        int makeExactSpec2 = ViewHelpers.makeExactSpec(availableHeight);
        StatusView customerRow = this.contentView;
        // The child is forced to exactly the available size, so the container's wanted size below
        // comes out as padding plus that measured size.
        customerRow.measure(makeExactSpec, makeExactSpec2);
        int measuredWidth = customerRow.getMeasuredWidth();
        int measuredHeight = customerRow.getMeasuredHeight();
        int totalWidth = getPaddingLeft() + measuredWidth + getPaddingRight();
        int totalHeight = getPaddingTop() + measuredHeight + getPaddingBottom();
        // ViewHelpers.resolveSize reconciles the wanted size with the parent's spec on each axis.
        setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // False lets the platform show a child's pressed state at once instead of delaying it, a
        // delay meant for scrolling containers.
        return false;
    }

    // Releases the bindings of the previous item before binding the new one.
    public final void setItem(WizardButtonStates item) {
        // Cleared first, so getItem returns null while the old handles are torn down, and it stays
        // null if the new item is null.
        this.item = null;
        LiveDataBinding liveDataBinding = this.firstJobs;
        if (liveDataBinding != null) {
            // Each handle is released the same way. AutoCloseable handles are closed; anything
            // else must be an ExecutorService, or an IllegalArgumentException is thrown and
            // setItem stops before the later fields and the new bindings.
            if (liveDataBinding instanceof AutoCloseable) {
                liveDataBinding.close();
            } else {
                if (!((Object) liveDataBinding instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                ExecutorService executorService = (ExecutorService) (Object) liveDataBinding;
                // The common pool is left running. Otherwise the service is shut down and awaited
                // in one-day waits until it reports termination. The first interrupt triggers
                // shutdownNow and waiting continues; the thread's interrupt flag is then restored
                // so the interrupt is not lost.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean isTerminated = executorService.isTerminated();
                    if (!isTerminated) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        while (!isTerminated) {
                            try {
                                isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }
        // Nulled after release, so a later setItem never releases the same handle twice.
        this.firstJobs = null;
        LiveDataBinding liveDataBinding2 = this.secondJobs;
        if (liveDataBinding2 != null) {
            if (liveDataBinding2 instanceof AutoCloseable) {
                liveDataBinding2.close();
            } else {
                if (!((Object) liveDataBinding2 instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                ExecutorService executorService2 = (ExecutorService) (Object) liveDataBinding2;
                if (executorService2 != ForkJoinPool.commonPool()) {
                    boolean isTerminated2 = executorService2.isTerminated();
                    if (!isTerminated2) {
                        executorService2.shutdown();
                        boolean interrupted2 = false;
                        while (!isTerminated2) {
                            try {
                                isTerminated2 = executorService2.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted2) {
                                    executorService2.shutdownNow();
                                    interrupted2 = true;
                                }
                            }
                        }
                        if (interrupted2) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }
        this.secondJobs = null;
        LiveDataBinding liveDataBinding3 = this.thirdJobs;
        if (liveDataBinding3 != null) {
            if (liveDataBinding3 instanceof AutoCloseable) {
                liveDataBinding3.close();
            } else {
                if (!((Object) liveDataBinding3 instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                ExecutorService executorService3 = (ExecutorService) (Object) liveDataBinding3;
                if (executorService3 != ForkJoinPool.commonPool()) {
                    boolean isTerminated3 = executorService3.isTerminated();
                    if (!isTerminated3) {
                        executorService3.shutdown();
                        boolean interrupted3 = false;
                        while (!isTerminated3) {
                            try {
                                isTerminated3 = executorService3.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted3) {
                                    executorService3.shutdownNow();
                                    interrupted3 = true;
                                }
                            }
                        }
                        if (interrupted3) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }
        this.thirdJobs = null;
        LiveDataBinding liveDataBinding4 = this.fourthJobs;
        if (liveDataBinding4 != null) {
            if (liveDataBinding4 instanceof AutoCloseable) {
                liveDataBinding4.close();
            } else {
                if (!((Object) liveDataBinding4 instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                ExecutorService executorService4 = (ExecutorService) (Object) liveDataBinding4;
                if (executorService4 != ForkJoinPool.commonPool()) {
                    boolean isTerminated4 = executorService4.isTerminated();
                    if (!isTerminated4) {
                        executorService4.shutdown();
                        boolean interrupted4 = false;
                        while (!isTerminated4) {
                            try {
                                isTerminated4 = executorService4.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted4) {
                                    executorService4.shutdownNow();
                                    interrupted4 = true;
                                }
                            }
                        }
                        if (interrupted4) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }
        this.fourthJobs = null;
        // A null item only detaches: the fields stay null and no observers are created.
        if (item == null) {
            return;
        }
        this.item = item;
        // Each button state gets its own ViewUpdateAction with a distinct index, 0 for next
        // through 3 for finish. The returned handles go into the matching fields for the next
        // setItem to release.
        this.firstJobs = observe(item.nextButtonState, new ViewUpdateAction(this, 0));
        this.secondJobs = observe(item.backButtonState, new ViewUpdateAction(this, 1));
        this.thirdJobs = observe(item.cancelButtonState, new ViewUpdateAction(this, 2));
        this.fourthJobs = observe(item.finishButtonState, new ViewUpdateAction(this, 3));
    }
}
