/*
 * Shows a status panel with an optional caption line at the top and a loading indicator with an
 * info line centered below it. Every size comes from the button size that the hosting PreviewStore
 * context reports. onMeasure measures the three children inside the padded space, which is capped
 * at 520 or 680 dp wide, and marks the info line INVISIBLE when it cannot fit under the icon.
 * onLayout then reads that visibility and the measured sizes to place the children in dp. Two
 * optional pending tasks, with delays of 2.5 and 3.5, are posted on attach and dropped by
 * setReady; any still set at detach are run directly.
 */
package app.caption;

import app.anim.ConstraintUtils;

import app.auth.TaskRunnable;

import app.callback.NoWhenBranchException;

import app.coroutine.Intrinsics;

import app.flow.ViewRunnable;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.picker.LoadingIndicatorView;

import app.selection.Captionable;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.ui.util.StatusUiUtils;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.TaskUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.view.InsetsFrameLayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import widget.AppTextView;

/**
 * The Context must be a PreviewStore: every size lookup casts getContext() to it, so any other
 * context fails with ClassCastException.
 */
public final class CaptionView extends InsetsFrameLayout implements Captionable {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Handle for the posted short-delay callback. While it is non-null, scheduleTimers will not
     * post shortTask again.
     */
    public ViewRunnable shortTimer;

    /**
     * Pending work for the 2.5 delay. cancelTimers sets it to null, and onDetachedFromWindow runs
     * it if it is still set at that point.
     */
    public TaskRunnable shortTask;

    /**
     * Handle for the posted long-delay callback. While it is non-null, scheduleTimers will not
     * post longTask again.
     */
    public ViewRunnable longTimer;

    /**
     * Pending work for the 3.5 delay, handled the same way as shortTask.
     */
    public ActionTask longTask;

    /**
     * Top caption line. It is GONE whenever the caption is null, and getCaption and both layout
     * passes depend on that state.
     */
    public final AppTextView captionView;

    public final LoadingIndicatorView iconView;

    /**
     * Info line under the indicator. Its visibility is decided by onMeasure, not by setInfo.
     */
    public final TextView infoView;

