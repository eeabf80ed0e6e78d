/*
 * A row that shows a title text or, while active, a circular progress indicator in the title's
 * place, with the title coloured by a DialogAction status. onMeasure sizes the row from the title
 * plus button-size insets and padding, and measures the indicator only when there is one. onLayout
 * centres the indicator and the title in the padded content rect. setActive(true) creates the
 * indicator and hides the title with GONE, and setActive(false) removes the indicator and shows
 * the title again. Size tables cast the Context to PreviewStore and throw NoWhenBranchException
 * for ordinals other than 0 and 1.
 */
package app.picker;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import kotlin.jvm.internal.Intrinsics;
import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import progress.CircularProgress;
import widget.AppTextView;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

public final class TitleRow extends ViewGroup {
    /**
     * Null while the row is not active, and each method that uses it checks for null first.
     */
    public CircularProgress progressIndicator;
    /**
     * Defaults to DO; setTitleStatus recolours the title whenever this changes.
     */
    public DialogAction titleStatus;
    /**
     * Only affects the title's gravity, and only through setTitleCentered.
     */
    public boolean titleCentered;
    public final AppTextView titleView;
    public TitleRow(Context context) {
        super(context);
        AppTextView appTextView = new AppTextView(context, null);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        this.titleView = appTextView;
        addView(appTextView);
        this.titleStatus = DialogAction.DO;
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        appTextView.setTextColor(StatusUiUtils.getStatusColor(context2, this.titleStatus));
        // titleCentered is still false at this point, so the title always starts with START
        // gravity.
        appTextView.setGravity(titleCentered ? Gravity.CENTER_HORIZONTAL : Gravity.START);
    }

    public final DPInsets getCellSeparatorInsets() {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        DPSize dPSize;
        // Ordinal 0 gives 12×8 dp and ordinal 1 gives 16×12 dp. This is the same table onMeasure
        // uses for its insets.
        switch ((((PreviewStore) context).getButtonSize()).ordinal()) {
            case 0: {
                dPSize = new DPSize(12.0f, 8.0f);
                break;
            }
            case 1: {
                dPSize = new DPSize(16.0f, 12.0f);
                break;
            }
            default: {
                throw new NoWhenBranchException();
            }
        }
        // Only the horizontal value (12 or 16 dp) of the table is used here.
        return new DPInsets(dPSize.width, 0.0f, 14);
    }

