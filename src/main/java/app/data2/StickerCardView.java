/*
 * Lays out a sticker card: an icon showing the sticker bitmap, a two-line title, a one-line info
 * text and, when a contractor name is set, a ContractorView stacked below them. setSticker drives
 * the disabled state, which is true when there is no sticker or the sticker is the cancel sticker.
 * setDisabled then pushes that state to the contractor label, and refresh recolors the texts.
 * Sizes come from the context's PreviewStore button size, which picks an icon extent (also used as
 * the card inset and the icon gap) and a vertical text spacing. onMeasure sizes the children top
 * to bottom from the height left over, and onLayout places them in the same order.
 */
package app.data2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Size;
import android.util.SizeF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.common.util.AppUtils;
import app.document2.StickerState;
import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.hash.StringUtils;
import app.onboarding.StickerKt;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import widget.AppIconView;
import widget.AppTextView;

public final class StickerCardView extends ViewGroup {
    /**
     * Starts true in the constructor, matching the null sticker. After that, only setDisabled
     * writes it in this class, and its value is handed to each new ContractorView.
     */
    public boolean disabled;
    /**
     * Null until setContractor receives a non-null name; the view is created lazily and removed
     * again when the name is null.
     */
    public ContractorView contractorView;
    public final AppIconView iconView;
    public final AppTextView titleView;
    public final AppTextView infoView;
    /**
     * The last sticker given to setSticker; null means no icon and a disabled card.
     */
    public StickerState sticker;

    public StickerCardView(Context context) {
        super(context);

        this.iconView = new AppIconView(context);
        // Ordinal 0 gives a 16x14dp size and ordinal 1 gives 22x20dp; any other ordinal throws.
        // Only the width sets the square icon here, while layout and measure reuse the whole size
        // as insets.
        int ordinal = ((PreviewStore)context).getButtonSize().ordinal();
        DPSize iconSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            iconSize = new DPSize(22.0F, 20.0F);
        } else {
            iconSize = new DPSize(16.0F, 14.0F);
        }