    public CaptionView(Context context) {
        super(context);
        AppTextView captionText = new AppTextView(context, null);
        captionText.setEllipsize(TextUtils.TruncateAt.END);
        captionText.setGravity(49);
        captionText.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        // Both text views take the MASTER section color.
        SyncRole role = SyncRole.MASTER;
        captionText.setTextColor(StatusUiUtils.getSectionColor(context, role));
        captionView = captionText;
        iconView = new LoadingIndicatorView(context);
        TextView view = new TextView(context);
        view.setGravity(177);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
        view.setTextColor(StatusUiUtils.getSectionColor(context, role));
        infoView = view;
        setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));
        DPSize paddingDp;
        // Button size ordinal 0 gives 16 by 14 dp and ordinal 1 gives 22 by 20 dp; any other
        // ordinal throws NoWhenBranchException. The same pairs are used again as gaps in onMeasure
        // and onLayout.
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            default: {
                throw new NoWhenBranchException();
            }
            case 0:
                paddingDp = new DPSize(16.0F, 14.0F);
                break;
            case 1:
                paddingDp = new DPSize(22.0F, 20.0F);
                break;
        }
        ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(context, paddingDp));
        setClickable(true);
        // Children are added in the order caption, icon, info. The measure and layout code reaches
        // them through the fields, not by index.
        addView(captionView);
        addView(iconView);
        addView(infoView);
        // The caption starts hidden, so getCaption returns null until setCaption receives non-null
        // text.
        captionView.setVisibility(View.GONE);
    }

    /**
     * Returns the text only while the caption is VISIBLE and null otherwise, which matches
     * setCaption hiding the view for null input.
     */
    public String getCaption() {
        AppTextView captionText = captionView;
        String s = captionText.getText().toString();
        if (captionText.getVisibility() == View.VISIBLE)
            return s;
        return null;
    }

    /**
     * Returns the text even when onMeasure has made the info line INVISIBLE.
     */
    public final String getInfo() {
        CharSequence text = infoView.getText();
        if (text != null)
            return text.toString();
        return null;
    }

    // Starts the delayed callbacks for pending tasks that have no timer yet.
    public final void scheduleTimers() {
        isAttachedToWindow();
        TaskRunnable task = shortTask;
        ActionTask session = null;
        if (task != null) {
            if (shortTimer != null)
                task = null;
            if (task != null)
                shortTimer = TaskUtils.postDelayedAction(this, 2.5F, new ClearTask(this, task, 0));
        }
        // The long task follows the same rule: it is posted only when it is set and longTimer is
        // still null, with index 1 passed to ClearTask instead of 0.
        ActionTask longCandidate = longTask;
        if (longCandidate != null) {
            if (longTimer == null)
                session = longCandidate;
            if (session != null)
                longTimer = TaskUtils.postDelayedAction(this, 3.5F, new ClearTask(this, session, 1));
        }
    }

    // Drops the pending tasks and closes both timers, waiting for executor-backed ones to finish.
    public final void cancelTimers() {
        // The tasks are cleared first, so a caller that needs them, such as onDetachedFromWindow,
        // must read them before calling this.
        shortTask = null;
        longTask = null;
        ViewRunnable timer = shortTimer;
        int interruptedLater = 0;
        if (timer != null) {
            // An AutoCloseable timer is closed directly. Any other timer must be an
            // ExecutorService, or an IllegalArgumentException is thrown and shortTimer is left
            // set.
            if (timer instanceof AutoCloseable) {
                timer.close();
            } else {
                if (!((Object) timer instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                ExecutorService service = (ExecutorService) (Object) timer;
                // The common pool is left running because the whole process shares it.
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        // After shutdown, the loop waits in one-day slices until the executor
                        // terminates. The first interrupt escalates to shutdownNow, and later
                        // interrupts only keep the wait going.
                        service.shutdown();
                        int interrupted = 0;
                        while (true) {
                            if (terminated)
                                break;
                            try {
                                boolean termination = service.awaitTermination(1L, TimeUnit.DAYS);
                                terminated = termination;
                            } catch (InterruptedException e) {
                                if (interrupted == 0) {
                                    service.shutdownNow();
                                    interrupted = 1;
                                }
                            }
                        }
                        // The interrupt swallowed while waiting is restored, so callers further up
                        // still see it.
                        if (interrupted != 0)
                            Thread.currentThread().interrupt();
                    }
                }
            }
        }
        // Clearing the handle lets a later scheduleTimers post a fresh callback.
        shortTimer = null;
        ViewRunnable longRunner = longTimer;
        // Same close sequence as for the short timer, with interruptedLater tracking interrupts.
        if (longRunner != null) {
            if (longRunner instanceof AutoCloseable) {
                longRunner.close();
            } else {
                if (!((Object) longRunner instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                ExecutorService service = (ExecutorService) (Object) longRunner;
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        while (true) {
                            if (terminated)
                                break;
                            try {
                                boolean termination = service.awaitTermination(1L, TimeUnit.DAYS);
                                terminated = termination;
                            } catch (InterruptedException e) {
                                if (interruptedLater == 0) {
                                    service.shutdownNow();
                                    interruptedLater = 1;
                                }
                            }
                        }
                        if (interruptedLater != 0)
                            Thread.currentThread().interrupt();
                    }
                }
            }
        }
        longTimer = null;
    }

    /**
     * Only the text changes here; whether the line shows is settled by the next measure pass.
     */
    public final void setInfo(String info) {
        infoView.setText(info);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Pending tasks are dropped without being run, unlike on detach, before the indicator switches
     * state.
     */
    public final void setReady(boolean ready) {
        cancelTimers();
        iconView.setReady(ready);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach. Tasks whose timer survived an earlier attach are not posted twice.
        scheduleTimers();
    }

    @Override
    public void setCaption(String caption) {
        AppTextView captionText = captionView;
        captionText.setText(caption);
        // A null caption makes the view GONE, which removes both its height and its gap from
        // measuring and layout.
        captionText.setVisibility((caption != null ? 1 : 0) == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The tasks are read before cancelTimers nulls them, then run synchronously so their work
        // still happens when the view leaves the window.
        TaskRunnable task = shortTask;
        ActionTask session = longTask;
        cancelTimers();
        if (task != null)
            task.run();
        if (session != null)
            session.run();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpression("getContext(...)", context);
        float widthDp = AppUtilsKt.pxToDp(context, getWidth());
        Context heightContext = getContext();
        Intrinsics.checkNotNullExpression("getContext(...)", heightContext);
        float heightDp = AppUtilsKt.pxToDp(heightContext, getHeight());
        DPRect rect = new DPRect(widthDp, heightDp);
        Context leftContext = getContext();
        Intrinsics.checkNotNullExpression("getContext(...)", leftContext);
        float paddingLeftDp = AppUtilsKt.pxToDp(leftContext, getPaddingLeft());
        Context topContext = getContext();
        Intrinsics.checkNotNullExpression("getContext(...)", topContext);
        float paddingTopDp = AppUtilsKt.pxToDp(topContext, getPaddingTop());
        Context rightContext = getContext();
        Intrinsics.checkNotNullExpression("getContext(...)", rightContext);
        float paddingRightDp = AppUtilsKt.pxToDp(rightContext, getPaddingRight());
        Context bottomContext = getContext();
        Intrinsics.checkNotNullExpression("getContext(...)", bottomContext);
        float paddingBottomDp = AppUtilsKt.pxToDp(bottomContext, getPaddingBottom());
        // Example: with 16 dp left and right padding and 14 dp top and bottom padding, a 400 by
        // 300 dp view moves the origin by (16, 14) and shrinks to 368 by 272 dp.
        rect.originX += paddingLeftDp;
        rect.originY += paddingTopDp;
        rect.sizeWidth -= paddingLeftDp + paddingRightDp;
        rect.sizeHeight -= paddingTopDp + paddingBottomDp;
        float rectWidth = rect.sizeWidth;
        Context context6 = getContext();
        Intrinsics.checkNotNullExpression("getContext(...)", context6);
        float threshold;
        switch (((PreviewStore) context6).getButtonSize().ordinal()) {
            default:
                throw new NoWhenBranchException();
            case 0:
                threshold = 520.0F;
                break;
            case 1:
                threshold = 680.0F;
                break;
        }
        // When the content is wider than 520 dp (680 dp for the larger button size), it is
        // narrowed with ViewUtils.limitWidth. onMeasure caps the width at the same values.
        if (rectWidth > threshold) {
            Context context7 = getContext();
            Intrinsics.checkNotNullExpression("getContext(...)", context7);
            int interruptedLater;
            switch (((PreviewStore) context7).getButtonSize().ordinal()) {
                default:
                    throw new NoWhenBranchException();
                case 0:
                    interruptedLater = 520;
                    break;
                case 1:
                    interruptedLater = 680;
                    break;
            }
            float centerWidth = interruptedLater;
            ViewUtils.limitWidth(rect, centerWidth);
        }
        // The gap pairs repeat the padding values; only their height is read below.
        Context context7 = getContext();
        Intrinsics.checkNotNullExpression("getContext(...)", context7);
        DPSize infoGap;
        switch (((PreviewStore) context7).getButtonSize().ordinal()) {
            default:
                throw new NoWhenBranchException();
            case 0:
                infoGap = new DPSize(16.0F, 14.0F);
                break;
            case 1:
                infoGap = new DPSize(22.0F, 20.0F);
                break;
        }
        Context context8 = getContext();
        Intrinsics.checkNotNullExpression("getContext(...)", context8);
        DPSize captionGap;
        switch (((PreviewStore) context8).getButtonSize().ordinal()) {
            default:
                throw new NoWhenBranchException();
            case 0:
                captionGap = new DPSize(16.0F, 14.0F);
                break;
            case 1:
                captionGap = new DPSize(22.0F, 20.0F);
                break;
        }
        AppTextView captionText = captionView;
        Context captionContext = captionText.getContext();
        float captionWidth = ConstraintUtils.measuredWidthInDp(captionContext, "getContext(...)", captionText, captionContext);
        Context captionContext2 = captionText.getContext();
        float captionHeight = ConstraintUtils.measuredHeightInDp(captionContext2, "getContext(...)", captionText, captionContext2);
        DPRect captionRect = ViewUtils.rectOfSize(rect, new DPSize(captionWidth, captionHeight));
        float captionOriginX = captionRect.originX;
        // Centers the caption horizontally. In a 400 dp rect, a 100 dp caption gets 150 dp added
        // to its origin.
        float freeWidth = rect.sizeWidth - captionRect.sizeWidth;
        float two = (float) 2;
        captionRect.originX = freeWidth / two + captionOriginX;
        DataUtils2.layoutInRect(captionText, captionRect);
        // A visible caption takes its height plus the caption gap off the top, for example 24 + 14
        // = 38 dp. A GONE caption leaves the whole rect to the icon and info.
        if (captionText.getVisibility() == View.VISIBLE) {
            float topY = rect.originY;
            float gapHeight = captionRect.sizeHeight + captionGap.height;
            rect.originY = topY + gapHeight;
            rect.sizeHeight -= gapHeight;
        }
        LoadingIndicatorView iconView = this.iconView;
        Context iconContext = iconView.getContext();
        Intrinsics.checkNotNullExpression("getContext(...)", iconContext);
        float iconWidthDp = AppUtilsKt.pxToDp(iconContext, iconView.getMeasuredWidth());
        Context iconContext2 = iconView.getContext();
        Intrinsics.checkNotNullExpression("getContext(...)", iconContext2);
        float iconHeightDp = AppUtilsKt.pxToDp(iconContext2, iconView.getMeasuredHeight());
        DPRect iconRect = ViewUtils.rectOfSize(rect, new DPSize(iconWidthDp, iconHeightDp));
        TextView info = infoView;
        Context infoContext = info.getContext();
        float infoWidth = ConstraintUtils.measuredWidthInDp(infoContext, "getContext(...)", info, infoContext);
        Context infoContext2 = info.getContext();
        float infoHeight = ConstraintUtils.measuredHeightInDp(infoContext2, "getContext(...)", info, infoContext2);
        DPRect infoRect = ViewUtils.rectOfSize(rect, new DPSize(infoWidth, infoHeight));
        // Icon and info are centered together as one block.
        float contentHeight = iconRect.sizeHeight;
        // The info line counts only when it is not INVISIBLE, the state onMeasure sets. When it
        // counts, it adds its own height and twice the gap.
        if (info.getVisibility() != View.INVISIBLE)
            contentHeight += infoGap.height * two + infoRect.sizeHeight;
        float iconOriginX = iconRect.originX;
        iconRect.originX = ConstraintUtils.scaleValue(rect.sizeWidth, iconRect.sizeWidth, two, iconOriginX);
        float iconOriginY = iconRect.originY;
        iconRect.originY = ConstraintUtils.scaleValue(rect.sizeHeight, contentHeight, two, iconOriginY);
        DataUtils2.layoutInRect(iconView, iconRect);
        float infoOriginX = infoRect.originX;
        infoRect.originX = ConstraintUtils.scaleValue(rect.sizeWidth, infoRect.sizeWidth, two, infoOriginX);
        float infoOriginY = infoRect.originY;
        // Puts the bottom of the info line at the lower edge of the centered block. With a 300 dp
        // rect, a 200 dp block and 40 dp of info, (300 + 200) / 2 - 40 = 210, so the info ends at
        // 250.
        infoRect.originY = (rect.sizeHeight + contentHeight) / two - infoRect.sizeHeight + infoOriginY;
        DataUtils2.layoutInRect(info, infoRect);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int availableWidth = widthSpecSize - (getPaddingRight() + paddingLeft);
        int zero = 0;
        // The floor at 0 keeps the child specs valid when the padding exceeds the offered size.
        int maxWidth = Integer.max(availableWidth, 0);
        int paddingTop = getPaddingTop();
        int maxHeight = Integer.max(heightSpecSize - (getPaddingBottom() + paddingTop), 0);
        Context context = getContext();
        Intrinsics.checkNotNullExpression("getContext(...)", context);
        float maxWidthDp;
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            default:
                throw new NoWhenBranchException();
            case 0:
                maxWidthDp = 520.0F;
                break;
            case 1:
                maxWidthDp = 680.0F;
                break;
        }
        // The 520 or 680 dp cap is converted to pixels, so the children can never be measured
        // wider than onLayout will allow.
        int maxWidthPx = AppUtilsKt.dpToPx(context, maxWidthDp);
        if (maxWidth > maxWidthPx)
            maxWidth = maxWidthPx;
        Context context1 = getContext();
        Intrinsics.checkNotNullExpression("getContext(...)", context1);
        DPSize infoGap;
        switch (((PreviewStore) context1).getButtonSize().ordinal()) {
            default:
                throw new NoWhenBranchException();
            case 0:
                infoGap = new DPSize(16.0F, 14.0F);
                break;
            case 1:
                infoGap = new DPSize(22.0F, 20.0F);
                break;
        }
        Size infoGapPx = AppUtilsKt.dpSizeToSize(context1, infoGap);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpression("getContext(...)", context2);
        DPSize captionGap;
        switch (((PreviewStore) context2).getButtonSize().ordinal()) {
            default:
                throw new NoWhenBranchException();
            case 0:
                captionGap = new DPSize(16.0F, 14.0F);
                break;
            case 1:
                captionGap = new DPSize(22.0F, 20.0F);
                break;
        }
        Size captionGapPx = AppUtilsKt.dpSizeToSize(context2, captionGap);
        // AT_MOST mode lets children be smaller than the limit but not larger.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
        int makeMeasureSpec1 = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        AppTextView captionText = captionView;
        captionText.measure(makeMeasureSpec, makeMeasureSpec1);
        // A visible caption reduces the height left for the icon and info, through
        // ConstraintUtils.remainingHeight.
        if (captionText.getVisibility() == View.VISIBLE)
            maxHeight = ConstraintUtils.remainingHeight(captionGapPx, captionText.getMeasuredHeight(), maxHeight);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
        int makeMeasureSpec3 = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        View iconView = this.iconView;
        // The icon and info get the same specs, so the info line is measured even when it then
        // turns INVISIBLE.
        iconView.measure(makeMeasureSpec2, makeMeasureSpec3);
        View info = this.infoView;
        info.measure(makeMeasureSpec2, makeMeasureSpec3);
        // The info text is hidden when it does not fit below the icon.
        int iconMeasuredHeight = iconView.getMeasuredHeight();
        int requiredHeight = infoGapPx.getHeight() * 2 + iconMeasuredHeight;
        // Example: with 200 px left, a 100 px icon and a 28 px gap, 156 px are needed besides the
        // info. A 40 px info line (196) stays VISIBLE and a 50 px one (206) becomes INVISIBLE.
        // INVISIBLE rather than GONE is used because onLayout tests for INVISIBLE.
        info.setVisibility((maxHeight >= info.getMeasuredHeight() + requiredHeight ? 0 : 1) != 0 ? 4 : zero);
        // The wanted size is the width of the widest shown child and the sum of the stacked
        // heights and gaps, in the same order onLayout uses.
        int contentWidth = iconView.getMeasuredWidth();
        int contentHeight = iconView.getMeasuredHeight();
        if (info.getVisibility() != View.INVISIBLE) {
            if (contentWidth < info.getMeasuredWidth())
                contentWidth = info.getMeasuredWidth();
            int gap = infoGapPx.getHeight() * 2;
            contentHeight += info.getMeasuredHeight() + gap;
        }
        if (captionText.getVisibility() == View.VISIBLE) {
            if (contentWidth < captionText.getMeasuredWidth())
                contentWidth = captionText.getMeasuredWidth();
            int captionGapHeight = captionGapPx.getHeight();
            contentHeight += captionText.getMeasuredHeight() + captionGapHeight;
        }
        int totalWidth = getPaddingLeft() + contentWidth;
        int paddedWidth = getPaddingRight() + totalWidth;
        int topPadded = getPaddingTop() + contentHeight;
        int totalHeight = getPaddingBottom() + topPadded;
        // The padded content size is passed with each original spec to ViewHelpers.resolveSize to
        // get the final dimensions.
        setMeasuredDimension(ViewHelpers.resolveSize(paddedWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
    }

}
