/*
 * A rounded tab view that lays out a background, an optional bottom separator, an optional
 * trailing indicator and a content frame. Its sizes come from the button size reported by the
 * context, which must be a PreviewStore. The position decides which background corners are rounded
 * and whether the separator shows. onMeasure caps the width at 520 or 680 dp and gives the content
 * whatever width the indicator leaves. onLayout centres that capped rectangle and places the
 * children in that same rectangle.
 */
package app.picker;

import app.callback.NoWhenBranchException;
import kotlin.jvm.internal.Intrinsics;
import app.events.Corner;
import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.AccessoryType;
import app.selection.MatchPosition;
import app.selection.PreviewStore;
import app.util5.DataUtils2;
import app.util5.RectUtils;
import app.util5.AppUtilsKt;
import app.util5.ViewHelpers;

import android.content.Context;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.EnumSet;

public final class TabBar extends ViewGroup {
    /**
     * Null until setIndicator receives a non-null type. Both measure and layout skip it while it
     * is null.
     */
    public IndicatorLayout indicator;
    /**
     * Null until setSeparator receives non-null insets. Its visibility follows position.
     */
    public DividerView separator;
    public final FrameLayout contentView;
    public final RoundedColorView background;
    /**
     * Read by applyPosition. Assign it through setPosition so the corners and the separator stay
     * in step with it.
     */
    public MatchPosition position;

