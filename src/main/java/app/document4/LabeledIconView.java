/*
 * Lays out an icon on the left and a multi-line label beside it, with spacing picked from a
 * button-size setting read from the hosting context. onMeasure limits the label to the width left
 * after the insets, the icon and a gap. It then sizes the view to fit those pieces, using the
 * taller of the icon and the label. onLayout repeats the same arithmetic in dp: it narrows a
 * content box by padding and insets, places the icon against the label's first text line, and
 * gives the label the rest of the row. Both passes cast the context to PreviewStore, so the view
 * only works inside such a context.
 */
package app.document4;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.common.util.AppUtils;

import app.selection.PreviewStore;
import app.selection.SyncRole;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import widget.AppTextView;
import widget.AppIconView;

import app.util.ResourceUtils;

import app.cache.UserRole;

import app.hash.StringUtils;

import app.util5.AppUtilsKt;
import app.util5.DataUtils;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.ui.util.StatusUiUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class LabeledIconView extends ViewGroup {
    /**
     * Left-hand child, added first so it sits at index 0.
     */
    public final AppIconView icon;
    /**
     * Right-hand child, holding the text that getName and setName read and write.
     */
    public final AppTextView label;

    /**
     * Builds both children once. The icon shows the CONTRACTOR role icon. The label ellipsizes at
     * the end, may wrap over several lines, and uses the Material medium text appearance with the
     * MASTER section colour.
     */
    public LabeledIconView(Context context) {
        super(context);
        AppIconView iconView = new AppIconView(context);
        AppUtils.fitBitmapToView(iconView, ResourceUtils.getEdoIcon(context, UserRole.CONTRACTOR));
        this.icon = iconView;

        AppTextView labelView = new AppTextView(context, null);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setGravity(8388659);
        labelView.setSingleLine(false);
        labelView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        labelView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.label = labelView;

        // The add order fixes the child indices: the icon first, then the label.
        addView(iconView);
        addView(labelView);
    }

    /**
     * Returns null when the label has no text; otherwise a String copy of the current text.
     */
    public final String getName() {
        CharSequence text = label.getText();
        return text != null ? text.toString() : null;
    }

    public final void setName(String value) {
        label.setText(value);
    }

    /**
     * Returning false tells the framework this container does not scroll, so children show their
     * pressed state at once instead of after a delay.
     */
    @Override public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Layout works in dp throughout: the view's pixel width and height become a rect, and each
        // padding side is converted the same way.
        float widthDp = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context1 = getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        float heightDp = AppUtilsKt.pxToDpInt(context1, getHeight());
        DPRect content = new DPRect(widthDp, heightDp);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float paddingLeft = AppUtilsKt.pxToDpInt(context2, getPaddingLeft());
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float paddingTop = AppUtilsKt.pxToDpInt(context3, getPaddingTop());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float paddingRight = AppUtilsKt.pxToDpInt(context4, getPaddingRight());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float paddingBottom = AppUtilsKt.pxToDpInt(context5, getPaddingBottom());
        // The origin moves by the left and top padding, and the size shrinks by both sides. For
        // example, a 200 dp wide view with 8 dp padding on each side leaves originX 8 and width
        // 184.
        content.originX += paddingLeft;
        content.originY += paddingTop;
        content.sizeWidth -= paddingLeft + paddingRight;
        content.sizeHeight -= paddingTop + paddingBottom;

        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        // Ordinal 0 picks 12 by 8 dp and ordinal 1 picks 16 by 12 dp; any other ordinal throws
        // NoWhenBranchException.
        int ordinal = ((PreviewStore) context6).getButtonSize().ordinal();
        DPSize insets;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            insets = new DPSize(16.0F, 12.0F);
        } else {
            insets = new DPSize(12.0F, 8.0F);
        }
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        // The gap comes from the same table as the insets, so in both cases it has the same
        // values.
        int gapOrdinal = ((PreviewStore) context7).getButtonSize().ordinal();
        DPSize gap;
        if (gapOrdinal != 0) {
            if (gapOrdinal != 1) {
                throw new NoWhenBranchException();
            }
            gap = new DPSize(16.0F, 12.0F);
        } else {
            gap = new DPSize(12.0F, 8.0F);
        }
        // The insets are applied to the content box before either child is placed.
        ViewUtils.shiftBySize(content, insets);

        AppIconView iconView = this.icon;
        Context iconContext = iconView.getContext();
        float iconWidth = StringUtils.measuredWidthInDp(iconContext, "getContext(...)", iconView, iconContext);
        Context iconContext1 = iconView.getContext();
        float iconHeight = StringUtils.measuredHeightInDp(iconContext1, "getContext(...)", iconView, iconContext1);
        // The icon rect is the content box cut down to the icon's measured size in dp.
        DPRect iconRect = ViewUtils.withSize(content, new DPSize(iconWidth, iconHeight));

        Context context10 = getContext();
        Intrinsics.checkNotNullExpressionValue(context10, "getContext(...)");
        Context context11 = getContext();
        Intrinsics.checkNotNullExpressionValue(context11, "getContext(...)");
        Intrinsics.checkNotNullExpressionValue(getContext(), "getContext(...)");
        float lineHeight = AppUtilsKt.pxToDp(context10, DataUtils.getTextLineHeight(context11, android.R.style.TextAppearance_Material_Medium));
        // Centre the icon on the label's first line, but never above the content top.
        float iconTop = iconRect.originY;
        // For example, a 24 dp line height and a 16 dp icon move the icon down 4 dp. A 32 dp icon
        // would move up 4 dp and is then pulled back to the content top.
        float centredTop = iconRect.originY = (lineHeight - iconRect.sizeHeight) / 2 + iconTop;
        float contentTop = content.originY;
        if (centredTop < contentTop) {
            iconRect.originY = contentTop;
        }
        DataUtils2.layoutInRect(iconView, iconRect);

        // Moves the content box past the icon and the gap. For example, a 16 dp icon with a 12 dp
        // gap shifts the label's box 28 dp to the right and narrows it by 28 dp.
        float shift = iconRect.sizeWidth + gap.width;
        content.originX += shift;
        content.sizeWidth -= shift;

        AppTextView labelView = this.label;
        Context labelContext = labelView.getContext();
        float labelWidth = ConstraintUtils.measuredWidthInDp(labelContext, "getContext(...)", labelView, labelContext);
        Context labelContext1 = labelView.getContext();
        float labelHeight = ConstraintUtils.measuredHeightInDp(labelContext1, "getContext(...)", labelView, labelContext1);
        // The label takes its measured size at the new origin, so its top lines up with the
        // content top rather than with the icon.
        DataUtils2.layoutInRect(labelView, ViewUtils.withSize(content, new DPSize(labelWidth, labelHeight)));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Available space is the spec size minus padding. The spec mode is not used here; it only
        // matters when the final size is resolved.
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int availableWidth = widthSize - (getPaddingRight() + paddingLeft);
        int paddingTop = getPaddingTop();
        int availableHeight = heightSize - (getPaddingBottom() + paddingTop);

        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The same ordinal table as in onLayout, converted to pixels so measuring uses the same
        // spacing.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize insetsDp;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            insetsDp = new DPSize(16.0F, 12.0F);
        } else {
            insetsDp = new DPSize(12.0F, 8.0F);
        }
        Size insets = AppUtilsKt.dpSizeToSize(context, insetsDp);

        Context context1 = getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        int gapOrdinal = ((PreviewStore) context1).getButtonSize().ordinal();
        DPSize gapDp;
        if (gapOrdinal != 0) {
            if (gapOrdinal != 1) {
                throw new NoWhenBranchException();
            }
            gapDp = new DPSize(16.0F, 12.0F);
        } else {
            gapDp = new DPSize(12.0F, 8.0F);
        }
        Size gap = AppUtilsKt.dpSizeToSize(context1, gapDp);

        // The label gets what is left beside the insets, the icon and the gap.
        int insetWidth = insets.getWidth();
        View iconView = this.icon;
        int iconAndInset = iconView.getMeasuredWidth() + insetWidth;
        // The icon's current measured width feeds the label's width limit; this method does not
        // measure the icon itself.
        int labelMaxWidth = ConstraintUtils.remainingWidth(insets, gap.getWidth() + iconAndInset, availableWidth);
        int labelMaxHeight = ConstraintUtils.remainingHeight(insets, insets.getHeight(), availableHeight);
        // Both limits are passed to the label as at-most specs, so it can wrap its text inside the
        // remaining box.
        int labelWidthSpec = ViewHelpers.makeAtMostSpec(labelMaxWidth);
        int labelHeightSpec = ViewHelpers.makeAtMostSpec(labelMaxHeight);
        View labelView = this.label;
        labelView.measure(labelWidthSpec, labelHeightSpec);

        int measuredWidth = labelView.getMeasuredWidth();
        int insetWidth1 = insets.getWidth();
        int iconAndInset1 = iconView.getMeasuredWidth() + insetWidth1;
        int contentWidth = ConstraintUtils.sumWidth(insets, gap.getWidth() + iconAndInset1, measuredWidth);
        int measuredHeight = labelView.getMeasuredHeight();
        // The content height follows whichever child is taller; for example, a 20 px label beside
        // a 32 px icon gives 32.
        int tallest = measuredHeight < iconView.getMeasuredHeight() ? iconView.getMeasuredHeight() : measuredHeight;
        int contentHeight = ConstraintUtils.sumHeight(insets, insets.getHeight(), tallest);

        // Padding is added back around the content, and resolveSize reconciles each total with the
        // parent's spec.
        int widthWithLeft = getPaddingLeft() + contentWidth;
        int totalWidth = getPaddingRight() + widthWithLeft;
        int heightWithTop = getPaddingTop() + contentHeight;
        int totalHeight = getPaddingBottom() + heightWithTop;
        setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
    }
}
