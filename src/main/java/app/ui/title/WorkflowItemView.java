/*
 * Lays out one workflow row: a sticker icon on the left and, to its right, a column holding a
 * two-line title, a one-line info text and an optional contractor line. The sticker sets the look:
 * for a done sticker, updateViews switches the title and info to the DO text color, asks for the
 * sticker bitmap with its flag set, and puts the contractor view into inverted mode; otherwise it
 * restores the normal colors. Paddings, spacings and the icon size come from tables keyed by the
 * button size of the hosting context, which must be a PreviewStore. onMeasure, onLayout and
 * getPreferredSeparatorInsets each rebuild these tables, so they must agree. onMeasure stacks the
 * text children from the top, giving each the height left by those above, and onLayout places them
 * in the same order.
 */
package app.ui.title;

import app.anim.ConstraintUtils;

import app.common.util.AppUtils;

import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.hash.StringUtils;

import app.onboarding.StickerKt;

import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.ui.util.StatusUiUtils;

import app.util5.AppUtilsKt;
import app.util5.DataUtils;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.document2.StickerState;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

import kotlin.jvm.internal.Intrinsics;

import widget.AppIconView;
import widget.AppTextView;

import kotlin.NoWhenBranchMatchedException;

public final class WorkflowItemView extends ViewGroup {
    public final AppIconView icon;
    /**
     * Null means no icon bitmap and normal colors. Set it through setSticker so the views are
     * refreshed.
     */
    public StickerState sticker;
    public final AppTextView titleView;
    public final AppTextView infoView;
    /**
     * Present only while a contractor name is set; setContractor creates it lazily and removes it.
     */
    public ContractorView contractorView;

