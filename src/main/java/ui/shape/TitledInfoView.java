/*
 * Shows an optional icon above a title and an info line, each horizontally centred and stacked as
 * one vertically centred block on a clickable panel. Sizes follow the context's PreviewStore
 * button size. Ordinal 0 picks 16 × 14 dp spacing, a 46 dp icon gap and a 520 dp width cap;
 * ordinal 1 picks 22 × 20, 54 and 680; any other ordinal throws NoWhenBranchException. onMeasure
 * sizes the children within the capped width and hides the icon when the block would not fit.
 * onLayout works in dp and reads that visibility, so it relies on measure having run first.
 */
package ui.shape;

import kotlin.jvm.internal.Intrinsics;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.form3.ReasonItemView;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.view.InsetsFrameLayout;

import widget.AppTextView;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;

public final class TitledInfoView extends InsetsFrameLayout {
    public final ReasonItemView iconView;
    public final AppTextView infoView;
    public final AppTextView titleView;

    public TitledInfoView(Context context) {
        super(context);
        // The icon is created and added first, so it is lowest in the child drawing order.
        this.iconView = new ReasonItemView(context, 1);
        AppTextView titleView = ConstraintUtils.createWithGravity(context, null, 177);
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        titleView.setEllipsize(truncateAt);
        titleView.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
        // Title and info colours come from the MASTER and SLAVE section roles and are set once
        // here.
        titleView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.titleView = titleView;
        AppTextView infoView = new AppTextView(context, null);
        infoView.setGravity(177);
        infoView.setEllipsize(truncateAt);
        infoView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        infoView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.infoView = infoView;
        this.setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));
        // A clickable view consumes touches, so taps on the panel don't fall through to views
        // behind it.
        this.setClickable(true);
        this.addView(this.iconView);
        this.addView(this.titleView);
        this.addView(this.infoView);
        // The context is cast to PreviewStore, so a context that doesn't implement it fails here
        // with ClassCastException.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize spacing;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(22.0F, 20.0F);
        } else {
            spacing = new DPSize(16.0F, 14.0F);
        }
        // Padding comes from the same spacing pair whose height also separates title and info in
        // measure and layout.
        ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(context, spacing));
    }

    public final String getInfo() {
        CharSequence text = this.infoView.getText();
        // Returns null rather than an empty string when the view holds no text.
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final String getTitle() {
        return this.titleView.getText().toString();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize spacing;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(22.0F, 20.0F);
        } else {
            spacing = new DPSize(16.0F, 14.0F);
        }
        Context context1 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        int ordinal1 = ((PreviewStore) context1).getButtonSize().ordinal();
        float iconGap;
        if (ordinal1 != 0) {
            if (ordinal1 != 1) {
                throw new NoWhenBranchException();
            }
            iconGap = 54.0F;
        } else {
            iconGap = 46.0F;
        }
        Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        // Everything from here is in dp. The view's pixel size and padding are converted, then the
        // padding is removed to get the content bounds.
        float width = AppUtilsKt.pxToDpInt(context2, this.getWidth());
        Context context3 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float height = AppUtilsKt.pxToDpInt(context3, this.getHeight());
        DPRect bounds = new DPRect(width, height);
        Context context4 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float paddingLeft = AppUtilsKt.pxToDpInt(context4, this.getPaddingLeft());
        Context context5 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float paddingTop = AppUtilsKt.pxToDpInt(context5, this.getPaddingTop());
        Context context6 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float paddingRight = AppUtilsKt.pxToDpInt(context6, this.getPaddingRight());
        Context context7 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        float paddingBottom = AppUtilsKt.pxToDpInt(context7, this.getPaddingBottom());
        bounds.originX += paddingLeft;
        bounds.originY += paddingTop;
        bounds.sizeWidth -= paddingLeft + paddingRight;
        bounds.sizeHeight -= paddingTop + paddingBottom;
        float contentWidth = bounds.sizeWidth;
        Context context8 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        int ordinal2 = ((PreviewStore) context8).getButtonSize().ordinal();
        // maxWidth starts at the small cap and is raised for ordinal 1, so it ends up matching
        // widthLimit for the same button size.
        float maxWidth = 520.0F;
        float widthLimit;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            widthLimit = 680.0F;
        } else {
            widthLimit = 520.0F;
        }
        // Content wider than the cap is handed to centerHorizontal with the cap width. Narrower
        // content keeps the full padded bounds.
        if (contentWidth > widthLimit) {
            Context context9 = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
            int ordinal3 = ((PreviewStore) context9).getButtonSize().ordinal();
            if (ordinal3 != 0) {
                if (ordinal3 != 1) {
                    throw new NoWhenBranchException();
                }
                maxWidth = 680.0F;
            }
            ViewUtils.centerHorizontal(bounds, maxWidth);
        }
        AppTextView titleView = this.titleView;
        Context titleContext = titleView.getContext();
        float titleWidth = ConstraintUtils.measuredWidthInDp(titleContext, "getContext(...)", titleView, titleContext);
        Context titleContext1 = titleView.getContext();
        float titleHeight = ConstraintUtils.measuredHeightInDp(titleContext1, "getContext(...)", titleView, titleContext1);
        DPRect titleRect = ViewUtils.withSize(bounds, new DPSize(titleWidth, titleHeight));
        float titleX = titleRect.originX;
        float titleSpare = bounds.sizeWidth - titleRect.sizeWidth;
        float divisor = 2;
        // The title is centred by hand by adding half the unused width to its start. For example,
        // 300 dp bounds and a 180 dp title shift it right by 60.
        titleRect.originX = titleSpare / divisor + titleX;
        AppTextView infoView = this.infoView;
        Context infoContext = infoView.getContext();
        float infoWidth = ConstraintUtils.measuredWidthInDp(infoContext, "getContext(...)", infoView, infoContext);
        Context infoContext1 = infoView.getContext();
        float infoHeight = ConstraintUtils.measuredHeightInDp(infoContext1, "getContext(...)", infoView, infoContext1);
        DPRect infoRect = ViewUtils.withSize(bounds, new DPSize(infoWidth, infoHeight));
        float infoX = infoRect.originX;
        // Info and icon get their x from scaleValue, given the same inputs the title's centring
        // uses.
        infoRect.originX = ConstraintUtils.scaleValue(bounds.sizeWidth, infoRect.sizeWidth, divisor, infoX);
        View iconView = this.iconView;
        Context iconContext = iconView.getContext();
        Intrinsics.checkNotNullExpressionValue(iconContext, "getContext(...)");
        float iconWidth = AppUtilsKt.pxToDpInt(iconContext, iconView.getMeasuredWidth());
        Context iconContext1 = iconView.getContext();
        Intrinsics.checkNotNullExpressionValue(iconContext1, "getContext(...)");
        float iconHeight = AppUtilsKt.pxToDpInt(iconContext1, iconView.getMeasuredHeight());
        DPRect iconRect = ViewUtils.withSize(bounds, new DPSize(iconWidth, iconHeight));
        float iconX = iconRect.originX;
        iconRect.originX = ConstraintUtils.scaleValue(bounds.sizeWidth, iconRect.sizeWidth, divisor, iconX);
        // Center the title, info and (if visible) icon block vertically
        float textHeight = titleRect.sizeHeight + spacing.height + infoRect.sizeHeight;
        float contentHeight = iconView.getVisibility() == View.VISIBLE ? textHeight + (iconRect.sizeHeight + iconGap) : textHeight;
        // Example: bounds 400 dp tall, with title 30, spacing 14 and info 20, give a 64 dp text
        // block. A visible 48 dp icon and 46 dp gap make the block 158, so offsetY is 121.
        float offsetY = (bounds.sizeHeight - contentHeight) / divisor;
        // With the icon visible, the title starts below the icon and its gap: 121 + 94 = 215 in
        // the example. A hidden icon leaves the title at 121.
        float titleOffsetY = iconView.getVisibility() == View.VISIBLE ? offsetY + (iconRect.sizeHeight + iconGap) : offsetY;
        titleRect.originY += titleOffsetY;
        DataUtils2.layoutInRect(titleView, titleRect);
        // Info starts spacing.height below the title's bottom, for example 215 + 14 + 30 = 259.
        infoRect.originY = titleRect.originY + spacing.height + titleRect.sizeHeight;
        DataUtils2.layoutInRect(infoView, infoRect);
        // The icon sits its height plus the gap above the title (215 − 94 = 121). It is laid out
        // even when GONE, which draws nothing.
        iconRect.originY = titleRect.originY - (iconRect.sizeHeight + iconGap);
        DataUtils2.layoutInRect(iconView, iconRect);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If a spec carries size 0, the available size is 0 and every child is measured AT_MOST 0.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = this.getPaddingLeft();
        int innerWidth = width - (this.getPaddingRight() + paddingLeft);
        // Clamped at zero so padding wider than the spec can't produce a negative size.
        int availableWidth = Integer.max(innerWidth, 0);
        int paddingTop = this.getPaddingTop();
        int availableHeight = Integer.max(height - (this.getPaddingBottom() + paddingTop), 0);
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        float maxWidthDp;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            maxWidthDp = 680.0F;
        } else {
            maxWidthDp = 520.0F;
        }
        int maxWidth = AppUtilsKt.dpToPx(context, maxWidthDp);
        // The width cap applies in pixels. For example, 520 dp at density 2 caps the available
        // width at 1040 px.
        if (availableWidth > maxWidth) {
            availableWidth = maxWidth;
        }
        Context context1 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        int ordinal1 = ((PreviewStore) context1).getButtonSize().ordinal();
        DPSize spacing;
        if (ordinal1 != 0) {
            if (ordinal1 != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(22.0F, 20.0F);
        } else {
            spacing = new DPSize(16.0F, 14.0F);
        }
        Size spacingSize = AppUtilsKt.dpSizeToSize(context1, spacing);
        int titleWidthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.AT_MOST);
        int titleHeightSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.AT_MOST);
        View titleView = this.titleView;
        titleView.measure(titleWidthSpec, titleHeightSpec);
        // The info line's height limit comes from remainingHeight, given the spacing, the title's
        // measured height and the available height.
        int infoMaxHeight = ConstraintUtils.remainingHeight(spacingSize, titleView.getMeasuredHeight(), availableHeight);
        int infoWidthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.AT_MOST);
        int infoHeightSpec = View.MeasureSpec.makeMeasureSpec(infoMaxHeight, View.MeasureSpec.AT_MOST);
        View infoView = this.infoView;
        infoView.measure(infoWidthSpec, infoHeightSpec);
        int iconWidthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.AT_MOST);
        // The icon is measured against the full available height. Whether it fits is decided only
        // after the texts are measured.
        int iconHeightSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.AT_MOST);
        View iconView = this.iconView;
        iconView.measure(iconWidthSpec, iconHeightSpec);
        Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int ordinal2 = ((PreviewStore) context2).getButtonSize().ordinal();
        float iconGapDp;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            iconGapDp = 54.0F;
        } else {
            iconGapDp = 46.0F;
        }
        // The gap is converted to pixels here, while onLayout uses the same gap in dp.
        int iconGap = AppUtilsKt.dpToPx(context2, iconGapDp);
        int titleHeight = titleView.getMeasuredHeight();
        int textHeight = spacingSize.getHeight() + titleHeight;
        int contentHeight = infoView.getMeasuredHeight() + textHeight;
        // Hide the icon when it doesn't fit above the texts
        iconView.setVisibility(iconView.getMeasuredHeight() + iconGap + contentHeight > availableHeight ? View.GONE : View.VISIBLE);
        // The reported size wraps the texts. It is widened to the icon, and grown by the icon's
        // height and gap, only when the icon stayed visible.
        int measuredWidth = Integer.max(titleView.getMeasuredWidth(), infoView.getMeasuredWidth());
        int titleHeight1 = titleView.getMeasuredHeight();
        // Recomputed after the visibility decision as title plus spacing plus info, which is the
        // height without the icon.
        int textHeight1 = spacingSize.getHeight() + titleHeight1;
        int measuredHeight = infoView.getMeasuredHeight() + textHeight1;
        if (iconView.getVisibility() == View.VISIBLE) {
            if (measuredWidth < iconView.getMeasuredWidth()) {
                measuredWidth = iconView.getMeasuredWidth();
            }
            measuredHeight += iconView.getMeasuredHeight() + iconGap;
        }
        int widthWithLeft = this.getPaddingLeft() + measuredWidth;
        int totalWidth = this.getPaddingRight() + widthWithLeft;
        int heightWithTop = this.getPaddingTop() + measuredHeight;
        int totalHeight = this.getPaddingBottom() + heightWithTop;
        // Padding is added back before resolveSize reconciles the result with the parent's specs.
        this.setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
    }

    public final void setInfo(String info) {
        this.infoView.setText(info);
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Returning false shows child pressed states at once, instead of after the delay used
        // inside scrolling containers.
        return false;
    }
}
