/*
 * Lays out one row with a title label on the left and a value label at the right. The title is
 * ellipsized at its end, and the labels are tinted with the MASTER and SLAVE section colours.
 * onMeasure sizes the value label first, gives the title only what is left, then raises the row to
 * a minimum height. onLayout repeats the same arithmetic in dp to place the children. Both passes
 * read the button size from the context, which must be a PreviewStore, and map it to the same
 * inset, so the two mappings have to change together.
 */
package app.certificate.request;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import kotlin.jvm.internal.Intrinsics;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import widget.AppTextView;

public final class TwoLabelLayout extends ViewGroup {
    /**
     * Left label with zero padding and the MASTER colour. It is measured second and is cut with an
     * ellipsis when its text is wider than the space left.
     */
    public final AppTextView titleView;
    /**
     * Right label with the SLAVE colour. It is measured first, so it claims width before the
     * title.
     */
    public final AppTextView valueView;

    public TwoLabelLayout(Context context) {
        super(context);
        AppTextView appTextView = new AppTextView(context, null);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        Context context2 = appTextView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        appTextView.setPadding(AppUtilsKt.dpToPx(context2, 0.0f), ConstraintUtils.dpToPixels(appTextView, "getContext(...)", 0.0f), ConstraintUtils.dpToPixels(appTextView, "getContext(...)", 0.0f), ConstraintUtils.dpToPixels(appTextView, "getContext(...)", 0.0f));
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        appTextView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.titleView = appTextView;
        // 8388659 is Gravity.START | Gravity.TOP
        AppTextView createWithGravity = ConstraintUtils.createWithGravity(context, null, 8388659);
        createWithGravity.setPadding(ConstraintUtils.dpToPixels(createWithGravity, "getContext(...)", 0.0f), ConstraintUtils.dpToPixels(createWithGravity, "getContext(...)", 0.0f), ConstraintUtils.dpToPixels(createWithGravity, "getContext(...)", 0.0f), ConstraintUtils.dpToPixels(createWithGravity, "getContext(...)", 0.0f));
        createWithGravity.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        createWithGravity.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.valueView = createWithGravity;
        // Measurement and layout reach the children through the two fields rather than by index;
        // the add order only sets drawing order.
        addView(appTextView);
        addView(createWithGravity);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        DPSize dPSize;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float pxToDp = AppUtilsKt.pxToDp(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        DPRect dPRect = new DPRect(pxToDp, AppUtilsKt.pxToDp(context2, getHeight()));
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float pxToDp2 = AppUtilsKt.pxToDp(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float pxToDp3 = AppUtilsKt.pxToDp(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float pxToDp4 = AppUtilsKt.pxToDp(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float pxToDp5 = AppUtilsKt.pxToDp(context6, getPaddingBottom());
        // Layout works in dp. Pixel size and padding are converted, the origin is moved by
        // left/top padding and the size shrinks by both sides. For example, 360 px wide at density
        // 2 with 16 px side padding gives 180 dp, the origin moved 8 dp and a width of 164 dp.
        dPRect.originX += pxToDp2;
        dPRect.originY += pxToDp3;
        dPRect.sizeWidth -= pxToDp4 + pxToDp2;
        dPRect.sizeHeight -= pxToDp5 + pxToDp3;
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        // Casting the context to PreviewStore throws ClassCastException unless the view was built
        // from a context that implements it. Ordinal 0 gives a 12×8 dp inset, ordinal 1 gives
        // 16×12 dp, and any other ordinal throws; this mapping must match onMeasure.
        int ordinal = ((PreviewStore) context7).getButtonSize().ordinal();
        if (ordinal == 0) {
            dPSize = new DPSize(12.0f, 8.0f);
        } else if (ordinal == 1) {
            dPSize = new DPSize(16.0f, 12.0f);
        } else {
            throw new NoWhenBranchException();
        }
        // The inset is applied to the content rect before either child is placed.
        ViewUtils.shiftBySize(dPRect, dPSize);
        // The value label sits at the right edge, vertically centred
        AppTextView appTextView = this.valueView;
        Context context8 = appTextView.getContext();
        float measuredWidthDp = ConstraintUtils.measuredWidthDp(context8, "getContext(...)", appTextView, context8);
        Context context9 = appTextView.getContext();
        float measuredHeightDp = ConstraintUtils.measuredHeightDp(context9, "getContext(...)", appTextView, context9);
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(measuredWidthDp, measuredHeightDp));
        // Example: with a 164 dp content width and a 40 dp value label, the label's origin moves
        // right by 124 dp.
        withSize.originX += dPRect.sizeWidth - withSize.sizeWidth;
        withSize.originY += (dPRect.sizeHeight - withSize.sizeHeight) / 2;
        DataUtils2.layoutInRect(appTextView, withSize);
        // The area shrinks by the value width plus one inset width, so the title stays clear of
        // the value label. At ordinal 0, 164 − (40 + 12) leaves 112 dp for the title.
        dPRect.sizeWidth -= withSize.sizeWidth + dPSize.width;
        AppTextView appTextView2 = this.titleView;
        Context context10 = appTextView2.getContext();
        float measuredWidthDp2 = ConstraintUtils.measuredWidthDp(context10, "getContext(...)", appTextView2, context10);
        Context context11 = appTextView2.getContext();
        float measuredHeightDp2 = ConstraintUtils.measuredHeightDp(context11, "getContext(...)", appTextView2, context11);
        DPRect withSize2 = ViewUtils.withSize(dPRect, new DPSize(measuredWidthDp2, measuredHeightDp2));
        // The title's y comes from scaleValue, applied to the area height, the title height and 2,
        // starting from its current origin.
        withSize2.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize2.sizeHeight, 2, withSize2.originY);
        DataUtils2.layoutInRect(appTextView2, withSize2);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DPSize dPSize;
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        // The available space is the spec size minus padding, clamped at 0 so a small spec never
        // yields a negative bound.
        int max = Integer.max(size - (getPaddingRight() + getPaddingLeft()), 0);
        int max2 = Integer.max(size2 - (getPaddingBottom() + getPaddingTop()), 0);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // This is the same button-size mapping as in onLayout; here it is converted to pixels
        // because measurement works in px.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal == 0) {
            dPSize = new DPSize(12.0f, 8.0f);
        } else if (ordinal == 1) {
            dPSize = new DPSize(16.0f, 12.0f);
        } else {
            throw new NoWhenBranchException();
        }
        Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context, dPSize);
        // Child bounds are derived from the available space and the pixel inset.
        int remainingWidth = ConstraintUtils.remainingWidth(dpSizeToSize, dpSizeToSize.getWidth(), max);
        int remainingHeight = ConstraintUtils.remainingHeight(dpSizeToSize, dpSizeToSize.getHeight(), max2);
        AppTextView appTextView = this.valueView;
        // The value label is measured first with AT_MOST bounds, so it takes what it needs up to
        // the limit.
        appTextView.measure(ViewHelpers.makeAtMostSpec(remainingWidth), ViewHelpers.makeAtMostSpec(remainingHeight));
        // The title gets the remainder: remainingWidth minus one inset width and the value's
        // measured width. For example, 300 − (24 + 80) leaves 196 px for the title.
        int makeAtMostSpec = ViewHelpers.makeAtMostSpec(remainingWidth - (dpSizeToSize.getWidth() + appTextView.getMeasuredWidth()));
        int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(remainingHeight);
        AppTextView appTextView2 = this.titleView;
        appTextView2.measure(makeAtMostSpec, makeAtMostSpec2);
        int measuredWidth = appTextView2.getMeasuredWidth();
        int measuredHeight = appTextView2.getMeasuredHeight();
        int sumWidth = ConstraintUtils.sumWidth(dpSizeToSize, appTextView.getMeasuredWidth(), measuredWidth);
        // Content height is the taller of the two labels.
        int contentHeight = measuredHeight < appTextView.getMeasuredHeight() ? appTextView.getMeasuredHeight() : measuredHeight;
        // The inset is added on both sides of the content. At ordinal 0 and density 2, the 8 dp
        // vertical inset is 16 px, so a 40 px label height gives 16 + 16 + 40 = 72 px.
        int width = dpSizeToSize.getWidth() + (dpSizeToSize.getWidth() + sumWidth);
        int height = dpSizeToSize.getHeight() + (dpSizeToSize.getHeight() + contentHeight);
        // Enforce the minimum row height for the current button size
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int ordinal2 = ((PreviewStore) context2).getButtonSize().ordinal();
        float minHeightDp = 46.0f;
        float thresholdDp;
        // Threshold and minimum are both 46 dp at ordinal 0 and 54 dp at ordinal 1, so a short row
        // is raised to exactly that height. For example, 72 px at density 2 is 36 dp, which is
        // below 46 dp, so the height becomes 92 px.
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            thresholdDp = 54.0f;
        } else {
            thresholdDp = 46.0f;
        }
        if (height < AppUtilsKt.dpToPx(context2, thresholdDp)) {
            Context context3 = getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
            int ordinal3 = ((PreviewStore) context3).getButtonSize().ordinal();
            if (ordinal3 != 0) {
                if (ordinal3 != 1) {
                    throw new NoWhenBranchException();
                }
                minHeightDp = 54.0f;
            }
            height = AppUtilsKt.dpToPx(context3, minHeightDp);
        }
        // Padding is added back after the minimum check, so the minimum covers content plus inset
        // only. resolveSize then reconciles the totals with the parent's specs.
        int totalWidth = getPaddingRight() + (getPaddingLeft() + width);
        int totalHeight = getPaddingBottom() + (getPaddingTop() + height);
        setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }
}