    public WorkflowItemView(Context ctx) {
        super(ctx);
        DPSize iconSize;
        AppIconView appIconView;
        AppTextView titleView;
        AppTextView infoView;
        appIconView = new AppIconView(ctx);
        // Ordinal 0 gives a 16 × 14 dp icon size and ordinal 1 gives 22 × 20 dp; any other ordinal
        // throws, and a context that is not a PreviewStore fails the cast.
        switch (((PreviewStore) ctx).getButtonSize().ordinal()) {
            case 0:
                iconSize = new DPSize(16.0f, 14.0f);
                break;
            case 1:
                iconSize = new DPSize(22.0f, 20.0f);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Only the converted width is used, for both sides of the square icon.
        float width = AppUtilsKt.dpSizeToPx(ctx, iconSize).getWidth();
        AppUtils.fitSizeToView(appIconView, new SizeF(width, width));
        this.icon = appIconView;
        titleView = new AppTextView(ctx, null);
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        titleView.setEllipsize(truncateAt);
        titleView.setGravity(Gravity.TOP | Gravity.START);
        // The title takes exactly two lines and ends with an ellipsis when cut.
        titleView.setLines(2);
        titleView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        this.titleView = titleView;
        infoView = new AppTextView(ctx, null);
        infoView.setEllipsize(truncateAt);
        infoView.setGravity(Gravity.TOP | Gravity.START);
        infoView.setSingleLine(true);
        infoView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        this.infoView = infoView;
        addView(this.icon);
        addView(this.titleView);
        addView(this.infoView);
        // The sticker is still null here, so this applies the normal colors and clears the icon.
        updateViews();
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public final String getInfo() {
        CharSequence text = this.infoView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final void setInfo(String str) {
        this.infoView.setText(str);
    }

    public final StickerState getSticker() {
        return this.sticker;
    }

    public final void setSticker(StickerState sticker) {
        // Compared by reference, so only a different instance triggers updateViews.
        if (this.sticker == sticker) {
            return;
        }
        this.sticker = sticker;
        updateViews();
    }

    public final void updateViews() {
        AppTextView titleView = this.titleView;
        AppTextView infoView = this.infoView;
        AppIconView icon = this.icon;
        StickerState sticker = this.sticker;
        // For a done sticker, the title and info take the DO status text color, and the sticker
        // bitmap is requested with true as its last argument, in step with the contractor view's
        // inverted mode.
        if (sticker != null && StickerKt.isDone(sticker)) {
            Context ctx = getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            titleView.setTextColor(StatusUiUtils.getStatusTextColor(ctx, DialogAction.DO));
            Context ctx2 = getContext();
            Intrinsics.checkNotNullExpressionValue(ctx2, "getContext(...)");
            infoView.setTextColor(StatusUiUtils.getStatusTextColor(ctx2, DialogAction.DO));
            Context ctx3 = getContext();
            Intrinsics.checkNotNullExpressionValue(ctx3, "getContext(...)");
            icon.setImageBitmap(StickerKt.stickerBitmap(ctx3, sticker, true));
            ContractorView contractorView = this.contractorView;
            if (contractorView != null) {
                contractorView.setInvertedMode(true);
            }
        } else {
            // With no sticker or one that is not done, the title uses the MASTER section color and
            // the info the NONE status color. The icon gets the bitmap requested with false, or
            // none when there is no sticker.
            Context ctx4 = getContext();
            Intrinsics.checkNotNullExpressionValue(ctx4, "getContext(...)");
            titleView.setTextColor(StatusUiUtils.getSectionColor(ctx4, SyncRole.MASTER));
            Context ctx5 = getContext();
            Intrinsics.checkNotNullExpressionValue(ctx5, "getContext(...)");
            infoView.setTextColor(StatusUiUtils.getStatusColor(ctx5, DialogAction.NONE));
            Bitmap bitmap = null;
            StickerState sticker3 = this.sticker;
            if (sticker3 != null) {
                Context ctx6 = getContext();
                Intrinsics.checkNotNullExpressionValue(ctx6, "getContext(...)");
                bitmap = StickerKt.stickerBitmap(ctx6, sticker3, false);
            }
            icon.setImageBitmap(bitmap);
            // An existing contractor view follows the done state; a view created later gets its
            // mode in setContractor.
            ContractorView contractorView = this.contractorView;
            if (contractorView != null) {
                contractorView.setInvertedMode(false);
            }
        }
    }

    /**
     * Start inset of a row separator: the left padding, the item padding on both sides of the icon
     * and the icon's measured width, in dp, so the separator starts under the text column. It reads
     * the measured width, so it holds only after a measure pass.
     */
    public final DPInsets getPreferredSeparatorInsets() {
        Context ctx = getContext();
        DPSize itemPadding;
        // The same padding table as onMeasure and onLayout.
        switch (((PreviewStore) ctx).getButtonSize().ordinal()) {
            case 0:
                itemPadding = new DPSize(12.0f, 8.0f);
                break;
            case 1:
                itemPadding = new DPSize(16.0f, 12.0f);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        Size paddingSize = AppUtilsKt.dpSizeToSize(ctx, itemPadding);
        int start = getPaddingLeft() + paddingSize.getWidth() + this.icon.getMeasuredWidth() + paddingSize.getWidth();
        return new DPInsets(AppUtilsKt.pxToDpInt(ctx, start), 0.0f, 0.0f, 0.0f);
    }

    public final String getTitle() {
        CharSequence text = this.titleView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final void setTitle(String str) {
        this.titleView.setText(str);
    }

    public final String getContractor() {
        ContractorView contractorView = this.contractorView;
        if (contractorView != null) {
            return contractorView.getName();
        }
        return null;
    }

    public final void setContractor(String str) {
        // A null name removes the contractor view, so onMeasure and onLayout skip its line.
        if (str == null) {
            ContractorView oldView = this.contractorView;
            if (oldView != null) {
                removeView(oldView);
            }
            this.contractorView = null;
        } else {
            // Created on the first non-null name. Its mode must be set here from the current
            // sticker, because updateViews reaches only a view that already exists.
            if (this.contractorView == null) {
                Context ctx = getContext();
                Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
                this.contractorView = new ContractorView(ctx);
                this.addView(this.contractorView);
                ContractorView newView = this.contractorView;
                Intrinsics.checkNotNull(newView);
                StickerState sticker = this.sticker;
                newView.setInvertedMode(sticker != null && StickerKt.isDone(sticker));
            }
            ContractorView contractorView = this.contractorView;
            Intrinsics.checkNotNull(contractorView);
            // An existing view just gets the new name; updateViews keeps its mode.
            contractorView.setName(str);
        }
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int availableWidth = width - (getPaddingRight() + paddingLeft);
        int paddingTop = getPaddingTop();
        int availableHeight = height - (getPaddingBottom() + paddingTop);
        Context ctx = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
        DPSize itemPadding;
        // Item padding table: ordinal 0 gives 12 × 8 dp and ordinal 1 gives 16 × 12 dp.
        switch (((PreviewStore) ctx).getButtonSize().ordinal()) {
            case 0:
                itemPadding = new DPSize(12.0f, 8.0f);
                break;
            case 1:
                itemPadding = new DPSize(16.0f, 12.0f);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        Size paddingSize = AppUtilsKt.dpSizeToSize(ctx, itemPadding);
        Context ctx2 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx2, "getContext(...)");
        DPSize itemSpacing;
        // Spacing table: ordinal 0 gives 4 × 2 dp and ordinal 1 gives 8 × 3 dp. Its height is the
        // gap between stacked text children.
        switch (((PreviewStore) ctx2).getButtonSize().ordinal()) {
            case 0:
                itemSpacing = new DPSize(4.0f, 2.0f);
                break;
            case 1:
                itemSpacing = new DPSize(8.0f, 3.0f);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        Size spacingSize = AppUtilsKt.dpSizeToSize(ctx2, itemSpacing);
        int paddingWidth = paddingSize.getWidth();
        View icon = this.icon;
        int iconWidth = icon.getMeasuredWidth() + paddingWidth;
        // The text column's width limit comes from the available width, with the icon width plus
        // two horizontal paddings and the padding size passed to remainingWidth. The title's
        // height limit comes from the available height and the vertical padding in the same way.
        int remainingWidth = ConstraintUtils.remainingWidth(paddingSize, paddingSize.getWidth() + iconWidth, availableWidth);
        int remainingHeight = ConstraintUtils.remainingHeight(paddingSize, paddingSize.getHeight(), availableHeight);
        int titleWidthSpec = ViewHelpers.makeAtMostSpec(remainingWidth);
        int titleHeightSpec = ViewHelpers.makeAtMostSpec(remainingHeight);
        View titleView = this.titleView;
        // The title is measured first because the budgets for the info and contractor lines depend
        // on its measured height.
        titleView.measure(titleWidthSpec, titleHeightSpec);
        // Each later child's budget is the previous budget passed through remainingHeight with the
        // spacing and the height of the child above.
        int remainingHeight2 = ConstraintUtils.remainingHeight(spacingSize, titleView.getMeasuredHeight(), remainingHeight);
        int infoWidthSpec = ViewHelpers.makeAtMostSpec(remainingWidth);
        int infoHeightSpec = ViewHelpers.makeAtMostSpec(remainingHeight2);
        View infoView = this.infoView;
        infoView.measure(infoWidthSpec, infoHeightSpec);
        int remainingHeight3 = ConstraintUtils.remainingHeight(spacingSize, infoView.getMeasuredHeight(), remainingHeight2);
        View contractorView = this.contractorView;
        if (contractorView != null) {
            contractorView.measure(ViewHelpers.makeAtMostSpec(remainingWidth), ViewHelpers.makeAtMostSpec(remainingHeight3));
        }
        int maxWidth = Math.max(titleView.getMeasuredWidth(), infoView.getMeasuredWidth());
        View contractorView2 = this.contractorView;
        // The text column is as wide as the widest of the title, the info and, when present, the
        // contractor line.
        int contentWidth = contractorView2 != null && maxWidth < contractorView2.getMeasuredWidth() ? contractorView2.getMeasuredWidth() : maxWidth;
        int paddingWidth2 = paddingSize.getWidth();
        int iconWidth2 = icon.getMeasuredWidth() + paddingWidth2;
        int totalWidth = ConstraintUtils.sumWidth(paddingSize, paddingSize.getWidth() + iconWidth2, contentWidth);
        int titleHeight = titleView.getMeasuredHeight();
        // The content height is title + spacing + info, plus spacing + contractor when present;
        // for example, 40 + 6 + 20 + 6 + 24 = 96 px.
        int textHeight = spacingSize.getHeight() + titleHeight;
        int contentHeight = infoView.getMeasuredHeight() + textHeight;
        View contractorView3 = this.contractorView;
        if (contractorView3 != null) {
            int spacingHeight = spacingSize.getHeight();
            contentHeight += contractorView3.getMeasuredHeight() + spacingHeight;
        }
        // The height is at least the icon's height, so a short text stack does not make the row
        // shorter than the icon.
        int minHeight = contentHeight < icon.getMeasuredHeight() ? icon.getMeasuredHeight() : contentHeight;
        // The vertical item padding is added through sumHeight, then the view's own padding,
        // before resolveSize.
        int totalHeight = ConstraintUtils.sumHeight(paddingSize, paddingSize.getHeight(), minHeight);
        int measuredWidth = getPaddingLeft() + totalWidth;
        measuredWidth = getPaddingRight() + measuredWidth;
        int measuredHeight = getPaddingTop() + totalHeight;
        measuredHeight = getPaddingBottom() + measuredHeight;
        setMeasuredDimension(ViewHelpers.resolveSize(measuredWidth, widthMeasureSpec), ViewHelpers.resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        Context ctx = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
        float widthInDp = AppUtilsKt.pxToDpInt(ctx, getWidth());
        Context ctx1 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx1, "getContext(...)");
        float heightInDp = AppUtilsKt.pxToDpInt(ctx1, getHeight());
        DPRect contentRect = new DPRect(widthInDp, heightInDp);
        Context ctx2 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx2, "getContext(...)");
        float paddingLeft = AppUtilsKt.pxToDpInt(ctx2, getPaddingLeft());
        Context ctx3 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx3, "getContext(...)");
        float paddingTop = AppUtilsKt.pxToDpInt(ctx3, getPaddingTop());
        Context ctx4 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx4, "getContext(...)");
        float paddingRight = AppUtilsKt.pxToDpInt(ctx4, getPaddingRight());
        Context ctx5 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx5, "getContext(...)");
        float paddingBottom = AppUtilsKt.pxToDpInt(ctx5, getPaddingBottom());
        contentRect.originX += paddingLeft;
        contentRect.originY += paddingTop;
        contentRect.sizeWidth -= paddingLeft + paddingRight;
        contentRect.sizeHeight -= paddingTop + paddingBottom;
        Context ctx6 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx6, "getContext(...)");
        DPSize itemPadding;
        switch (((PreviewStore) ctx6).getButtonSize().ordinal()) {
            case 0:
                itemPadding = new DPSize(12.0f, 8.0f);
                break;
            case 1:
                itemPadding = new DPSize(16.0f, 12.0f);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        Context ctx7 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx7, "getContext(...)");
        DPSize itemSpacing;
        switch (((PreviewStore) ctx7).getButtonSize().ordinal()) {
            case 0:
                itemSpacing = new DPSize(4.0f, 2.0f);
                break;
            case 1:
                itemSpacing = new DPSize(8.0f, 3.0f);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The inset uses the same item padding that onMeasure reserved.
        ViewUtils.insetBy(contentRect, itemPadding);
        AppIconView icon = this.icon;
        Context iconCtx = icon.getContext();
        float iconWidth = StringUtils.measuredWidthInDp(iconCtx, "getContext(...)", icon, iconCtx);
        Context iconCtx2 = icon.getContext();
        float iconHeight = StringUtils.measuredHeightInDp(iconCtx2, "getContext(...)", icon, iconCtx2);
        DPRect iconRect = ViewUtils.withSize(contentRect, new DPSize(iconWidth, iconHeight));
        Context ctx10 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx10, "getContext(...)");
        Context ctx11 = getContext();
        Intrinsics.checkNotNullExpressionValue(ctx11, "getContext(...)");
        Intrinsics.checkNotNullExpressionValue(getContext(), "getContext(...)");
        // Align the icon with the first title line, but never above the content top
        float titleLineHeight = AppUtilsKt.pxToDp(ctx10, DataUtils.getTextLineHeight(ctx11, android.R.style.TextAppearance_Material_Medium));
        float iconY = iconRect.originY;
        // The icon top moves by half the difference between one medium-text line and the icon
        // height; for example, a 24 dp line and a 16 dp icon give a 4 dp offset.
        float centeredY = iconRect.originY = (titleLineHeight - iconRect.sizeHeight) / 2 + iconY;
        float contentTop = contentRect.originY;
        // When the icon is taller than the line, the offset is negative and the icon is clamped to
        // the content top.
        if (centeredY < contentTop) {
            iconRect.originY = contentTop;
        }
        DataUtils2.layoutInRect(icon, iconRect);
        // The text column starts after the icon plus the horizontal item padding, the same width
        // onMeasure added.
        float shift = iconRect.sizeWidth + itemPadding.width;
        contentRect.originX += shift;
        contentRect.sizeWidth -= shift;
        AppTextView titleView = this.titleView;
        Context titleCtx = titleView.getContext();
        float titleWidth = ConstraintUtils.measuredWidthInDp(titleCtx, "getContext(...)", titleView, titleCtx);
        Context titleCtx2 = titleView.getContext();
        float titleHeight = ConstraintUtils.measuredHeightInDp(titleCtx2, "getContext(...)", titleView, titleCtx2);
        DPRect titleRect = ViewUtils.withSize(contentRect, new DPSize(titleWidth, titleHeight));
        // The title sits at the top of the text column, at its measured size.
        DataUtils2.layoutInRect(titleView, titleRect);
        // The info starts below the title plus the vertical spacing.
        float infoOffset = titleRect.sizeHeight + itemSpacing.height;
        AppTextView infoView = this.infoView;
        Context infoCtx = infoView.getContext();
        float infoWidth = ConstraintUtils.measuredWidthInDp(infoCtx, "getContext(...)", infoView, infoCtx);
        Context infoCtx2 = infoView.getContext();
        float infoHeight = ConstraintUtils.measuredHeightInDp(infoCtx2, "getContext(...)", infoView, infoCtx2);
        DPRect infoRect = ViewUtils.withSize(contentRect, new DPSize(infoWidth, infoHeight));
        infoRect.originY += infoOffset;
        DataUtils2.layoutInRect(infoView, infoRect);
        // The contractor offset counts from the column top. For example, with a 40 dp title, a 3
        // dp spacing and a 20 dp info line, the info starts at 43 dp and the contractor at 43 + 20
        // + 3 = 66 dp.
        float contractorOffset = infoRect.sizeHeight + itemSpacing.height + infoOffset;
        View contractorView = this.contractorView;
        if (contractorView != null) {
            Context contractorCtx = contractorView.getContext();
            Intrinsics.checkNotNullExpressionValue(contractorCtx, "getContext(...)");
            float contractorWidth = AppUtilsKt.pxToDpInt(contractorCtx, contractorView.getMeasuredWidth());
            Context contractorCtx2 = contractorView.getContext();
            Intrinsics.checkNotNullExpressionValue(contractorCtx2, "getContext(...)");
            float contractorHeight = AppUtilsKt.pxToDpInt(contractorCtx2, contractorView.getMeasuredHeight());
            DPRect contractorRect = ViewUtils.withSize(contentRect, new DPSize(contractorWidth, contractorHeight));
            contractorRect.originY += contractorOffset;
            DataUtils2.layoutInRect(contractorView, contractorRect);
        }
    }
}
