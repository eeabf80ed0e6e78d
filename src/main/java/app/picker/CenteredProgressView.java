/*
 * Shows a spinning indeterminate circular progress indicator centred over a half-transparent tint
 * of the selected-item background. The constructor sizes the indicator from the button size of the
 * PreviewStore context. onMeasure measures the indicator inside the padding and adds the padding
 * back. onLayout converts the view size, the padding and the indicator's measured size to dp, then
 * places the indicator in the middle of the padded area. The indicator is the only child, and
 * onLayout relies on onMeasure having set its measured size.
 */
package app.picker;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.view.InsetsFrameLayout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import progress.CircularProgress;

public final class CenteredProgressView extends InsetsFrameLayout {
    public final CircularProgress indicator;

    public CenteredProgressView(Context context) {
        super(context);
        CircularProgress circularProgress = new CircularProgress(context);
        circularProgress.setIndicatorColor(StatusUiUtils.getStatusColor(context, DialogAction.DO));
        circularProgress.setProgress(99, true);
        // The context must be a PreviewStore; any other Context fails this cast with a
        // ClassCastException.
        PreviewStore store = (PreviewStore) context;
        int buttonSize = store.getButtonSize().ordinal();

        float originalValue;
        // Ordinal 0 maps to 46 dp and ordinal 1 to 54 dp. Any other ordinal throws
        // NoWhenBranchException, so a new button size needs a case here.
        switch (buttonSize) {
            case 0:
                originalValue = 46f;
                break;
            case 1:
                originalValue = 54f;
                break;
            default:
                throw new NoWhenBranchException();
        }

        // The indicator takes three quarters of the button size in whole pixels. If 46 dp converts
        // to 92 px, the size is 92 * 3 / 4 = 69 px, and the track below is 69 / 10 = 6 px.
        int indicatorSize = AppUtilsKt.dpToPx(context, originalValue) * 3 / 4;
        circularProgress.setIndicatorSize(indicatorSize);
        circularProgress.setTrackThickness(circularProgress.getIndicatorSize() / 10);
        circularProgress.setIndeterminate(true);
        circularProgress.start();
        this.indicator = circularProgress;

        // With clipping to padding turned off, the indicator may draw outside the padded area.
        setClipToPadding(false);
        addView(circularProgress);

        int backgroundColor = StatusUiUtils.getBackgroundColor(context, ItemRole.SELECTED);
        // The colour keeps its red, green and blue but takes alpha 127 of 255, about half opacity,
        // whatever alpha it had before.
        setBackgroundColor(Color.argb(127, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float width = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context1 = getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        float height = AppUtilsKt.pxToDpInt(context1, getHeight());

        DPRect paddedContent = new DPRect(width, height);

        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float lowestLeftX = AppUtilsKt.pxToDpInt(context2, getPaddingLeft());
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float lowestLeftY = AppUtilsKt.pxToDpInt(context3, getPaddingTop());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float lowestRightX = AppUtilsKt.pxToDpInt(context4, getPaddingRight());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float lowestRightY = AppUtilsKt.pxToDpInt(context5, getPaddingBottom());

        // Padding shrinks the rectangle from both sides: a 200 dp width with 10 dp left and 20 dp
        // right padding gives origin x 10 and width 170.
        paddedContent.originX += lowestLeftX;
        paddedContent.originY += lowestLeftY;
        paddedContent.sizeWidth -= lowestLeftX + lowestRightX;
        paddedContent.sizeHeight -= lowestLeftY + lowestRightY;

        CircularProgress progress = this.indicator;

        Context context6 = progress.getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float originalValue = AppUtilsKt.pxToDpInt(context6, progress.getMeasuredWidth());

        Context context7 = progress.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        float originalValue2 = AppUtilsKt.pxToDpInt(context7, progress.getMeasuredHeight());

        DPSize size = new DPSize(originalValue, originalValue2);

        DPRect centeredRect = ViewUtils.withSize(paddedContent, size);

        // Center the indicator inside the padded area.
        float f = centeredRect.originX;
        // Half the unused width is added to the x origin; with a 170 dp area and a 40 dp
        // indicator, that adds 65 dp.
        float sizeFront = paddedContent.sizeWidth - centeredRect.sizeWidth;
        float divisor = 2;
        centeredRect.originX = sizeFront / divisor + f;

        float f2 = centeredRect.originY;
        float sizeFront2 = paddedContent.sizeHeight;
        // The y origin comes from ConstraintUtils.scaleValue with the padded height, the indicator
        // height, the divisor 2 and the current y origin.
        centeredRect.originY = ConstraintUtils.scaleValue(sizeFront2, centeredRect.sizeHeight, divisor, f2);

        DataUtils2.layoutInRect(progress, centeredRect);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModeMask = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightModeMask = View.MeasureSpec.getSize(heightMeasureSpec);

        int l = getPaddingLeft() + getPaddingRight();
        // This is the space left after padding, floored at 0 so that padding larger than the
        // offered size can't produce a negative spec.
        int insetXAmt = Integer.max(widthModeMask - l, 0);
        int t = getPaddingTop() + getPaddingBottom();
        int insetYAmt = Integer.max(heightModeMask - t, 0);

        int childWidthSpec = ViewHelpers.makeAtMostSpec(insetXAmt);
        int childHeightSpec = ViewHelpers.makeAtMostSpec(insetYAmt);
        View view = this.indicator;
        view.measure(childWidthSpec, childHeightSpec);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();

        // The view asks for the indicator's size plus its padding, and resolveSize reconciles that
        // with the parent's spec.
        int desiredWidth = measuredWidth + getPaddingLeft() + getPaddingRight();
        int desiredHeight = measuredHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(ViewHelpers.resolveSize(desiredWidth, widthMeasureSpec), ViewHelpers.resolveSize(desiredHeight, heightMeasureSpec));
    }
}
