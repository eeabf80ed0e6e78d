/*
 * Builds a vertical stack of a loading indicator, a text label and a TextFieldRow. Every size it
 * uses depends on the button size read from the context, which must be a PreviewStore. onMeasure
 * caps the content width and measures the children top to bottom, each in the height left by the
 * ones above. onLayout reuses those measured sizes, in dp, to stack the children vertically. Both
 * passes share one rule: a label of zero height and its gap are left out. The padding set in the
 * constructor has the same values as the gap between rows.
 */
package app.checksum.ui;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.picker.LoadingIndicatorView;

import app.contextmenu.TextFieldRow;

import app.selection.PreviewStore;
import app.selection.SyncRole;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util5.RectUtils;
import app.util5.AppUtilsKt;
import app.util5.ViewUtils;
import app.util5.ViewHelpers;

import app.ui.util.StatusUiUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

/**
 * Lays out a column of progress indicator, label and icon, sized by the context's button size. The
 * context must be a PreviewStore, and any button size other than NORMAL or WIDE throws
 * NoWhenBranchException.
 */
public final class CheckResultView extends ViewGroup {

    /**
     * First child of the column; its minimum width and height are a third of the base size, so it
     * keeps a square floor even when it measures smaller.
     */
    public final LoadingIndicatorView progressView;
    /**
     * Left out of the height totals and its trailing gap dropped whenever it measures zero height,
     * so an empty label leaves no hole.
     */
    public final TextView label;
    /**
     * Last child; the height total in onLayout adds one gap after it as well.
     */
    public final TextFieldRow icon;

