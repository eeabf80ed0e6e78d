/*
 * Shows an action button that can be held back until a target time. A countdown text and a dots
 * loading indicator sit in the same centered spot. The availability value carries the target time
 * and a format string; setAvailability stops a running countdown, stores the new value and calls
 * updateCountdown. updateCountdown then either ends the countdown or writes the remaining time and
 * starts a lifecycle job. updateVisibility and setLoading decide which child is seen, while
 * attachLifecycle and detachLifecycle restart or cancel the countdown job with the owner's
 * lifecycle. Measuring caps the width by button size and takes its height from the tallest child.
 */
package ui.availability;

import app.actions.ActionDispatcher;
import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.contextmenu.DispatchingClickListener;
import app.form.DelayedControlAvailability;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.lifecycle.binding.LifecycleViewGroup;
import app.picker.ActionButton;
import app.preview2.PreviewSource;
import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.LayoutUtils;
import app.util5.MiscUtils;
import app.util5.ParcelAndBundleUtils;
import app.util5.RectUtils;
import app.util5.ViewDataUtils;
import app.util5.ViewUtils;
import app.view.DotsLoaderView;
import request.Action;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class AvailabilityView extends LifecycleViewGroup {

    public final DotsLoaderView loadingIndicator;

    public final ActionButton actionButton;

    public final TextView countdownText;

    /**
     * Holds the target time, compared against System.currentTimeMillis, and the format used for
     * the countdown text.
     */
    public DelayedControlAvailability availability;

    /**
     * In this class, this field is only read and written through its accessors.
     */
    public Action buttonHandler;

    /**
     * True while the target time lies in the future. It hides the button and decides whether
     * attachLifecycle restarts the countdown.
     */
    public boolean countingDown;

    /**
     * Holds the most recent job from launchLifecycleJob. It is cancelled on detach, and closed or
     * shut down when a new availability replaces a running countdown.
     */
    public PreviewSource countdownExecutor;

    public AvailabilityView(Context context) {
        super(context);
        TextView textView = new TextView(context);
        textView.setGravity(177);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        textView.setTextColor(StatusUiUtils.getStatusColor(context, DialogAction.NOTE));
        this.countdownText = textView;
        this.actionButton = new ActionButton(context);
        DotsLoaderView dotsLoaderView = new DotsLoaderView(context);
        ParcelAndBundleUtils.applyDotStyle(dotsLoaderView);
        this.loadingIndicator = dotsLoaderView;
        addView(this.countdownText);
        addView(this.actionButton);
        addView(this.loadingIndicator);
        // Padding comes from a size read from the context.
        ViewUtils.setPaddingSize(this, LayoutUtils.getSizeFromContext(context));
        // The countdown text and the loader start GONE, so only the button shows until a countdown
        // or loading begins.
        this.countdownText.setVisibility(View.GONE);
        this.loadingIndicator.setVisibility(View.GONE);
        this.actionButton.setOnClickListener(new DispatchingClickListener(4, this));
        // The initial availability has time 0, which is already in the past, so updateCountdown
        // ends at once for it.
        this.availability = new DelayedControlAvailability(0L, "");
    }

    /**
     * The button turns INVISIBLE, still taking space, while loading or counting down, and the
     * countdown text is VISIBLE exactly when the button is INVISIBLE. For example, a GONE loader
     * with countingDown true gives an INVISIBLE button and VISIBLE text.
     */
    public final void updateVisibility() {
        this.actionButton.setVisibility(this.loadingIndicator.getVisibility() == View.VISIBLE || this.countingDown ? View.INVISIBLE : View.VISIBLE);
        this.countdownText.setVisibility(this.actionButton.getVisibility() != View.INVISIBLE ? View.GONE : View.VISIBLE);
    }

    public final void updateCountdown() {
        // The remaining time is in milliseconds. For example, a target 90000 ms ahead passes 90000
        // to formatDuration, and the result goes into descriptionFormat.
        long currentTimeMillis = this.availability.time - System.currentTimeMillis();
        // Zero or a negative value means the time has passed: the flag clears, the text empties
        // and no new job is started.
        if (currentTimeMillis <= 0) {
            this.countingDown = false;
            this.countdownText.setText((CharSequence) null);
            updateVisibility();
            return;
        }
        this.countingDown = true;
        // String.format throws if descriptionFormat has a specifier that the single duration
        // string cannot fill.
        this.countdownText.setText(String.format(this.availability.descriptionFormat, MiscUtils.formatDuration(currentTimeMillis)));
        updateVisibility();
        // A job is started only when a lifecycle owner is assigned. Without one, the text shows a
        // single snapshot until attachLifecycle calls this again.
        LifecycleOwner assignedLifecycleOwner = getAssignedLifecycleOwner();
        if (assignedLifecycleOwner != null) {
            Lifecycle lifecycle = assignedLifecycleOwner.getLifecycle();
            if (lifecycle != null) {
                // Each call replaces countdownExecutor with a new job, launched with a 250 ms
                // argument and an ActionDispatcher bound to this view.
                this.countdownExecutor = ViewDataUtils.launchLifecycleJob(lifecycle, 250L, new ActionDispatcher(25, this));
            }
        }
    }

    public final String getButtonTitle() {
        return this.actionButton.getTitle();
    }

    public final Action getButtonHandler() {
        return this.buttonHandler;
    }

    public final DelayedControlAvailability getAvailability() {
        return this.availability;
    }

    @Override
    public final void attachLifecycle(LifecycleOwner lifecycleOwner) {
        super.attachLifecycle(lifecycleOwner);
        // Only a countdown still in progress is resumed; one that has ended or never started stays
        // as it is.
        if (!this.countingDown) {
            return;
        }
        updateCountdown();
    }

    @Override
    public final void detachLifecycle() {
        super.detachLifecycle();
        // Cancels the pending job when the lifecycle goes away. countingDown is left true, so a
        // later attach resumes the countdown.
        PreviewSource previewSource = this.countdownExecutor;
        if (previewSource != null) {
            previewSource.cancelRequest();
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        // The starting rectangle is the view size in dp, and the padding, converted to dp, is then
        // removed from each side.
        float pxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        DPRect dPRect = new DPRect(pxToDpInt, AppUtilsKt.pxToDpInt(context2, getHeight()));
        Context context3 = getContext();
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        float pxToDpInt5 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        dPRect.originX += pxToDpInt2;
        dPRect.originY += pxToDpInt3;
        dPRect.sizeWidth -= pxToDpInt2 + pxToDpInt4;
        dPRect.sizeHeight -= pxToDpInt3 + pxToDpInt5;
        // All three children are centered in the content area.
        View buttonView = this.actionButton;
        Context context7 = buttonView.getContext();
        float pxToDpInt6 = AppUtilsKt.pxToDpInt(context7, buttonView.getMeasuredWidth());
        Context context8 = buttonView.getContext();
        DPRect withSize = RectUtils.withSize(dPRect, new DPSize(pxToDpInt6, AppUtilsKt.pxToDpInt(context8, buttonView.getMeasuredHeight())));
        // Half the free width is added for horizontal centering. For example, 320 dp of free width
        // and a 120 dp button shift the button right by 100 dp.
        withSize.originX = ((dPRect.sizeWidth - withSize.sizeWidth) / 2.0f) + withSize.originX;
        // scaleValue receives the free height, the child height, a divisor of 2 and the current
        // origin; the other two children use it the same way.
        withSize.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize.sizeHeight, 2.0f, withSize.originY);
        DataUtils2.layoutInRect(buttonView, withSize);
        TextView textView = this.countdownText;
        Context context9 = textView.getContext();
        float textWidth = ConstraintUtils.measuredWidthInDp(context9, "getContext(...)", textView, context9);
        Context context10 = textView.getContext();
        float textHeight = ConstraintUtils.measuredHeightInDp(context10, "getContext(...)", textView, context10);
        DPRect withSize2 = RectUtils.withSize(dPRect, new DPSize(textWidth, textHeight));
        withSize2.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, withSize2.sizeWidth, 2.0f, withSize2.originX);
        withSize2.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize2.sizeHeight, 2.0f, withSize2.originY);
        DataUtils2.layoutInRect(textView, withSize2);
        // The loader goes in the same spot as the button and the text, so only visibility decides
        // which of these overlapping children is seen.
        View loaderView = this.loadingIndicator;
        Context context13 = loaderView.getContext();
        float pxToDpInt7 = AppUtilsKt.pxToDpInt(context13, loaderView.getMeasuredWidth());
        Context context14 = loaderView.getContext();
        DPRect withSize3 = RectUtils.withSize(dPRect, new DPSize(pxToDpInt7, AppUtilsKt.pxToDpInt(context14, loaderView.getMeasuredHeight())));
        withSize3.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, withSize3.sizeWidth, 2.0f, withSize3.originX);
        withSize3.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize3.sizeHeight, 2.0f, withSize3.originY);
        DataUtils2.layoutInRect(loaderView, withSize3);
    }

    /**
     * Returning false makes child pressed states show at once, since this container does not
     * scroll.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public final void setAvailability(DelayedControlAvailability delayedControlAvailability) {
        // The teardown runs only while counting down; otherwise updateCountdown may simply
        // overwrite the old job reference.
        if (this.countingDown) {
            // Stop the running countdown job before switching to the new availability.
            int interrupted = 0;
            this.countingDown = false;
            PreviewSource previewSource = this.countdownExecutor;
            if (previewSource != null) {
                // An AutoCloseable job is closed, and an ExecutorService other than the common
                // pool is shut down. Any other type throws IllegalArgumentException.
                if (previewSource instanceof AutoCloseable) {
                    previewSource.close();
                } else if ((Object) previewSource instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) (Object) previewSource;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean isTerminated = executorService.isTerminated();
                        if (!isTerminated) {
                            executorService.shutdown();
                            // The loop waits in one-day steps until termination; the first
                            // interrupt triggers shutdownNow, and the loop keeps waiting.
                            while (!isTerminated) {
                                try {
                                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (interrupted == 0) {
                                        executorService.shutdownNow();
                                        interrupted = 1;
                                    }
                                }
                            }
                            if (interrupted != 0) {
                                // The interrupt flag is restored after waiting so that callers
                                // still see the interruption.
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // The job reference and the text are cleared before the new value is stored, so the
            // new countdown starts from a blank state.
            this.countdownExecutor = null;
            this.countdownText.setText((CharSequence) null);
            updateVisibility();
        }
        this.availability = delayedControlAvailability;
        // Starts or ends the countdown for the new value right away, based on how its time
        // compares with now.
        updateCountdown();
    }

    public final void setButtonHandler(Action action) {
        this.buttonHandler = action;
    }

    public final void setButtonTitle(String str) {
        this.actionButton.setTitle(str);
    }

    public final void setLoading(boolean z) {
        // The loader is shown or removed from layout, and the button's visibility then follows
        // through updateVisibility.
        this.loadingIndicator.setVisibility(z ? View.VISIBLE : View.GONE);
        updateVisibility();
        // This sets the countdown text from the loader alone, replacing updateVisibility's choice:
        // VISIBLE when not loading, GONE when loading.
        this.countdownText.setVisibility(this.loadingIndicator.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size3 = View.MeasureSpec.getSize(widthMeasureSpec);
        int size4 = View.MeasureSpec.getSize(heightMeasureSpec);
        Context context = getContext();
        // The context is cast to PreviewStore; ordinals other than 0 and 1 throw
        // NoWhenBranchException.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        // Content width is capped at a size-dependent maximum.
        float maxWidthDp;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            // The cap is 370 dp for ordinal 1 and 320 dp for ordinal 0.
            maxWidthDp = 370.0f;
        } else {
            maxWidthDp = 320.0f;
        }
        int maxWidth = AppUtilsKt.dpToPx(context, maxWidthDp);
        int max = Math.max((size3 - getPaddingRight()) - getPaddingLeft(), 0);
        // For example, a 400 px spec with 16 px padding on each side gives 368 px, and a 320 px
        // cap at 1x density reduces it to 320 px.
        int min = Math.min(max, maxWidth);
        int max2 = Math.max((size4 - getPaddingBottom()) - getPaddingTop(), 0);
        // All three children share the same at-most specs because they occupy the same spot.
        int makeAtMostSpec = ViewUtils.makeAtMostSpec(min);
        int makeAtMostSpec2 = ViewUtils.makeAtMostSpec(max2);
        TextView textView = this.countdownText;
        textView.measure(makeAtMostSpec, makeAtMostSpec2);
        View buttonView = this.actionButton;
        buttonView.measure(makeAtMostSpec, makeAtMostSpec2);
        View loaderView = this.loadingIndicator;
        loaderView.measure(makeAtMostSpec, makeAtMostSpec2);
        // The height is the taller of the button and the loader, even when these are hidden. It is
        // raised to the text height only when the text is VISIBLE.
        int max3 = Math.max(buttonView.getMeasuredHeight(), loaderView.getMeasuredHeight());
        if (textView.getVisibility() == View.VISIBLE && max3 < textView.getMeasuredHeight()) {
            max3 = textView.getMeasuredHeight();
        }
        // The width is the capped content width rather than any child's width, plus both paddings.
        int paddingLeft = getPaddingLeft() + min;
        int paddingRight = getPaddingRight() + paddingLeft;
        int paddingTop = getPaddingTop() + max3;
        int paddingBottom = getPaddingBottom() + paddingTop;
        // resolveSize reconciles each wanted size with its parent spec.
        setMeasuredDimension(ViewUtils.resolveSize(paddingRight, widthMeasureSpec), ViewUtils.resolveSize(paddingBottom, heightMeasureSpec));
    }
}
