/*
 * Draws a compact item: a rounded colored icon sized to enclose a single-line label and a badge,
 * which are placed inside it. refresh rebuilds the label text and all colors from title and value,
 * and both setters call it. onMeasure measures the badge, then the label, then sizes the icon to
 * their total plus an inset. onLayout then works in dp to center the icon in the padded area and
 * place the badge and label inside it. The inset and gap both depend on the context's button size,
 * so the context must be a PreviewStore, or the casts throw.
 */
package app.filter.view;

import app.anim.ConstraintUtils;

import app.coroutine.Intrinsics;

import app.picker.RoundedColorView;

import app.status.OutlineView;

import widget.AppTextView;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ImageCertUtil;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.YesNo;

import app.callback.NoWhenBranchException;

import app.ui.util.StatusUiUtils;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemControl
        extends ViewGroup
{
    public final OutlineView badge;
    public final RoundedColorView icon;
    public final AppTextView label;
    /**
     * A null title is shown as an empty string.
     */
    public String title;
    /**
     * Non-null switches the colors to DialogAction.DO and hides the badge; null uses NONE and
     * shows it.
     */
    public String value;

    public ItemControl(final Context context) {
        super(context);
        final RoundedColorView icon = new RoundedColorView(context);
        icon.setColor(DialogAction.NONE);
        this.icon = icon;
        // 8388611 is Gravity.START, so text starts at the leading edge.
        final AppTextView label = ConstraintUtils.createWithGravity(context, null, 8388611);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setSingleLine(true);
        label.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        label.setTextColor(ImageCertUtil.resolveTextColor(context, YesNo.YES, false));
        this.label = label;
        final int n = 1;
        this.badge = new OutlineView(context, n);
        // Children draw in insertion order, so the icon is added first and stays beneath the label
        // and badge.
        this.addView(icon);
        this.addView((View) this.label);
        this.addView((View) this.badge);
    }

    private final DialogAction getBaseColor() {
        return (this.value != null) ? DialogAction.DO : DialogAction.NONE;
    }

    /**
     * Example: title "Size" and value "L" give "Size: L"; title null and value null give "".
     */
    public final void refresh() {
        String title = this.title;
        if (title == null) {
            title = "";
        }

        String text;
        if (this.value == null) {
            text=title;
        } else {
            text=title + ": " + this.value;
        }

        this.label.setText(text);
        final DialogAction baseColor = this.getBaseColor();
        final OutlineView badge = this.badge;
        Intrinsics.checkNotNullParameter("value", baseColor);
        // The paint color is reset and the badge invalidated only when the color actually changes,
        // which skips redundant redraws.
        if (badge.color != baseColor) {
            badge.color = baseColor;
            final Paint paint = badge.paint;
            final Context badgeContext = badge.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", badgeContext);
            paint.setColor(StatusUiUtils.getStatusTextColor(badgeContext, badge.color));
            badge.invalidate();
        }
        // At this point badge.color equals the base color, so the icon, label and badge always
        // share one color scheme.
        this.icon.setColor(badge.color);
        final AppTextView label = this.label;
        final Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        label.setTextColor(StatusUiUtils.getStatusTextColor(context, badge.color));
        // The badge is visible only while value is null; onMeasure and onLayout both read this
        // visibility, so refresh must run before they do.
        badge.setVisibility((this.value!=null) ? GONE : VISIBLE);
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Geometry is computed in dp from the sizes onMeasure produced, then applied to each child
     * with DataUtils2.layoutInRect.
     */
    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        final Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        final float pxToDpInt = AppUtilsKt.pxToDpInt(context, this.getWidth());
        final Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        final DPRect dpRect = new DPRect(pxToDpInt, AppUtilsKt.pxToDpInt(context2, this.getHeight()));
        final Context context3 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        final float pxToDpInt2 = AppUtilsKt.pxToDpInt(context3, this.getPaddingLeft());
        final Context context4 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        final float pxToDpInt3 = AppUtilsKt.pxToDpInt(context4, this.getPaddingTop());
        final Context context5 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
        final float pxToDpInt4 = AppUtilsKt.pxToDpInt(context5, this.getPaddingRight());
        final Context context6 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
        final float pxToDpInt5 = AppUtilsKt.pxToDpInt(context6, this.getPaddingBottom());
        // Padding shrinks the rect. Example: 100 dp wide with left 8 and right 4 gives origin 8
        // and width 88.
        dpRect.originX = dpRect.originX + pxToDpInt2;
        dpRect.originY = dpRect.originY + pxToDpInt3;
        dpRect.sizeWidth = dpRect.sizeWidth - (pxToDpInt2 + pxToDpInt4);
        dpRect.sizeHeight = dpRect.sizeHeight - (pxToDpInt3 + pxToDpInt5);
        final RoundedColorView icon = this.icon;
        final Context context7 = icon.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context7);
        final float pxToDpInt6 = AppUtilsKt.pxToDpInt(context7, icon.getMeasuredWidth());
        final Context context8 = icon.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context8);
        final DPRect withSize = ViewUtils.withSize(dpRect, new DPSize(pxToDpInt6, AppUtilsKt.pxToDpInt(context8, icon.getMeasuredHeight())));
        // The icon is centered horizontally: with 88 dp available and a 60 dp icon, its origin
        // moves right by 14.
        withSize.originX = withSize.originX + (dpRect.sizeWidth - withSize.sizeWidth) / 2;
        withSize.originY = ConstraintUtils.scaleValue(dpRect.sizeHeight, withSize.sizeHeight, 2, withSize.originY);
        DataUtils2.layoutInRect(icon, withSize);
        final Context buttonContext = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", buttonContext);
        // Ordinal 0 gives a 12x8 dp inset and ordinal 1 gives 16x12; any other ordinal throws
        // NoWhenBranchException.
        final int ordinal = ((PreviewStore) buttonContext).getButtonSize().ordinal();
        DPSize dpSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dpSize = new DPSize(16.0f, 12.0f);
        }
        else {
            dpSize = new DPSize(12.0f, 8.0f);
        }
        DPSize dpSize2;
        final Context context9 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context9);
        // The same size lookup is repeated to get the gap between the badge and the label.
        final int ordinal2 = ((PreviewStore) context9).getButtonSize().ordinal();
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            dpSize2 = new DPSize(16.0f, 12.0f);
        }
        else {
            dpSize2 = new DPSize(12.0f, 8.0f);
        }
        // The icon's rect, shifted by the inset, becomes the area for the badge and the label.
        ViewUtils.shiftBySize(withSize, dpSize);
        final OutlineView badge = this.badge;
        final Context context10 = badge.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context10);
        final float pxToDpInt7 = AppUtilsKt.pxToDpInt(context10, badge.getMeasuredWidth());
        final Context context11 = badge.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context11);
        final DPRect withSize2 = ViewUtils.withSize(withSize, new DPSize(pxToDpInt7, AppUtilsKt.pxToDpInt(context11, badge.getMeasuredHeight())));
        // The badge is right-aligned: its origin moves by the container width minus the badge
        // width.
        withSize2.originX = withSize2.originX + (withSize.sizeWidth - withSize2.sizeWidth);
        withSize2.originY = ConstraintUtils.scaleValue(withSize.sizeHeight, withSize2.sizeHeight, 2, withSize2.originY);
        DataUtils2.layoutInRect(badge, withSize2);
        // A visible badge takes its width plus the gap from the label's area. Example: 60 dp minus
        // a 10 dp badge and a 16 dp gap leaves 34 dp.
        if (badge.getVisibility() != View.GONE) {
            withSize.sizeWidth = withSize.sizeWidth - (withSize2.sizeWidth + dpSize2.width);
        }
        final AppTextView label = this.label;
        final String s = "getContext(...)";
        final Context context12 = label.getContext();
        // The label keeps its measured size and the area's left origin, so it sits at the leading
        // edge.
        final DPRect withSize3 = ViewUtils.withSize(withSize, new DPSize(ConstraintUtils.measuredWidthInDp(context12, s, label, context12), ConstraintUtils.measuredHeightInDp(label.getContext(), s, label, label.getContext())));
        withSize3.originY = ConstraintUtils.scaleValue(withSize.sizeHeight, withSize3.sizeHeight, 2, withSize3.originY);
        DataUtils2.layoutInRect(label, withSize3);
    }

    /**
     * Measures the children in a fixed order: the badge first, then the label in the width the
     * badge leaves, and finally the icon sized to enclose both.
     */
    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int size = View.MeasureSpec.getSize(widthMeasureSpec);
        final int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        // Padding is removed from the parent's size, and the result is clamped at 0 so an
        // oversized padding cannot go negative.
        final int availableWidth = Math.max(size - (this.getPaddingLeft() + this.getPaddingRight()), 0);
        final int max = Math.max(size2 - (this.getPaddingTop() + this.getPaddingBottom()), 0);
        final Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        final int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize dpSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dpSize = new DPSize(16.0f, 12.0f);
        }
        else {
            dpSize = new DPSize(12.0f, 8.0f);
        }
        final Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context, dpSize);
        final Context context3 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        final int ordinal2 = ((PreviewStore) context3).getButtonSize().ordinal();
        DPSize dpSize2;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            dpSize2 = new DPSize(16.0f, 12.0f);
        }
        else {
            dpSize2 = new DPSize(12.0f, 8.0f);
        }
        // dpSizeToSize is the outer inset and dpSizeToSize2 is the badge-to-label gap, both
        // converted to pixels.
        final Size dpSizeToSize2 = AppUtilsKt.dpSizeToSize(context3, dpSize2);
        final int remainingWidth = ConstraintUtils.remainingWidth(dpSizeToSize, dpSizeToSize.getWidth(), availableWidth);
        final int remainingHeight = ConstraintUtils.remainingHeight(dpSizeToSize, dpSizeToSize.getHeight(), max);
        final OutlineView badge = this.badge;
        int remainingWidth2 = remainingWidth;
        // A GONE badge is never measured and adds no width; otherwise its width and the gap are
        // removed from the label's budget.
        if (badge.getVisibility() != View.GONE) {
            badge.measure(ViewHelpers.makeAtMostSpec(remainingWidth), ViewHelpers.makeAtMostSpec(remainingHeight));
            remainingWidth2 = ConstraintUtils.remainingWidth(dpSizeToSize2, badge.getMeasuredWidth(), remainingWidth);
        }
        final int labelWidthSpec = ViewHelpers.makeAtMostSpec(remainingWidth2);
        final int labelHeightSpec = ViewHelpers.makeAtMostSpec(remainingHeight);
        // The label is measured with AT_MOST specs, so it may be narrower than the budget and
        // ellipsizes at the end when it is too long.
        this.label.measure(labelWidthSpec, labelHeightSpec);
        final int labelWidth = this.label.getMeasuredWidth();
        final int labelHeight = this.label.getMeasuredHeight();
        int contentWidth = labelWidth;
        if (this.badge.getVisibility() != View.GONE) {
            contentWidth = ConstraintUtils.sumWidth(dpSizeToSize2, this.badge.getMeasuredWidth(), labelWidth);
        }
        // The total adds the inset back around the content, and the icon is measured to at most
        // this size so it can enclose everything.
        final int width = ConstraintUtils.sumWidth(dpSizeToSize, dpSizeToSize.getWidth(), contentWidth);
        final int height = ConstraintUtils.sumHeight(dpSizeToSize, dpSizeToSize.getHeight(), labelHeight);
        final int atMostSpec = ViewHelpers.makeAtMostSpec(width);
        final int atMostSpec2 = ViewHelpers.makeAtMostSpec(height);
        this.icon.measure(atMostSpec, atMostSpec2);
        // The padding is added back, and resolveSize reconciles the wanted size with the parent's
        // spec.
        this.setMeasuredDimension(ViewHelpers.resolveSize(width + this.getPaddingLeft() + this.getPaddingRight(), widthMeasureSpec), ViewHelpers.resolveSize(height + this.getPaddingTop() + this.getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * The setter redraws at once through refresh, so the label and colors never lag the field.
     */
    public final void setTitle(final String title) {
        this.title = title;
        this.refresh();
    }

    /**
     * Changing between null and non-null toggles badge visibility, which changes the measured
     * width on the next layout pass.
     */
    public final void setValue(final String value) {
        this.value = value;
        this.refresh();
    }
}