        float extent = AppUtilsKt.dpSizeToSizeF(context, iconSize).getWidth();
        AppUtils.fitSizeToView(this.iconView, new SizeF(extent, extent));
        this.titleView = new AppTextView(context, null);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.START | Gravity.TOP);
        titleView.setLines(2);
        titleView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        this.infoView = new AppTextView(context, null);
        infoView.setEllipsize(TextUtils.TruncateAt.END);
        infoView.setGravity(Gravity.START | Gravity.TOP);
        infoView.setSingleLine(true);
        infoView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        // Setting this before refresh gives the disabled colors while no sticker is set;
        // setSticker later clears it for a live sticker.
        this.disabled = true;
        addView((View)iconView);
        addView((View)titleView);
        addView((View)infoView);
        refresh();
    }

    /**
     * Private, so the disabled state follows the sticker alone. On a change, it updates the
     * contractor label, if one exists, before recoloring.
     */
    private final void setDisabled(boolean value) {
        if (this.disabled == value) {
            return;
        }
        this.disabled = value;
        ContractorView contractorView = this.contractorView;
        if (contractorView != null) {
            contractorView.setDisabled(value);
        }

        this.refresh();
    }

    public final void refresh() {
        // Disabled paints both texts in the cancel sticker color. Enabled uses the master section
        // color for the title and the slave section color for the info text.
        if (this.disabled) {
            Context context = this.getContext();
            int disabledColor = StickerKt.stickerColor(context, StickerState.CANCEL);
            this.titleView.setTextColor(disabledColor);
            this.infoView.setTextColor(disabledColor);
        } else {
            Context context = this.getContext();
            this.titleView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
            context = this.getContext();
            this.infoView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        }

    }

    /**
     * Returns null both when no contractor is set and when the label's text is null.
     */
    public final String getContractor() {
        ContractorView contractorView = this.contractorView;
        if (contractorView != null) {
            return contractorView.getName();
        }
        return null;
    }

    public final String getInfo() {
        CharSequence text = this.infoView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    /**
     * The left inset lines a separator up with the start of the title: padding, then the inset,
     * the icon's measured width and the gap. E.g. with ordinal 0 at density 2, no padding and a
     * 32px icon: 0 + 32 + 32 + 32 = 96px, which is 48dp.
     */
    public final DPInsets getPreferredSeparatorInsets() {
        Context context = this.getContext();
        int ordinal = ((PreviewStore)context).getButtonSize().ordinal();
        DPSize iconSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            iconSize = new DPSize(22.0F, 20.0F);
        } else {
            iconSize = new DPSize(16.0F, 14.0F);
        }

        Size iconPixels = AppUtilsKt.dpSizeToSize(context, iconSize);
        int left = this.getPaddingLeft() + iconPixels.getWidth() + this.iconView.getMeasuredWidth() + iconPixels.getWidth();
        float leftDp = AppUtilsKt.pxToDpInt(this.getContext(), left);
        return new DPInsets(leftDp, 0.0F, 0.0F, 0.0F);
    }

    public final StickerState getSticker() {
        return this.sticker;
    }

    public final String getTitle() {
        CharSequence text = this.titleView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout works in dp, starting from the view rect shrunk by the converted padding.
        float width = AppUtilsKt.pxToDpInt(this.getContext(), this.getWidth());
        float height = AppUtilsKt.pxToDpInt(this.getContext(), this.getHeight());
        DPRect bounds = new DPRect(width, height);
        float paddingLeft = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingLeft());
        float paddingTop = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingTop());
        float paddingRight = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingRight());
        float paddingBottom = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingBottom());
        bounds.originX += paddingLeft;
        bounds.originY += paddingTop;
        bounds.sizeWidth -= paddingLeft + paddingRight;
        bounds.sizeHeight -= paddingTop + paddingBottom;

        int ordinal = ((PreviewStore)this.getContext()).getButtonSize().ordinal();
        DPSize iconSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            iconSize = new DPSize(22.0F, 20.0F);
        } else {
            iconSize = new DPSize(16.0F, 14.0F);
        }

        // The vertical spacing between stacked texts is 8dp for ordinal 0 and 12dp for ordinal 1;
        // layout reads only the height of this size.
        int spacingOrdinal = ((PreviewStore)this.getContext()).getButtonSize().ordinal();
        DPSize spacing;
        if (spacingOrdinal != 0) {
            if (spacingOrdinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(16.0F, 12.0F);
        } else {
            spacing = new DPSize(12.0F, 8.0F);
        }

        // The content is inset by the icon-size values before anything is placed, so the card
        // margin and the icon gap come from the same table.
        ViewUtils.insetBy(bounds, iconSize);
        AppIconView iconView = this.iconView;
        Context iconContext = iconView.getContext();
        float iconWidth = StringUtils.measuredWidthInDp(iconContext, "getContext(...)", iconView, iconContext);
        Context iconContext2 = iconView.getContext();
        float iconHeight = StringUtils.measuredHeightInDp(iconContext2, "getContext(...)", iconView, iconContext2);
        DPRect childBounds = ViewUtils.withSize(bounds, new DPSize(iconWidth, iconHeight));
        // The title line height is the Medium text appearance's line height converted to dp.
        float lineHeight = AppUtilsKt.pxToDp(this.getContext(), DataUtils.getTextLineHeight(this.getContext(), android.R.style.TextAppearance_Material_Medium));
        // Center the icon on the first title line, but never above the content top.
        float iconTop = childBounds.originY = (lineHeight - childBounds.sizeHeight) / 2 + childBounds.originY;
        // E.g. a 24dp line and a 16dp icon move the icon down 4dp. A 28dp icon would give -2dp, so
        // it is pinned to the content top instead.
        if (iconTop < bounds.originY) {
            childBounds.originY = bounds.originY;
        }

        DataUtils2.layoutInRect(iconView, childBounds);
        // The text column starts after the icon plus a gap equal to the icon-size width, the same
        // sum getPreferredSeparatorInsets uses in pixels.
        float offset = childBounds.sizeWidth + iconSize.width;
        bounds.originX += offset;
        bounds.sizeWidth -= offset;

        AppTextView titleView = this.titleView;
        Context titleContext = titleView.getContext();
        float titleWidth = ConstraintUtils.measuredWidthInDp(titleContext, "getContext(...)", titleView, titleContext);
        Context titleContext2 = titleView.getContext();
        float titleHeight = ConstraintUtils.measuredHeightInDp(titleContext2, "getContext(...)", titleView, titleContext2);
        DPRect titleBounds = ViewUtils.withSize(bounds, new DPSize(titleWidth, titleHeight));
        // The title sits at the column top with its measured size in dp.
        DataUtils2.layoutInRect(titleView, titleBounds);
        // Each following child is offset from the column top by everything above it plus one
        // spacing. E.g. a 40dp title with 8dp spacing puts the info text at 48dp.
        float infoOffset = titleBounds.sizeHeight + spacing.height;

        AppTextView infoView = this.infoView;
        Context infoContext = infoView.getContext();
        float infoWidth = ConstraintUtils.measuredWidthInDp(infoContext, "getContext(...)", infoView, infoContext);
        Context infoContext2 = infoView.getContext();
        float infoHeight = ConstraintUtils.measuredHeightInDp(infoContext2, "getContext(...)", infoView, infoContext2);
        DPRect infoBounds = ViewUtils.withSize(bounds, new DPSize(infoWidth, infoHeight));
        infoBounds.originY += infoOffset;
        DataUtils2.layoutInRect(infoView, infoBounds);
        // Continuing the example, an 18dp info text puts the contractor label at 18 + 8 + 48 =
        // 74dp.
        float contractorOffset = infoBounds.sizeHeight + spacing.height + infoOffset;

        ContractorView contractorView = this.contractorView;
        if (contractorView != null) {
            // The contractor size is read from its measured pixels, so onMeasure must have
            // measured it first.
            float contractorWidth = AppUtilsKt.pxToDpInt(contractorView.getContext(), contractorView.getMeasuredWidth());
            float contractorHeight = AppUtilsKt.pxToDpInt(contractorView.getContext(), contractorView.getMeasuredHeight());
            DPRect contractorBounds = ViewUtils.withSize(bounds, new DPSize(contractorWidth, contractorHeight));
            contractorBounds.originY += contractorOffset;
            DataUtils2.layoutInRect(contractorView, contractorBounds);
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // The available content size is the spec size less padding, in pixels.
        int w = parentWidth - (this.getPaddingRight() + this.getPaddingLeft());
        int h = parentHeight - (this.getPaddingBottom() + this.getPaddingTop());
        Context context = this.getContext();
        int ordinal = ((PreviewStore)context).getButtonSize().ordinal();
        DPSize iconDpSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            iconDpSize = new DPSize(22.0F, 20.0F);
        } else {
            iconDpSize = new DPSize(16.0F, 14.0F);
        }

        Size iconSize = AppUtilsKt.dpSizeToSize(context, iconDpSize);
        Context spacingContext = this.getContext();
        int spacingOrdinal = ((PreviewStore)spacingContext).getButtonSize().ordinal();
        DPSize spacing;
        if (spacingOrdinal != 0) {
            if (spacingOrdinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(16.0F, 12.0F);
        } else {
            spacing = new DPSize(12.0F, 8.0F);
        }

        Size textSpacing = AppUtilsKt.dpSizeToSize(spacingContext, spacing);
        AppIconView iconView = this.iconView;
        // The text width limit comes from ConstraintUtils.remainingWidth, given the icon-size
        // values, the inset plus icon width plus gap, and the content width. The height limit
        // likewise goes through remainingHeight with the icon-size height.
        int btnWidth = ConstraintUtils.remainingWidth(iconSize, iconSize.getWidth() + iconView.getMeasuredWidth() + iconSize.getWidth(), w);
        int btnHeight = ConstraintUtils.remainingHeight(iconSize, iconSize.getHeight(), h);
        AppTextView titleView = this.titleView;
        // Children are measured in stacking order, each with an at-most height derived from the
        // one before. The title gets the full text height, the info text gets what remainingHeight
        // leaves after the title and a spacing, and the contractor gets what is left after the
        // info text.
        titleView.measure(ViewHelpers.makeAtMostSpec(btnWidth), ViewHelpers.makeAtMostSpec(btnHeight));
        int infoHeight = ConstraintUtils.remainingHeight(textSpacing, titleView.getMeasuredHeight(), btnHeight);
        AppTextView infoView = this.infoView;
        infoView.measure(ViewHelpers.makeAtMostSpec(btnWidth), ViewHelpers.makeAtMostSpec(infoHeight));
        int contractorHeight = ConstraintUtils.remainingHeight(textSpacing, infoView.getMeasuredHeight(), infoHeight);
        ContractorView contractorView = this.contractorView;
        if (contractorView != null) {
            contractorView.measure(ViewHelpers.makeAtMostSpec(btnWidth), ViewHelpers.makeAtMostSpec(contractorHeight));
        }

        // The content width is the widest of the title, the info text and the contractor label.
        int contentWidth = Math.max(titleView.getMeasuredWidth(), infoView.getMeasuredWidth());
        ContractorView measuredContractor = this.contractorView;
        if (measuredContractor != null && contentWidth < measuredContractor.getMeasuredWidth()) {
            contentWidth = measuredContractor.getMeasuredWidth();
        }

        int totalWidth = ConstraintUtils.sumWidth(iconSize, iconSize.getWidth() + iconView.getMeasuredWidth() + iconSize.getWidth(), contentWidth);
        // The content height stacks title, spacing and info text, then adds the contractor and one
        // more spacing when present. The result is raised to at least the icon's measured height.
        int contentHeight = titleView.getMeasuredHeight() + textSpacing.getHeight() + infoView.getMeasuredHeight();
        ContractorView shownContractor = this.contractorView;
        if (shownContractor != null) {
            contentHeight += shownContractor.getMeasuredHeight() + textSpacing.getHeight();
        }

        if (contentHeight < iconView.getMeasuredHeight()) {
            contentHeight = iconView.getMeasuredHeight();
        }

        // The final size adds the icon-size insets through sumWidth and sumHeight, then padding,
        // and resolveSize reconciles it with the parent's specs.
        int totalHeight = ConstraintUtils.sumHeight(iconSize, iconSize.getHeight(), contentHeight);
        int measuredWidth = this.getPaddingLeft() + totalWidth + this.getPaddingRight();
        int measuredHeight = this.getPaddingTop() + totalHeight + this.getPaddingBottom();
        this.setMeasuredDimension(ViewHelpers.resolveSize(measuredWidth, widthMeasureSpec), ViewHelpers.resolveSize(measuredHeight, heightMeasureSpec));
    }

    public final void setContractor(String value) {
        // A null name removes the label entirely, so onMeasure, onLayout and getContractor all
        // treat the contractor row as absent.
        if (value == null) {
            ContractorView contractorView = this.contractorView;
            if (contractorView != null) {
                this.removeView((View)contractorView);
            }

            this.contractorView = null;
            return;
        }

        // The first non-null name creates the label and copies the current disabled state to it.
        // Later names reuse that view and only change its text.
        if (this.contractorView == null) {
            Context context = this.getContext();
            this.addView((View)(this.contractorView = new ContractorView(context)));
            this.contractorView.setDisabled(this.disabled);
        }

        this.contractorView.setName(value);
    }

    public final void setInfo(String value) {
        this.infoView.setText((CharSequence)value);
    }

    public final void setSticker(StickerState value) {
        // The same sticker, including null followed by null, returns early, so the icon and colors
        // are not redone.
        if (this.sticker == value) {
            return;
        }

        this.sticker = value;
        AppIconView iconView = this.iconView;
        Bitmap bitmap;
        if (value != null) {
            Context context = this.getContext();
            // The bitmap comes from StickerKt.stickerBitmap with false as its flag; a null sticker
            // clears the icon.
            bitmap = StickerKt.stickerBitmap(context, value, false);
        } else {
            bitmap = null;
        }

        iconView.setImageBitmap(bitmap);
        StickerState current = this.sticker;
        // E.g. the cancel sticker or null disables the card and its contractor label; any other
        // sticker enables them.
        this.setDisabled(current == null || current == StickerState.CANCEL);
    }

    public final void setTitle(String value) {
        this.titleView.setText((CharSequence)value);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Children show their pressed state immediately, as they would in a container that does
        // not scroll.
        return false;
    }
}