    /**
     * Children are added as progress, label, icon, and both passes handle them in that order.
     * Casting the context to PreviewStore throws ClassCastException for any other context.
     */
    public CheckResultView(Context context) {
        super(context);

        LoadingIndicatorView progressView = new LoadingIndicatorView(context);

        // Both locals come from the indicator's context, which is the one passed in, so the switch
        // below reads the same button size as the rest of the class.
        Context viewContext = progressView.getContext();

        Context context2 = progressView.getContext();

        float baseSize;
        switch (((PreviewStore) context2).getButtonSize()) {
            case NORMAL:
                baseSize = 320.0F;
                break;
            case WIDE:
                baseSize = 370.0F;
                break;
            default:
                throw new NoWhenBranchException();
        }

        // The minimum side is a third of the base size: 320 / 3 ≈ 106.7 dp for NORMAL, 370 / 3 ≈
        // 123.3 dp for WIDE.
        int minSize = AppUtilsKt.dpToPx(viewContext, baseSize / (float)3);
        progressView.setMinimumWidth(minSize);
        progressView.setMinimumHeight(minSize);
        progressView.setLineWidth(4.0F);
        this.progressView = progressView;

        TextView label = new TextView(context);

        label.setGravity(177);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        // The text color comes from StatusUiUtils for the MASTER role, resolved once here rather
        // than on each layout.
        label.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.label = label;

        this.icon = new TextFieldRow(context);
        PreviewStore previewStore = (PreviewStore)context;
        DPSize paddingSize;
        // The same pairs come back as the gap in onLayout and onMeasure. There only the second
        // value (14 or 20 dp) is used, as vertical spacing.
        switch (previewStore.getButtonSize()) {
            case NORMAL:
                paddingSize = new DPSize(16.0F, 14.0F);
                break;
            case WIDE:
                paddingSize = new DPSize(22.0F, 20.0F);
                break;
            default:
                throw new NoWhenBranchException();
        }

        // Padding is applied once here. Both passes read it back through getPadding*, so changing
        // these values moves every child.
        ViewHelpers.setPaddingSize((View)this, AppUtilsKt.dpSizeToSize(context, paddingSize));
        this.addView((View)this.progressView);
        this.addView((View)this.label);
        this.addView((View)this.icon);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    // Индикатор, текст и значок располагаются столбцом, по центру по горизонтали и вертикали
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // All layout math is done in dp. With a 400 dp wide view and WIDE padding of 22 on each
        // side, 356 dp are left for content.
        DPRect boundsAfterPadding = new DPRect(
                AppUtilsKt.pxToDp(this.getContext(), this.getWidth()),
                AppUtilsKt.pxToDp(this.getContext(), this.getHeight()));
        float paddingLeft = AppUtilsKt.pxToDp(this.getContext(), this.getPaddingLeft());
        float paddingTop = AppUtilsKt.pxToDp(this.getContext(), this.getPaddingTop());
        float paddingRight = AppUtilsKt.pxToDp(this.getContext(), this.getPaddingRight());
        float paddingBottom = AppUtilsKt.pxToDp(this.getContext(), this.getPaddingBottom());
        boundsAfterPadding.originX += paddingLeft;
        boundsAfterPadding.originY += paddingTop;
        boundsAfterPadding.sizeWidth -= paddingLeft + paddingRight;
        boundsAfterPadding.sizeHeight -= paddingTop + paddingBottom;
        // This limit must match the cap in onMeasure. Otherwise content measured at the capped
        // width is placed in a wider area.
        Context widthContext = this.getContext();
        float widthLimit;
        switch (((PreviewStore)widthContext).getButtonSize()) {
            case NORMAL:
                widthLimit = 520.0F;
                break;
            case WIDE:
                widthLimit = 680.0F;
                break;
            default:
                throw new NoWhenBranchException();
        }

        // A content width above the limit (520 dp NORMAL, 680 dp WIDE) goes to
        // RectUtils.centerHorizontal. onMeasure caps width with the same values.
        if (boundsAfterPadding.sizeWidth > widthLimit) {
            Context centerContext = this.getContext();
            float maxWidth;
            switch (((PreviewStore)centerContext).getButtonSize()) {
                case NORMAL:
                    maxWidth = 520.0F;
                    break;
                case WIDE:
                    maxWidth = 680.0F;
                    break;
                default:
                    throw new NoWhenBranchException();
            }

            RectUtils.centerHorizontal(boundsAfterPadding, maxWidth);
        }

        // These values must stay equal to the gap pairs in onMeasure, or measured and laid-out
        // heights disagree.
        Context gapContext = this.getContext();
        DPSize gapSize;
        switch (((PreviewStore)gapContext).getButtonSize()) {
            case NORMAL:
                gapSize = new DPSize(16.0F, 14.0F);
                break;
            case WIDE:
                gapSize = new DPSize(22.0F, 20.0F);
                break;
            default:
                throw new NoWhenBranchException();
        }

        // The measured sizes come from the last onMeasure pass, which Android runs before layout,
        // so these rects are only right after measuring.
        View progressView = (View)this.progressView;
        Context progressContext = progressView.getContext();
        float progressWidth = AppUtilsKt.pxToDp(progressContext, progressView.getMeasuredWidth());
        Context progressHeightContext = progressView.getContext();
        DPRect progressRect = RectUtils.withSize(boundsAfterPadding, new DPSize(progressWidth, AppUtilsKt.pxToDp(progressHeightContext, progressView.getMeasuredHeight())));
        TextView label = this.label;

        Context labelContext = label.getContext();
        // The label's measured width and height are converted to dp by ConstraintUtils instead of
        // AppUtilsKt.pxToDp.
        float labelWidth = ConstraintUtils.measuredWidthInDp(labelContext, "getContext(...)", label, labelContext);
        Context labelHeightContext = label.getContext();
        DPRect labelRect = RectUtils.withSize(boundsAfterPadding, new DPSize(labelWidth, ConstraintUtils.measuredHeightInDp(labelHeightContext, "getContext(...)", label, labelHeightContext)));
        View iconView = (View)this.icon;
        Context iconContext = iconView.getContext();
        float iconWidth = AppUtilsKt.pxToDp(iconContext, iconView.getMeasuredWidth());
        Context iconHeightContext = iconView.getContext();
        DPRect rect = RectUtils.withSize(boundsAfterPadding, new DPSize(iconWidth, AppUtilsKt.pxToDp(iconHeightContext, iconView.getMeasuredHeight())));
        // The total counts the label and its gap only when the label has height. Example for
        // WIDE (gap 20 dp): progress 120, label 40, icon 24 gives 120 + 20 + (40 + 20) + 24 = 224.
        // In 500 dp of height, startY is (500 − 224) / 2 = 138.
        float totalHeight = progressRect.sizeHeight;
        // rowHeight is reused for the label row and the icon row; each holds a child height plus
        // one gap.
        float rowHeight;
        if (labelRect.sizeHeight > 0) {
            rowHeight = labelRect.sizeHeight + gapSize.height;
            totalHeight += rowHeight;
        }

        rowHeight = rect.sizeHeight + gapSize.height;
        totalHeight += rowHeight;
        // When the column is taller than the bounds, startY is negative and the column starts
        // above the padded top.
        float startY = (boundsAfterPadding.sizeHeight - totalHeight) / (float)2;
        float progressX = progressRect.originX;
        // ConstraintUtils.scaleValue gets the bounds width, the child width and 2, and its result
        // replaces the x origin. The label and icon below use the same call.
        progressRect.originX = ConstraintUtils.scaleValue(boundsAfterPadding.sizeWidth, progressRect.sizeWidth, (float)2, progressX);
        progressRect.originY += startY;
        ViewUtils.layoutInRect((View)this.progressView, progressRect);
        // Whatever follows the progress view starts one gap below it (14 dp NORMAL, 20 dp
        // WIDE).
        float offsetY = progressRect.sizeHeight + gapSize.height + startY;

        float labelX = labelRect.originX;
        labelRect.originX = ConstraintUtils.scaleValue(boundsAfterPadding.sizeWidth, labelRect.sizeWidth, (float)2, labelX);
        labelRect.originY += offsetY;
        ViewUtils.layoutInRect((View)this.label, labelRect);
        // This check must match the one in the height total, or the icon shifts by a gap that
        // startY never accounted for.
        if (labelRect.sizeHeight > 0) {
            offsetY += labelRect.sizeHeight + gapSize.height;
        }

        float iconX = rect.originX;
        rect.originX = ConstraintUtils.scaleValue(boundsAfterPadding.sizeWidth, rect.sizeWidth, (float)2, iconX);
        rect.originY += offsetY;
        ViewUtils.layoutInRect((View)this.icon, rect);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Clamped at zero, so padding larger than the offered size never yields a negative spec.
        int innerWidth = Math.max(parentWidth - (this.getPaddingLeft() + this.getPaddingRight()), 0);
        int innerHeight = Math.max(parentHeight - (this.getPaddingTop() + this.getPaddingBottom()), 0);

        Context widthContext = this.getContext();
        float maxWidthDp;
        switch (((PreviewStore)widthContext).getButtonSize()) {
            case NORMAL:
                maxWidthDp = 520.0F;
                break;
            case WIDE:
                maxWidthDp = 680.0F;
                break;
            default:
                throw new NoWhenBranchException();
        }

        // The dp limit (520 or 680) is converted to px and caps the width offered to each child.
        int maxContentWidth = AppUtilsKt.dpToPx(widthContext, maxWidthDp);
        int contentWidth = innerWidth <= maxContentWidth ? innerWidth : maxContentWidth;

        Context gapContext = this.getContext();
        DPSize paddingWidth;
        switch (((PreviewStore)gapContext).getButtonSize()) {
            case NORMAL:
                paddingWidth = new DPSize(16.0F, 14.0F);
                break;
            case WIDE:
                paddingWidth = new DPSize(22.0F, 20.0F);
                break;
            default:
                throw new NoWhenBranchException();
        }

        Size gapSize = AppUtilsKt.dpSizeToSize(gapContext, paddingWidth);
        View progressView = (View)this.progressView;
        // The indicator is measured first against the full inner height. The label and icon only
        // get what ConstraintUtils.remainingHeight leaves after each child and its gap.
        progressView.measure(ViewHelpers.makeAtMostSpec(contentWidth), ViewHelpers.makeAtMostSpec(innerHeight));
        int remainingHeight = ConstraintUtils.remainingHeight(gapSize, progressView.getMeasuredHeight(), innerHeight);
        TextView label = this.label;
        label.measure(ViewHelpers.makeAtMostSpec(contentWidth), ViewHelpers.makeAtMostSpec(remainingHeight));
        // An empty label costs no gap, which matches the rule in onLayout.
        if (label.getMeasuredHeight() > 0) {
            remainingHeight = ConstraintUtils.remainingHeight(gapSize, label.getMeasuredHeight(), remainingHeight);
        }

        TextFieldRow icon = this.icon;
        icon.measure(ViewHelpers.makeAtMostSpec(contentWidth), ViewHelpers.makeAtMostSpec(remainingHeight));
        // The width becomes the widest of the three children. The height adds the label only when
        // it has height, then the icon, each through ConstraintUtils.sumHeight with the gap.
        int childrenMeasuredWidth = progressView.getMeasuredWidth();
        int childrenMeasuredHeight = progressView.getMeasuredHeight();

        if (childrenMeasuredWidth < label.getMeasuredWidth()) {
            childrenMeasuredWidth = label.getMeasuredWidth();}
        if (label.getMeasuredHeight() > 0) {
            childrenMeasuredHeight = ConstraintUtils.sumHeight(gapSize, label.getMeasuredHeight(), childrenMeasuredHeight);}
        if (childrenMeasuredWidth < icon.getMeasuredWidth()) {
            childrenMeasuredWidth = icon.getMeasuredWidth();}

        childrenMeasuredHeight = ConstraintUtils.sumHeight(gapSize, icon.getMeasuredHeight(), childrenMeasuredHeight);
        int totalWidth = childrenMeasuredWidth + (this.getPaddingLeft() + this.getPaddingRight());
        int totalHeight = childrenMeasuredHeight + (this.getPaddingTop() + this.getPaddingBottom());
        // Padding is added back before ViewHelpers.resolveSize reconciles the wanted size with the
        // parent's specs.
        this.setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
    }
}