    public final String getTitle() {
        CharSequence text = this.titleView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final DialogAction getTitleStatus() {
        return this.titleStatus;
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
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
        // Moves the origin by the left and top padding and shrinks the size by both sides, all in
        // dp.
        dPRect.originX += pxToDpInt3;
        dPRect.originY += pxToDpInt4;
        dPRect.sizeWidth -= pxToDpInt3 + pxToDpInt5;
        dPRect.sizeHeight -= pxToDpInt4 + pxToDpInt6;
        // The progress indicator, when shown, is centered in the content rect.
        View view = this.progressIndicator;
        if (view != null) {
            Context context7 = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
            float pxToDpInt7 = AppUtilsKt.pxToDpInt(context7, view.getMeasuredWidth());
            Context context8 = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
            DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt7, AppUtilsKt.pxToDpInt(context8, view.getMeasuredHeight())));
            // Centres horizontally: with content 200 dp and an indicator 35 dp wide, x grows by
            // (200 - 35) / 2 = 82.5.
            withSize.originX += (dPRect.sizeWidth - withSize.sizeWidth) / 2;
            withSize.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize.sizeHeight, 2, withSize.originY);
            DataUtils2.layoutInRect(view, withSize);
        }
        AppTextView appTextView = this.titleView;
        // Because onMeasure gave the title an exact width, the centring offset below is often 0,
        // and gravity aligns the text within the view.
        float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(appTextView.getContext(), "getContext(...)", appTextView, appTextView.getContext());
        float measuredHeightInDp = ConstraintUtils.measuredHeightInDp(appTextView.getContext(), "getContext(...)", appTextView, appTextView.getContext());
        DPRect withSize2 = ViewUtils.withSize(dPRect, new DPSize(measuredWidthInDp, measuredHeightInDp));
        withSize2.originX += (dPRect.sizeWidth - withSize2.sizeWidth) / 2;
        withSize2.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize2.sizeHeight, 2, withSize2.originY);
        DataUtils2.layoutInRect(appTextView, withSize2);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are read here; the specs go to resolveSize at the end.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        // Clamped at 0 so large padding cannot make the content size negative.
        int max = Math.max(size - (getPaddingRight() + paddingLeft), 0);
        int paddingTop = getPaddingTop();
        int max2 = Math.max(size2 - (getPaddingBottom() + paddingTop), 0);
        View view = this.progressIndicator;
        if (view != null) {
            // The indicator may take up to the whole content box, but it does not add to the row's
            // measured size.
            int makeAtMostSpec = ViewHelpers.makeAtMostSpec(max);
            int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(max2);
            view.measure(makeAtMostSpec, makeAtMostSpec2);
        }
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        DPSize dPSize;
        // Must match getCellSeparatorInsets, since both use the same per-size insets.
        switch ((((PreviewStore) context).getButtonSize()).ordinal()) {
            case 0: {
                dPSize = new DPSize(12.0f, 8.0f);
                break;
            }
            case 1: {
                dPSize = new DPSize(16.0f, 12.0f);
                break;
            }
            default: {
                throw new NoWhenBranchException();
            }
        }
        Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context, dPSize);
        // The space left for the title after the insets is removed from the content box.
        int remainingWidth = ConstraintUtils.remainingWidth(dpSizeToSize, dpSizeToSize.getWidth(), max);
        int remainingHeight = ConstraintUtils.remainingHeight(dpSizeToSize, dpSizeToSize.getHeight(), max2);
        // The title is measured to an exact width so it spans the space, which lets START or
        // CENTER_HORIZONTAL gravity take effect. Its height is limited to at most the remaining
        // height.
        int makeExactSpec = ViewHelpers.makeExactSpec(remainingWidth);
        int makeAtMostSpec3 = ViewHelpers.makeAtMostSpec(remainingHeight);
        AppTextView appTextView = this.titleView;
        // The title is measured even while GONE, so the row keeps the same size while the
        // indicator is shown.
        appTextView.measure(makeExactSpec, makeAtMostSpec3);
        int measuredWidth = appTextView.getMeasuredWidth();
        int measuredHeight = appTextView.getMeasuredHeight();
        // Adds the insets back around the title's measured size to get the content size.
        int sumWidth = ConstraintUtils.sumWidth(dpSizeToSize, dpSizeToSize.getWidth(), measuredWidth);
        int sumHeight = ConstraintUtils.sumHeight(dpSizeToSize, dpSizeToSize.getHeight(), measuredHeight);
        int paddingLeft2 = getPaddingLeft() + sumWidth;
        int paddingRight = getPaddingRight() + paddingLeft2;
        int paddingTop2 = getPaddingTop() + sumHeight;
        int paddingBottom = paddingTop2 + getPaddingBottom();
        // The padding is added on each axis before the result is resolved against the parent's
        // spec.
        setMeasuredDimension(ViewHelpers.resolveSize(paddingRight, widthMeasureSpec), ViewHelpers.resolveSize(paddingBottom, heightMeasureSpec));
    }

    // Active state swaps the title for an indeterminate progress indicator.
    public final void setActive(boolean z) {

        View view = this.titleView;
        // Deactivating removes any indicator, clears the reference and shows the title again.
        if (!z) {
            View view2 = this.progressIndicator;
            if (view2 != null) {
                removeView(view2);
            }
            this.progressIndicator = null;
            view.setVisibility(View.VISIBLE);
            return;
        }
        // Only creates an indicator when none exists, so a repeated setActive(true) does nothing.
        if (this.progressIndicator == null) {
            CircularProgress circularProgress = new CircularProgress(getContext());
            int[] iArr = new int[1];
            Context context = circularProgress.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // The indicator always uses the DO status colour, whatever titleStatus is.
            iArr[0] = StatusUiUtils.getStatusColor(context, DialogAction.DO);
            circularProgress.setIndicatorColor(iArr);
            circularProgress.setProgress(99, true);

            Context context2 = circularProgress.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            float buttonSizeDp;
            switch ((((PreviewStore) context2).getButtonSize()).ordinal()) {
                case 0: {
                    buttonSizeDp = 46.0f;
                    break;
                }
                case 1: {
                    buttonSizeDp = 54.0f;
                    break;
                }
                default: {
                    throw new NoWhenBranchException();
                }
            }
            // Three quarters of the button height in px, using integer division: at 138 px, 138 *
            // 3 / 4 = 103.
            circularProgress.setIndicatorSize(AppUtilsKt.dpToPx(context2, buttonSizeDp) * 3 / 4);
            // The track is a tenth of the indicator size, so 103 px gives 10 px.
            circularProgress.setTrackThickness(circularProgress.getIndicatorSize() / 10);
            circularProgress.setIndeterminate(true);
            circularProgress.start();
            // The indicator is added and stored before the title is hidden, so the row is never
            // left with nothing to show.
            addView(circularProgress);
            this.progressIndicator = circularProgress;
            view.setVisibility(View.GONE);
        }
    }

    public final void setTitle(String title) {
        // The text only affects the row's size after the next measure pass.
        this.titleView.setText(title);
    }

    public final void setTitleCentered(boolean titleCentered) {
        this.titleCentered = titleCentered;
        // 1 is Gravity.CENTER_HORIZONTAL and 8388611 is Gravity.START, the same choice the
        // constructor makes.
        int gravity = titleCentered ? 1 : 8388611;
        this.titleView.setGravity(gravity);
    }

    public final void setTitleStatus(DialogAction dialogAction) {
        // A null status is rejected before any state changes.
        Intrinsics.checkNotNullParameter(dialogAction, "value");
        this.titleStatus = dialogAction;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int statusColor = StatusUiUtils.getStatusColor(context, this.titleStatus);
        // The colour is recomputed from the Context each time, so it follows the current theme.
        this.titleView.setTextColor(statusColor);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Returning false makes the pressed state show at once instead of waiting for a possible
        // scroll.
        return false;
    }
}
