/*
 * Lays out one list-style cell made of a content FrameLayout plus three optional children that
 * setters add and remove: a background behind everything, a separator at the bottom, and an
 * indicator at the trailing edge. Width is capped per button-size ordinal read from the host
 * context, which must be a PreviewStore: 520 dp for ordinal 0 and 680 dp for ordinal 1, with wider
 * space centered. onMeasure gives the indicator first pick of the width and the content the rest,
 * then sizes the background and separator to the total. onLayout places all of them inside one dp
 * rect.
 */
package app.picker;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.coroutine.Intrinsics;
import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.AccessoryType;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.widget.IconView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class CellLayout extends ViewGroup {
    /**
     * Kept so that an indicator created later by setIndicator starts with the same active state.
     */
    public boolean indicatorActive;
    /**
     * The only child present from construction; nothing in this class removes it.
     */
    public final FrameLayout contentView;
    /**
     * Null until setBackground receives a role; its paint field holds the current ItemRole.
     */
    public IconView backgroundView;
    public DividerView separatorView;
    /**
     * Trailing view; null unless setIndicator has received a non-null type.
     */
    public IndicatorLayout indicatorView;

    public CellLayout(Context context) {
        super(context);
        FrameLayout frameLayout = new FrameLayout(context);
        addView(frameLayout);
        this.contentView = frameLayout;
    }

    public final ItemRole getBackgroundRole() {
        IconView iconView = this.backgroundView;
        if (iconView != null) {
            // The role is read back from the IconView's paint field, which setBackground keeps in
            // step with the background color; null when there is no background view.
            return (ItemRole) iconView.paint;
        }
        return null;
    }

    public final FrameLayout getContentView() {
        return this.contentView;
    }

    public final AccessoryType getIndicator() {
        IndicatorLayout indicatorLayout = this.indicatorView;
        if (indicatorLayout != null) {
            return indicatorLayout.getIndicator();
        }
        return null;
    }

    public final DPInsets getSeparator() {
        DividerView dividerView = this.separatorView;
        if (dividerView != null) {
            // Returns the separator's insets field, or null when there is no separator.
            return dividerView.insets;
        }
        return null;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        float dp;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        float drawableWidth = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        // Works in dp: the pixel size becomes a rect, which is then shrunk by the padding.
        DPRect dPRect = new DPRect(drawableWidth, AppUtilsKt.pxToDpInt(context2, getHeight()));
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        float paddingLeftDp = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        float paddingTopDp = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
        float paddingRightDp = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
        float paddingBottomDp = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        dPRect.originX += paddingLeftDp;
        dPRect.originY += paddingTopDp;
        dPRect.sizeWidth -= paddingLeftDp + paddingRightDp;
        dPRect.sizeHeight -= paddingTopDp + paddingBottomDp;
        float f = dPRect.sizeWidth;
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context7);
        int ordinal = ((PreviewStore) context7).getButtonSize().ordinal();
        if (ordinal == 0) {
            dp = 520.0f;
        } else if (ordinal != 1) {
            throw new NoWhenBranchException();
        } else {
            dp = 680.0f;
        }
        // Only a rect wider than the cap is narrowed, and ViewUtils.centerHorizontal is given the
        // cap so the cell sits in the middle. For example, a 900 dp rect with ordinal 0 keeps 520
        // dp.
        if (f > dp) {
            Context context8 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context8);
            int ordinal2 = ((PreviewStore) context8).getButtonSize().ordinal();
            float maxWidth = 520.0f;
            if (ordinal2 != 0) {
                if (ordinal2 != 1) {
                    throw new NoWhenBranchException();
                }
                maxWidth = 680.0f;
            }
            ViewUtils.centerHorizontal(dPRect, maxWidth);
        }
        IconView iconView = this.backgroundView;
        if (iconView != null) {
            // The background fills the whole capped rect. It is placed before the indicator trims
            // the rect, so it also spans under the indicator.
            DataUtils2.layoutInRect(iconView, dPRect);
        }
        DividerView dividerView = this.separatorView;
        if (dividerView != null) {
            Context context9 = dividerView.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context9);
            float dividerWidthDp = AppUtilsKt.pxToDpInt(context9, dividerView.getMeasuredWidth());
            Context context10 = dividerView.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context10);
            DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(dividerWidthDp, AppUtilsKt.pxToDpInt(context10, dividerView.getMeasuredHeight())));
            float f2 = withSize.originX;
            // The separator is centered horizontally, with its bottom edge on the rect's bottom: y
            // = height - its height + origin. For example, 60 - 1 gives 59 dp.
            withSize.originX = ((dPRect.sizeWidth - withSize.sizeWidth) / 2) + f2;
            float f3 = withSize.originY;
            withSize.originY = (dPRect.sizeHeight - withSize.sizeHeight) + f3;
            DataUtils2.layoutInRect(dividerView, withSize);
        }
        IndicatorLayout indicatorLayout = this.indicatorView;
        if (indicatorLayout != null) {
            Context context11 = indicatorLayout.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context11);
            float indicatorWidthDp = AppUtilsKt.pxToDpInt(context11, indicatorLayout.getMeasuredWidth());
            Context context12 = indicatorLayout.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context12);
            DPRect withSize2 = ViewUtils.withSize(dPRect, new DPSize(indicatorWidthDp, AppUtilsKt.pxToDpInt(context12, indicatorLayout.getMeasuredHeight())));
            float f4 = withSize2.originX;
            // The indicator sits against the right edge and is vertically centered; a 520 dp rect
            // with a 40 dp indicator gives x = 480 dp from the origin.
            withSize2.originX = (dPRect.sizeWidth - withSize2.sizeWidth) + f4;
            float f5 = withSize2.originY;
            withSize2.originY = ((dPRect.sizeHeight - withSize2.sizeHeight) / 2) + f5;
            DataUtils2.layoutInRect(indicatorLayout, withSize2);
            // The rect loses the indicator's width, so the content is centered only in the space
            // to its left.
            dPRect.sizeWidth -= withSize2.sizeWidth;
        }
        FrameLayout frameLayout = this.contentView;
        Context context13 = frameLayout.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context13);
        float contentWidthDp = AppUtilsKt.pxToDpInt(context13, frameLayout.getMeasuredWidth());
        Context context14 = frameLayout.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context14);
        DPRect withSize3 = ViewUtils.withSize(dPRect, new DPSize(contentWidthDp, AppUtilsKt.pxToDpInt(context14, frameLayout.getMeasuredHeight())));
        float f6 = withSize3.originX;
        // The content is centered horizontally in the remaining width; its vertical position comes
        // from ConstraintUtils.scaleValue.
        withSize3.originX = ((dPRect.sizeWidth - withSize3.sizeWidth) / 2) + f6;
        float f7 = withSize3.originY;
        withSize3.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize3.sizeHeight, 2, f7);
        DataUtils2.layoutInRect(frameLayout, withSize3);
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        float dp;
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        // Inner sizes come from the specs and are floored at zero when padding exceeds them; the
        // spec modes are used only in the final resolveSize calls.
        int max = Integer.max(size - (getPaddingLeft() + getPaddingRight()), 0);
        int max2 = Integer.max(size2 - (getPaddingTop() + getPaddingBottom()), 0);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal == 0) {
            dp = 520.0f;
        } else if (ordinal != 1) {
            throw new NoWhenBranchException();
        } else {
            dp = 680.0f;
        }
        int maxWidthPx = AppUtilsKt.dpToPx(context, dp);
        // Width is capped at the same 520 / 680 dp as in onLayout, converted to px. At density 2
        // with ordinal 0, a 1200 px spec becomes 1040 px.
        if (max > maxWidthPx) {
            max = maxWidthPx;
        }
        IndicatorLayout indicatorLayout = this.indicatorView;
        if (indicatorLayout != null) {
            // The indicator is measured first with at-most specs, and its width comes out of the
            // content's share: an 80 px indicator leaves 960 px.
            indicatorLayout.measure(ViewHelpers.makeAtMostSpec(max), ViewHelpers.makeAtMostSpec(max2));
            max -= indicatorLayout.getMeasuredWidth();
        }
        // The content gets an exact width, so it fills what the indicator left, while its height
        // may be anything up to the available height.
        this.contentView.measure(ViewHelpers.makeExactSpec(max), ViewHelpers.makeAtMostSpec(max2));
        int measuredWidth = this.contentView.getMeasuredWidth();
        int measuredHeight = this.contentView.getMeasuredHeight();
        IndicatorLayout indicatorLayout2 = this.indicatorView;
        if (indicatorLayout2 != null) {
            // Cell size is the content width plus the indicator width, and the taller of the two
            // heights.
            measuredWidth += indicatorLayout2.getMeasuredWidth();
            if (measuredHeight < indicatorLayout2.getMeasuredHeight()) {
                measuredHeight = indicatorLayout2.getMeasuredHeight();
            }
        }
        IconView iconView = this.backgroundView;
        if (iconView != null) {
            // The background is forced to exactly the cell's inner size.
            iconView.measure(ViewHelpers.makeExactSpec(measuredWidth), ViewHelpers.makeExactSpec(measuredHeight));
        }
        DividerView dividerView = this.separatorView;
        if (dividerView != null) {
            // The separator spans the full width, but its height may be at most the cell height;
            // its own measure picks the thickness.
            dividerView.measure(ViewHelpers.makeExactSpec(measuredWidth), ViewHelpers.makeAtMostSpec(measuredHeight));
        }
        int paddingLeft = getPaddingRight() + getPaddingLeft() + measuredWidth;
        int paddingBottom = getPaddingBottom() + getPaddingTop() + measuredHeight;
        // Padding is added back, then resolveSize fits each result into the parent's spec.
        setMeasuredDimension(ViewHelpers.resolveSize(paddingLeft, i), ViewHelpers.resolveSize(paddingBottom, i2));
    }

    public final void setBackground(ItemRole itemRole) {
        // Null removes the background view and clears the field.
        if (itemRole == null) {
            IconView iconView = this.backgroundView;
            if (iconView != null) {
                removeView(iconView);
            }
            this.backgroundView = null;
            return;
        }
        if (this.backgroundView == null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
            // Built only once: a ripple foreground tinted with the SELECTED role's background
            // color, a DEFAULT role to start, and that role's background color.
            IconView iconView2 = new IconView(context, 7);
            ColorStateList valueOf = ColorStateList.valueOf(StatusUiUtils.getBackgroundColor(context, ItemRole.SELECTED));
            iconView2.setForeground(new RippleDrawable(valueOf, null, null));
            iconView2.paint = ItemRole.DEFAULT;
            Context context2 = iconView2.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
            iconView2.setBackgroundColor(StatusUiUtils.getBackgroundColor(context2, (ItemRole) iconView2.paint));
            this.backgroundView = iconView2;
            // Copies this cell's clickable flag only at creation time.
            iconView2.setClickable(isClickable());
            // Index 0 makes it the first child, so it is drawn beneath the content, separator and
            // indicator.
            addView(this.backgroundView, 0);
        }
        IconView iconView3 = this.backgroundView;
        Intrinsics.checkNotNull(iconView3);
        // An unchanged role returns early; otherwise the role is stored and the background color
        // recomputed. A newly built view asked for DEFAULT stops here with its color already set.
        if (((ItemRole) iconView3.paint) == itemRole) {
            return;
        }
        iconView3.paint = itemRole;
        Context context3 = iconView3.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        iconView3.setBackgroundColor(StatusUiUtils.getBackgroundColor(context3, (ItemRole) iconView3.paint));
    }

    public final void setIndicator(AccessoryType accessoryType) {
        if (accessoryType == null) {
            IndicatorLayout indicatorLayout = this.indicatorView;
            if (indicatorLayout != null) {
                removeView(indicatorLayout);
            }
            this.indicatorView = null;
            return;
        }
        if (this.indicatorView == null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
            IndicatorLayout indicatorLayout2 = new IndicatorLayout(context);
            // A new indicator takes the remembered active flag before it is added.
            indicatorLayout2.setActive(this.indicatorActive);
            addView(indicatorLayout2);
            this.indicatorView = indicatorLayout2;
        }
        IndicatorLayout indicatorLayout3 = this.indicatorView;
        if (indicatorLayout3 != null) {
            // Every non-null call passes the type on, even when the indicator already existed.
            indicatorLayout3.setIndicator(accessoryType);
        }
    }

    public final void setIndicatorActive(boolean z) {
        // Stored even when there is no indicator, so one created later picks it up.
        this.indicatorActive = z;
        IndicatorLayout indicatorLayout = this.indicatorView;
        if (indicatorLayout != null) {
            indicatorLayout.setActive(z);
        }
    }

    public final void setSeparator(DPInsets dPInsets) {
        if (dPInsets == null) {
            DividerView dividerView = this.separatorView;
            if (dividerView != null) {
                removeView(dividerView);
            }
            this.separatorView = null;
            return;
        }
        if (this.separatorView == null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
            // Created only once; later calls only update the insets.
            DividerView dividerView2 = new DividerView(context, 1);
            this.separatorView = dividerView2;
            addView(dividerView2);
        }
        DividerView dividerView3 = this.separatorView;
        Intrinsics.checkNotNull(dividerView3);
        // Equal insets skip both the update and the redraw.
        if (Intrinsics.areEqual(dividerView3.insets, dPInsets)) {
            return;
        }
        // Stores DPInsets.copy of the argument, then redraws the separator.
        dividerView3.insets = DPInsets.copy(dPInsets);
        dividerView3.invalidate();
    }

    @Override // android.view.View
    public final boolean shouldDelayChildPressedState() {
        return false;
    }
}
