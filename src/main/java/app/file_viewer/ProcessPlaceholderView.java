/*
 * Shows the state of a file load as an overlay with at most one visible child: a rotating icon, a
 * circular progress ring, or a centred message. setProcess stores the state, picks the visible
 * child and keeps the spinner animator in step. It starts the animator for the two spinner states
 * and cancels it for every other state. Attaching to a window restarts the spin for those two
 * states, and detaching cancels it. Sizes come from the context's button size: the constructor
 * fixes the minimum square and the stroke widths, and onMeasure and onLayout centre each child
 * inside the padded area.
 */
package app.file_viewer;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import kotlin.jvm.internal.Intrinsics;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SceneContextWrapper;
import widget.AppTextView;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.LayoutUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.view.InsetsFrameLayout;
import app.widget.IconView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class ProcessPlaceholderView extends InsetsFrameLayout {
    public final IconView spinner;
    public final ProgressRingView progressRing;
    public final AppTextView messageView;
    /**
     * Non-null while a spin is running. startSpin uses it as a guard so repeated calls never stack
     * animators, and each path that hides or detaches the spinner cancels and clears it.
     */
    public ObjectAnimator spinnerAnimator;
    /**
     * Last state passed to setProcess; onAttachedToWindow reads it to decide whether to restart
     * the spin.
     */
    public AuthFlow process;

    public ProcessPlaceholderView(SceneContextWrapper receiver) {
        super(receiver);
        this.spinner = new IconView(receiver, 2);
        this.progressRing = new ProgressRingView(receiver);
        AppTextView appTextView = new AppTextView(receiver, null);
        appTextView.setGravity(49);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        appTextView.setTextColor(StatusUiUtils.getStatusColor(receiver, DialogAction.NONE));
        Context context = appTextView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The context must implement PreviewStore to supply its button size. Ordinal 0 gives 16 x
        // 14 dp of text padding, ordinal 1 gives 22 x 20 dp, and any other ordinal throws
        // NoWhenBranchException.
        DPSize padding = switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0 -> new DPSize(16.0f, 14.0f);
            case 1 -> new DPSize(22.0f, 20.0f);
            default -> throw new NoWhenBranchException();
        };
        float f = padding.width;
        float f2 = padding.height;
        // The horizontal value pads left and right and the vertical value pads top and bottom,
        // each converted from dp to pixels.
        appTextView.setPadding(ConstraintUtils.dpToPixels(appTextView, "getContext(...)", f), ConstraintUtils.dpToPixels(appTextView, "getContext(...)", f2), ConstraintUtils.dpToPixels(appTextView, "getContext(...)", f), ConstraintUtils.dpToPixels(appTextView, "getContext(...)", f2));
        this.messageView = appTextView;
        addView(this.spinner);
        addView(this.progressRing);
        addView(this.messageView);
        // All three children start hidden, so nothing shows until setProcess receives a non-null
        // state.
        this.spinner.setVisibility(View.GONE);
        this.progressRing.setVisibility(View.GONE);
        this.messageView.setVisibility(View.GONE);
        // Base size in dp by button size ordinal: 46 for ordinal 0 and 54 for ordinal 1; other
        // ordinals throw.
        float f3 = switch (receiver.getButtonSize().ordinal()) {
            case 0 -> 46.0f;
            case 1 -> 54.0f;
            default -> throw new NoWhenBranchException();
        };
        // The minimum square is twice the base size in pixels. For example, 46 dp at density 2.0
        // gives 92 px, doubled to 184 px. onMeasure measures the spinner and the ring at exactly
        // this size.
        int pxSize = AppUtilsKt.dpToPx(receiver, f3) * 2;
        setMinimumWidth(pxSize);
        setMinimumHeight(pxSize);
        // Stroke width is a tenth of that square, taken back to dp. For example, 184 / 10 is 18 px
        // in integer division, which becomes 9 dp at density 2.0.
        float pxToDpInt = AppUtilsKt.pxToDpInt(receiver, pxSize / 10);
        Paint paint = (Paint) this.spinner.paint;
        Context context2 = this.spinner.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        // Converted back to pixels for each paint, so the spinner, the ring's arc and the ring's
        // track share one stroke width.
        paint.setStrokeWidth(AppUtilsKt.dpToPx(context2, pxToDpInt));
        this.spinner.invalidate();
        Paint paint2 = this.progressRing.progressPaint;
        Context context3 = this.progressRing.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        paint2.setStrokeWidth(AppUtilsKt.dpToPx(context3, pxToDpInt));
        Paint paint3 = this.progressRing.backgroundPaint;
        paint3.setStrokeWidth(paint2.getStrokeWidth());
        this.progressRing.invalidate();
        DialogAction dialogAction = DialogAction.DO;
        // The ring's track uses the action color at half opacity, the arc the full color.
        int withAlpha = LayoutUtils.withAlpha(StatusUiUtils.getStatusColor(receiver, dialogAction), 0.5f);
        // Colors are reassigned and the ring redrawn only when the value actually differs.
        if (paint3.getColor() != withAlpha) {
            paint3.setColor(withAlpha);
            this.progressRing.invalidate();
        }
        int statusColor = StatusUiUtils.getStatusColor(receiver, dialogAction);
        if (paint2.getColor() == statusColor) {
            return;
        }
        paint2.setColor(statusColor);
        this.progressRing.invalidate();
    }

    public final AuthFlow getProcess() {
        return this.process;
    }

    public final void startSpin() {
        // Keeps a running animation from being restarted or duplicated when setProcess or
        // onAttachedToWindow call this again.
        if (this.spinnerAnimator != null) {
            return;
        }
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.spinner, View.ROTATION, 0.0f, 360.0f);
        // Repeats forever, one full turn every 1.5 s at constant speed, until cancelled in
        // setProcess or when the view is detached.
        ofFloat.setRepeatCount(-1);
        ofFloat.setDuration(1500L);
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.start();
        this.spinnerAnimator = ofFloat;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Layout works in dp. The view's own size becomes a rect, which is then shrunk by the
        // padding on each side. For example, a 200 x 100 dp view with 10 dp padding all round
        // gives a content rect at (10, 10) sized 180 x 80.
        float pxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context2, getHeight());
        DPRect dPRect = new DPRect(pxToDpInt, pxToDpInt2);
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float pxToDpInt5 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float pxToDpInt6 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        dPRect.originX += pxToDpInt3;
        dPRect.originY += pxToDpInt4;
        dPRect.sizeWidth -= pxToDpInt3 + pxToDpInt5;
        dPRect.sizeHeight -= pxToDpInt4 + pxToDpInt6;
        IconView iconView = this.spinner;
        Context context7 = iconView.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        float pxToDpInt7 = AppUtilsKt.pxToDpInt(context7, iconView.getMeasuredWidth());
        Context context8 = iconView.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        // A rect carrying the spinner's measured size is placed relative to the content rect.
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt7, AppUtilsKt.pxToDpInt(context8, iconView.getMeasuredHeight())));
        // The spinner is centred horizontally. With a 180 dp content width and a 46 dp spinner,
        // its left edge moves (180 - 46) / 2 = 67 dp past the content origin.
        withSize.originX = (dPRect.sizeWidth - withSize.sizeWidth) / 2.0f + withSize.originX;
        // The vertical position comes from scaleValue, given the content height, the child height
        // and the divisor 2; the ring and the message use the same call on both axes.
        withSize.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize.sizeHeight, 2.0f, withSize.originY);
        DataUtils2.layoutInRect(iconView, withSize);
        ProgressRingView progressRingView = this.progressRing;
        Context context9 = progressRingView.getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        float pxToDpInt8 = AppUtilsKt.pxToDpInt(context9, progressRingView.getMeasuredWidth());
        Context context10 = progressRingView.getContext();
        Intrinsics.checkNotNullExpressionValue(context10, "getContext(...)");
        DPRect withSize2 = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt8, AppUtilsKt.pxToDpInt(context10, progressRingView.getMeasuredHeight())));
        withSize2.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, withSize2.sizeWidth, 2.0f, withSize2.originX);
        withSize2.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize2.sizeHeight, 2.0f, withSize2.originY);
        DataUtils2.layoutInRect(progressRingView, withSize2);
        AppTextView appTextView = this.messageView;
        Context context11 = appTextView.getContext();
        float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context11, "getContext(...)", appTextView, context11);
        Context context12 = appTextView.getContext();
        DPRect withSize3 = ViewUtils.withSize(dPRect, new DPSize(measuredWidthInDp, ConstraintUtils.measuredHeightInDp(context12, "getContext(...)", appTextView, context12)));
        withSize3.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, withSize3.sizeWidth, 2.0f, withSize3.originX);
        withSize3.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize3.sizeHeight, 2.0f, withSize3.originY);
        DataUtils2.layoutInRect(appTextView, withSize3);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The message text may use at most the space left after padding.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        // Clamped at 0, so a spec smaller than the padding never yields a negative size.
        int max = Integer.max(size - (getPaddingRight() + getPaddingLeft()), 0);
        int max2 = Integer.max(size2 - (getPaddingBottom() + getPaddingTop()), 0);
        int makeAtMostSpec = ViewHelpers.makeAtMostSpec(max);
        int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(max2);
        AppTextView appTextView = this.messageView;
        appTextView.measure(makeAtMostSpec, makeAtMostSpec2);
        // The spinner and the ring are always measured at exactly the constructor's minimum size,
        // whatever the incoming specs are.
        int makeExactSpec = ViewHelpers.makeExactSpec(getMinimumWidth());
        int makeExactSpec2 = ViewHelpers.makeExactSpec(getMinimumHeight());
        this.spinner.measure(makeExactSpec, makeExactSpec2);
        this.progressRing.measure(makeExactSpec, makeExactSpec2);
        // The view's own size is the larger of the minimum and the message size, plus padding,
        // resolved against the parent's specs. For example, a 184 px minimum, 300 px of text width
        // and 20 px of horizontal padding request 320 px.
        setMeasuredDimension(ViewHelpers.resolveSize(Integer.max(getMinimumWidth(), appTextView.getMeasuredWidth()) + getPaddingRight() + getPaddingLeft(), widthMeasureSpec), ViewHelpers.resolveSize(Integer.max(getMinimumHeight(), appTextView.getMeasuredHeight()) + getPaddingBottom() + getPaddingTop(), heightMeasureSpec));
    }

    /**
     * States are matched in order. Null hides everything; BitmapScaler and AuthAbortTask show the
     * spinner; ProgressState shows the ring; WarningState shows the message. Any other AuthFlow
     * throws NoWhenBranchException.
     */
    public final void setProcess(AuthFlow authFlow) {
        this.process = authFlow;
        AppTextView appTextView = this.messageView;
        ProgressRingView progressRingView = this.progressRing;
        IconView iconView = this.spinner;
        if (authFlow == null) {
            iconView.setVisibility(View.GONE);
            progressRingView.setVisibility(View.GONE);
            appTextView.setVisibility(View.GONE);
            Animator animator = this.spinnerAnimator;
            if (animator != null) {
                animator.cancel();
            }
            this.spinnerAnimator = null;
            return;
        }
        // The spinner is tinted with the action color at half opacity, unlike the full-color tint
        // of the next state.
        if (authFlow.equals(BitmapScaler.INSTANCE)) {
            iconView.setVisibility(View.VISIBLE);
            progressRingView.setVisibility(View.GONE);
            appTextView.setVisibility(View.GONE);
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            int withAlpha = LayoutUtils.withAlpha(StatusUiUtils.getStatusColor(context, DialogAction.DO), 0.5f);
            Paint paint = (Paint) iconView.paint;
            if (paint.getColor() != withAlpha) {
                paint.setColor(withAlpha);
                iconView.invalidate();
            }
            startSpin();
            return;
        }
        // Same spinner, in full action color. startSpin keeps an animation that is already running
        // instead of restarting it.
        if (authFlow.equals(AuthAbortTask.INSTANCE)) {
            iconView.setVisibility(View.VISIBLE);
            progressRingView.setVisibility(View.GONE);
            appTextView.setVisibility(View.GONE);
            Context context2 = getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            int statusColor = StatusUiUtils.getStatusColor(context2, DialogAction.DO);
            Paint paint2 = (Paint) iconView.paint;
            if (paint2.getColor() != statusColor) {
                paint2.setColor(statusColor);
                iconView.invalidate();
            }
            startSpin();
            return;
        }
        if (!(authFlow instanceof ProgressState)) {
            if (!(authFlow instanceof WarningState)) {
                throw new NoWhenBranchException();
            }
            // The spinner is hidden and its animation stopped before the fixed unavailable-file
            // message is shown.
            iconView.setVisibility(View.GONE);
            Animator animator2 = this.spinnerAnimator;
            if (animator2 != null) {
                animator2.cancel();
            }
            this.spinnerAnimator = null;
            progressRingView.setVisibility(View.GONE);
            appTextView.setVisibility(View.VISIBLE);
            appTextView.setText("Файл недоступен");
            return;
        }
        appTextView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        Animator animator3 = this.spinnerAnimator;
        if (animator3 != null) {
            animator3.cancel();
        }
        this.spinnerAnimator = null;
        progressRingView.setVisibility(View.VISIBLE);
        // The value is copied to the ring, which sweeps value * 360 degrees, so 0.25 draws a
        // quarter arc. The redraw is skipped when the value is unchanged.
        float f = ((ProgressState) authFlow).value;
        if ((f == progressRingView.progress ? (char) 1 : (char) 0) == 0) {
            progressRingView.progress = f;
            progressRingView.invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the spin after reattachment, because onDetachedFromWindow cancelled it; the
        // other states need no animation.
        if (BitmapScaler.INSTANCE.equals(this.process) || AuthAbortTask.INSTANCE.equals(this.process)) {
            startSpin();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The animator repeats forever, so it is cancelled and cleared here to stop it running
        // after the view leaves the window.
        Animator animator = this.spinnerAnimator;
        if (animator != null) {
            animator.cancel();
        }
        this.spinnerAnimator = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // False tells the framework this layout does not scroll, so children show their pressed
        // state without the tap delay.
        return false;
    }
}