    public TabBar(final Context context) {
        super(context);

        contentView = new FrameLayout(context);

        final RoundedColorView roundedColorView = new RoundedColorView(context);
        roundedColorView.setColor(null);
        final Context context2 = roundedColorView.getContext();
        Intrinsics.checkNotNullExpressionValue((java.lang.Object)context2, "getContext(...)");
        // The cast requires the context to be a PreviewStore. A button size with an ordinal other
        // than 0 or 1 throws NoWhenBranchException, and every size switch in this class does the
        // same.
        final int sizeOrdinal = ((PreviewStore)context2).getButtonSize().ordinal();
        final float n2;
        if (sizeOrdinal != 0) {
            if (sizeOrdinal != 1) {
                throw new NoWhenBranchException();
            }
            n2 = 54.0f;
        }
        else {
            n2 = 46.0f;
        }
        // The corner radius is a third of a nominal height: 46/3 ≈ 15.3 dp for ordinal 0, or 54/3
        // = 18 dp for ordinal 1.
        roundedColorView.setCornerRadius(n2 / 3.0f);
        background = roundedColorView;

        // Children are added in this order, so the background is drawn beneath the content. Views
        // added later are drawn above both.
        this.addView((View) this.background);
        this.addView((View) this.contentView);

        final int paddingOrdinal = ((PreviewStore)context).getButtonSize().ordinal();
        DPSize dpSize;
        if (paddingOrdinal != 0) {
            if (paddingOrdinal != 1) {
                throw new NoWhenBranchException();
            }
            dpSize = new DPSize(22.0f, 20.0f);
        }
        else {
            dpSize = new DPSize(16.0f, 14.0f);
        }
        final Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context, dpSize);
        // Only the width of the size is used, as equal left and right padding (16 or 22 dp). Top
        // and bottom padding stay 0.
        this.setPadding(dpSizeToSize.getWidth(), 0, dpSizeToSize.getWidth(), 0);
        this.position = MatchPosition.SINGLE;
        // Runs the corner setup for the default SINGLE position, because setPosition is not called
        // during construction.
        this.applyPosition();
    }

    public final void applyPosition() {
        // Ordinals 0 to 3 pick no corners, the top two, the bottom two or all four corners for
        // rounding. Any other ordinal throws.
        final int n = this.position.ordinal();
        EnumSet<Corner> corners;
        if (n == 0) {
            corners = EnumSet.noneOf(Corner.class);
            Intrinsics.checkNotNullExpressionValue((java.lang.Object)corners, "noneOf(...)");
        }
        else if (n == 1) {
            corners = EnumSet.of(Corner.TOP_LEFT, Corner.TOP_RIGHT);
            Intrinsics.checkNotNullExpressionValue((java.lang.Object)corners, "of(...)");
        }
        else if (n == 2) {
            corners = EnumSet.of(Corner.BOTTOM_LEFT, Corner.BOTTOM_RIGHT);
            Intrinsics.checkNotNullExpressionValue((java.lang.Object)corners, "of(...)");
        }
        else if (n == 3) {
            corners = EnumSet.allOf(Corner.class);
            Intrinsics.checkNotNullExpressionValue((java.lang.Object)corners, "allOf(...)");
        }
        else {
            throw new NoWhenBranchException();
        }
        this.background.setRoundedCorners(corners);
        // The separator only exists after setSeparator, so here it is shown for ANY or LEADING and
        // otherwise kept INVISIBLE, which still reserves its space.
        final DividerView separator = (DividerView)this.separator;
        if (separator != null) {
            separator.setVisibility((this.position == MatchPosition.ANY || this.position == MatchPosition.LEADING) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public final FrameLayout getContentView() {
        return this.contentView;
    }

    /**
     * Returns null when no indicator view has been created.
     */
    public final AccessoryType getIndicator() {
        final IndicatorLayout indicator = (IndicatorLayout)this.indicator;
        AccessoryType indicator2 = null;
        if (indicator != null) {
            indicator2 = indicator.getIndicator();
        }
        return indicator2;
    }

    public final MatchPosition getPosition() {
        return this.position;
    }

    /**
     * Returns the separator's stored insets, or null when there is no separator.
     */
    public final DPInsets getSeparator() {
        final DividerView separator = (DividerView)this.separator;
        DPInsets dpInsets = null;
        if (separator != null) {
            dpInsets = separator.insets;
        }
        return dpInsets;
    }

    @Override
    public final void onLayout(final boolean b, int n, int n2, int n3, int n4) {
        final Context context = this.getContext();
        // All layout maths is done in dp, so sizes and padding are converted first. Each child
        // frame is converted back by layoutInRect.
        final float pxToDpInt = AppUtilsKt.pxToDpInt(context, this.getWidth());
        final float pxToDpInt2 = AppUtilsKt.pxToDpInt(context, this.getHeight());
        final DPRect dpRect = new DPRect(pxToDpInt, pxToDpInt2);
        final float pxToDpInt3 = AppUtilsKt.pxToDpInt(context, this.getPaddingLeft());
        final float pxToDpInt4 = AppUtilsKt.pxToDpInt(context, this.getPaddingTop());
        final float pxToDpInt5 = AppUtilsKt.pxToDpInt(context, this.getPaddingRight());
        final float pxToDpInt6 = AppUtilsKt.pxToDpInt(context, this.getPaddingBottom());
        dpRect.originX += pxToDpInt3;
        dpRect.originY += pxToDpInt4;
        dpRect.sizeWidth -= pxToDpInt3 + pxToDpInt5;
        dpRect.sizeHeight -= pxToDpInt4 + pxToDpInt6;
        final float sizeWidth = dpRect.sizeWidth;
        final int ordinal = ((PreviewStore)this.getContext()).getButtonSize().ordinal();
        // n6 starts at the ordinal 0 cap and is raised to 680 only for ordinal 1, so it always
        // equals limit once the branch is taken.
        float n6 = 520.0f;
        final float limit;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            limit = 680.0f;
        }
        else {
            limit = 520.0f;
        }
        // Content wider than the size-dependent maximum is narrowed to it
        if (sizeWidth > limit) {
            final int ordinal2 = ((PreviewStore)this.getContext()).getButtonSize().ordinal();
            if (ordinal2 != 0) {
                if (ordinal2 != 1) {
                    throw new NoWhenBranchException();
                }
                n6 = 680.0f;
            }
            RectUtils.centerHorizontal(dpRect, n6);
        }
        // The background gets the whole capped rectangle. This happens before the indicator step
        // narrows dpRect.
        DataUtils2.layoutInRect((View)this.background, dpRect);
        final View separator = this.separator;
        if (separator != null) {
            final DPRect frame = RectUtils.plus(dpRect, new DPSize(AppUtilsKt.pxToDpInt(separator.getContext(), separator.getMeasuredWidth()), AppUtilsKt.pxToDpInt(separator.getContext(), separator.getMeasuredHeight())));
            final float originX = frame.originX;
            // The separator is centred horizontally and aligned to the bottom of the rectangle.
            frame.originX = (dpRect.sizeWidth - frame.sizeWidth) / 2 + originX;
            final float originY = frame.originY;
            frame.originY = dpRect.sizeHeight - frame.sizeHeight + originY;
            DataUtils2.layoutInRect(separator, frame);
        }
        final View indicator = this.indicator;
        if (indicator != null) {
            final DPRect frame2 = RectUtils.plus(dpRect, new DPSize(AppUtilsKt.pxToDpInt(indicator.getContext(), indicator.getMeasuredWidth()), AppUtilsKt.pxToDpInt(indicator.getContext(), indicator.getMeasuredHeight())));
            final float originX2 = frame2.originX;
            // The indicator is aligned to the right edge and centred vertically.
            frame2.originX = dpRect.sizeWidth - frame2.sizeWidth + originX2;
            final float originY2 = frame2.originY;
            frame2.originY = (dpRect.sizeHeight - frame2.sizeHeight) / 2 + originY2;
            DataUtils2.layoutInRect(indicator, frame2);
            // Shrinking dpRect by the indicator's width makes the content centre in the space left
            // of the indicator. This step must come before the content frame is computed.
            dpRect.sizeWidth -= frame2.sizeWidth;
        }
        final View contentView = this.contentView;
        final DPRect frame3 = RectUtils.plus(dpRect, new DPSize(AppUtilsKt.pxToDpInt(contentView.getContext(), contentView.getMeasuredWidth()), AppUtilsKt.pxToDpInt(contentView.getContext(), contentView.getMeasuredHeight())));
        final float originX3 = frame3.originX;
        // The content is centred both ways in whatever width remains.
        frame3.originX = (dpRect.sizeWidth - frame3.sizeWidth) / 2 + originX3;
        final float originY3 = frame3.originY;
        frame3.originY = (dpRect.sizeHeight - frame3.sizeHeight) / 2 + originY3;
        DataUtils2.layoutInRect(contentView, frame3);
    }

    @Override
    public final void onMeasure(final int n, final int n2) {
        final int n3 = MeasureSpec.getSize(n);
        final int n4 = MeasureSpec.getSize(n2);
        // Available space minus padding, clamped at 0 so oversized padding cannot give a negative
        // spec.
        final int max = Math.max(n3 - (this.getPaddingLeft() + this.getPaddingRight()), 0);
        final int max2 = Math.max(n4 - (this.getPaddingTop() + this.getPaddingBottom()), 0);
        final Context context = this.getContext();
        final int ordinal = ((PreviewStore)context).getButtonSize().ordinal();
        final float n6;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            n6 = 680.0f;
        }
        else {
            n6 = 520.0f;
        }
        // The same 520 or 680 dp cap as in onLayout, converted to pixels here.
        final int dpToPx = AppUtilsKt.dpToPx(context, n6);
        int min = max;
        if (max > dpToPx) {
            min = dpToPx;
        }
        final View indicator = this.indicator;
        int min2 = min;
        if (indicator != null) {
            // The indicator is measured first, with at-most specs, and takes its natural width.
            // For example, if 900 px are available and the indicator measures 100 px, the content
            // is measured at exactly 800 px.
            indicator.measure(ViewHelpers.makeAtMostSpec(min), ViewHelpers.makeAtMostSpec(max2));
            min2 = min - indicator.getMeasuredWidth();
        }
        final FrameLayout contentView = this.contentView;
        // The content width is exact, so the content frame fills the capped width less the
        // indicator.
        contentView.measure(ViewHelpers.makeExactSpec(min2), ViewHelpers.makeAtMostSpec(max2));
        final int max3 = contentView.getMeasuredWidth();
        final int n7 = contentView.getMeasuredHeight();
        int n8 = max3;
        int max4 = n7;
        if (indicator != null) {
            n8 = max3 + indicator.getMeasuredWidth();
            max4 = n7;
            // The row height is the taller of the content and the indicator.
            if (n7 < indicator.getMeasuredHeight()) {
                max4 = indicator.getMeasuredHeight();
            }
        }
        // The background is sized exactly to the combined row. The separator matches its width but
        // may be shorter than the row.
        this.background.measure(ViewHelpers.makeExactSpec(n8), ViewHelpers.makeExactSpec(max4));
        final View separator = this.separator;
        if (separator != null) {
            separator.measure(ViewHelpers.makeExactSpec(n8), ViewHelpers.makeAtMostSpec(max4));
        }
        // Padding is added back, and the desired size is then reconciled with the parent's specs.
        this.setMeasuredDimension(ViewHelpers.resolveSize(this.getPaddingLeft() + n8 + this.getPaddingRight(), n), ViewHelpers.resolveSize(this.getPaddingTop() + max4 + this.getPaddingBottom(), n2));
    }

    public final void setIndicator(final AccessoryType indicator) {
        // A null type removes the indicator view entirely, so measure and layout stop reserving
        // space for it.
        if (indicator == null) {
            final IndicatorLayout indicator2 = (IndicatorLayout)this.indicator;
            if (indicator2 != null) {
                this.removeView((View)indicator2);
            }
            this.indicator = null;
        }
        else {
            // The indicator view is created and added lazily, and only once. Later calls just
            // update its type.
            if (this.indicator == null) {
                final Context context = this.getContext();
                Intrinsics.checkNotNullExpressionValue((java.lang.Object)context, "getContext(...)");
                this.indicator = (IndicatorLayout)new IndicatorLayout(context);
                this.addView((View) this.indicator);
            }
            final IndicatorLayout indicator3 = (IndicatorLayout)this.indicator;
            Intrinsics.checkNotNull((Object)indicator3);
            indicator3.setIndicator(indicator);
        }
    }

    /**
     * Does nothing when there is no indicator.
     */
    public final void setIndicatorActive(final boolean active) {
        final IndicatorLayout indicator = (IndicatorLayout)this.indicator;
        if (indicator != null) {
            indicator.setActive(active);
        }
    }

    public final void setPosition(final MatchPosition position) {
        // Null is rejected, and the corners and separator visibility are then reapplied.
        Intrinsics.checkNotNullParameter((java.lang.Object)position, "value");
        this.position = position;
        this.applyPosition();
    }

    public final void setSeparator(final DPInsets dpInsets) {
        // Null insets remove the separator view and clear the field.
        if (dpInsets == null) {
            final View separator = this.separator;
            if (separator != null) {
                this.removeView(separator);
            }
            this.separator = null;
        }
        else {
            if (this.separator == null) {
                final Context context = this.getContext();
                Intrinsics.checkNotNullExpressionValue((java.lang.Object)context, "getContext(...)");
                this.separator = (DividerView)new DividerView(context, 0);
                this.addView(this.separator);
                final View separator2 = this.separator;
                Intrinsics.checkNotNull((Object)separator2);
                // A newly created separator takes its visibility from the current position,
                // because applyPosition skipped it while it was null.
                separator2.setVisibility((this.position == MatchPosition.ANY || this.position == MatchPosition.LEADING) ? View.VISIBLE : View.INVISIBLE);
            }
            final DividerView separator3 = (DividerView)this.separator;
            Intrinsics.checkNotNull((Object)separator3);
            // Equal insets return early, which avoids a redundant invalidate.
            if (Intrinsics.areEqual((Object) separator3.insets, (Object)dpInsets)) {
                return;
            }
            // Stores the result of DPInsets.copy and then redraws the separator with the new
            // insets.
            separator3.insets = DPInsets.copy(dpInsets);
            separator3.invalidate();
        }
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }
}
