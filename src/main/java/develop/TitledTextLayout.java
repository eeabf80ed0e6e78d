/*
 * Custom ViewGroup that places a title above a value text, both start-aligned and ending in an
 * ellipsis when cut short. onMeasure sizes the two children within the padding and an outer
 * margin. onLayout then places them using those measured sizes, so layout depends on a measure
 * pass having run first. The margin and the gap between title and text come from the size class
 * that the view's Context reports as a ButtonSizeProvider. getPreferredSeparatorInsets uses the
 * same margin to tell a host where a separator line should start.
 */
package develop;

import A2.o_2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.anim.ConstraintUtils;
import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.ButtonSizeProvider;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import widget.AppTextView;

public final class TitledTextLayout extends ViewGroup {
    public final AppTextView textView;
    public final AppTextView titleView;

    public TitledTextLayout(final Context context) {
        super(context);
        (this.titleView = ConstraintUtils.createWithGravity(context, null, Gravity.START)).setEllipsize(TextUtils.TruncateAt.END);
        // The title uses small text in the MASTER section color and the value uses medium text in
        // the SLAVE color.
        this.titleView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        this.titleView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        (this.textView = new AppTextView(context, null)).setGravity(Gravity.START);
        this.textView.setEllipsize(TextUtils.TruncateAt.END);
        this.textView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        this.textView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        // Children are added title first, so titleView is child 0 and textView is child 1.
        this.addView(this.titleView);
        this.addView(this.textView);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public final DPInsets getPreferredSeparatorInsets() {
        final Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Внешние отступы зависят от класса размера экрана
        final int ordinal = ((ButtonSizeProvider) context).getButtonSize().ordinal();
        // The Context must implement ButtonSizeProvider or the cast above throws
        // ClassCastException; ordinal 0 gives an outer margin of 12 by 8 dp, ordinal 1 gives 16 by
        // 12 dp, and any other ordinal throws.
        final DPSize metrics;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new o_2();
            }
            metrics = new DPSize(16.0F, 12.0F);
        } else {
            metrics = new DPSize(12.0F, 8.0F);
        }
        final Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        final float coord1 = AppUtilsKt.pxToDpInt(context2, this.getPaddingLeft());
        final Context context3 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        AppUtilsKt.pxToDpInt(context3, this.getPaddingTop());
        final Context context4 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        AppUtilsKt.pxToDpInt(context4, this.getPaddingRight());
        final Context context5 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        AppUtilsKt.pxToDpInt(context5, this.getPaddingBottom());
        // Only the left edge is inset, by the left padding in dp plus the margin width: with 4 dp
        // of padding and ordinal 1, a separator starts 20 dp in, and top, right and bottom stay 0.
        return new DPInsets(coord1 + metrics.width, 0.0f, 0.0f, 0.0f);
    }

    public final String getText() {
        final CharSequence text = this.textView.getText();
        String s;
        // getText and getTitle return null only when the TextView hands back null; otherwise they
        // copy the text to a plain String, which drops any spans.
        if (text != null) {
            s = text.toString();
        } else {
            s = null;
        }
        return s;
    }

    public final String getTitle() {
        final CharSequence text = this.titleView.getText();
        String s;
        if (text != null) {
            s = text.toString();
        } else {
            s = null;
        }
        return s;
    }

    @Override
    public final void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        final Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // All layout math runs in dp: a rect the size of the view is built and then shrunk by the
        // padding on each side.
        final float a = AppUtilsKt.pxToDpInt(context, this.getWidth());
        final Context context1 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        final float a2 = AppUtilsKt.pxToDpInt(context1, this.getHeight());
        final DPRect rect = new DPRect(a, a2);

        final Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        final float coord1 = AppUtilsKt.pxToDpInt(context2, this.getPaddingLeft());

        final Context context3 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        final float coord2 = AppUtilsKt.pxToDpInt(context3, this.getPaddingTop());

        final Context context4 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        final float coord3 = AppUtilsKt.pxToDpInt(context4, this.getPaddingRight());

        final Context context5 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        final float coord4 = AppUtilsKt.pxToDpInt(context5, this.getPaddingBottom());

        // For a 300 by 80 dp view with 8 dp padding all round, the rect moves 8 dp right and down
        // and becomes 284 by 64 dp.
        rect.originX += coord1;
        rect.originY += coord2;
        rect.sizeWidth = rect.sizeWidth - (coord1 + coord3);
        rect.sizeHeight = rect.sizeHeight - (coord2 + coord4);
        final Context context6 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        // This is the same size-class switch as in getPreferredSeparatorInsets, with the same cast
        // requirement and the same exception for unknown ordinals.
        final int ordinal = ((ButtonSizeProvider) context6).getButtonSize().ordinal();
        final DPSize metrics;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new o_2();
            }
            metrics = new DPSize(16.0F, 12.0F);
        } else {
            metrics = new DPSize(12.0F, 8.0F);
        }
        final Context context7 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        // A second switch picks the gap between title and text, 2 dp for ordinal 0 and 3 dp for
        // ordinal 1; this method uses only its height.
        final int ordinal1 = ((ButtonSizeProvider) context7).getButtonSize().ordinal();
        final DPSize dpSize2;
        if (ordinal1 != 0) {
            if (ordinal1 != 1) {
                throw new o_2();
            }
            dpSize2 = new DPSize(8.0F, 3.0F);
        } else {
            dpSize2 = new DPSize(4.0F, 2.0F);
        }
        // The rect is shrunk again by the outer margin, leaving the area that both children share.
        app.util5.RectUtils.inset(rect, metrics);
        final AppTextView titleView = this.titleView;
        Context context8 = titleView.getContext();
        final float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context8, "getContext(...)", titleView, context8);
        Context context9 = titleView.getContext();
        final float measuredHeightInDp = ConstraintUtils.measuredHeightInDp(context9, "getContext(...)", titleView, context9);
        // withSize pairs the content rect with the title's measured size in dp, so the title is
        // laid out at the top start of the content area.
        DPRect withSize = DataUtils2.withSize(rect, new DPSize(measuredWidthInDp, measuredHeightInDp));
        ViewUtils.layoutInRect(titleView, withSize);
        // The text's area starts below the title plus the gap: a 20 dp title with a 3 dp gap moves
        // the top down 23 dp and reduces the height by 23 dp.
        float f = withSize.sizeHeight + dpSize2.height;
        final float n5 = rect.originY + f;
        rect.originY = n5;
        rect.sizeHeight = rect.sizeHeight - f;
        final AppTextView textView = this.textView;
        Context context10 = textView.getContext();
        final float measuredWidthInDp2 = ConstraintUtils.measuredWidthInDp(context10, "getContext(...)", textView, context10);
        Context context11 = textView.getContext();
        final float measuredHeightInDp2 = ConstraintUtils.measuredHeightInDp(context11, "getContext(...)", textView, context11);
        withSize = DataUtils2.withSize(rect, new DPSize(measuredWidthInDp2, measuredHeightInDp2));
        // The text is centered vertically in what remains: with 41 dp left and a 21 dp text, it is
        // pushed down 10 dp.
        withSize.originY = withSize.originY + (rect.sizeHeight - withSize.sizeHeight) / 2.0f;
        ViewUtils.layoutInRect(textView, withSize);
    }

    @Override
    public final void onMeasure(final int n, final int n2) {
        // Spec sizes are read without checking the mode, and the space inside the padding is
        // clamped at 0, so padding larger than the spec cannot make it negative.
        final int size = View.MeasureSpec.getSize(n);
        final int size2 = View.MeasureSpec.getSize(n2);
        final int max = Integer.max(size - (this.getPaddingLeft() + this.getPaddingRight()), 0);
        final int max2 = Integer.max(size2 - (this.getPaddingTop() + this.getPaddingBottom()), 0);
        final Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        final int ordinal = ((ButtonSizeProvider) context).getButtonSize().ordinal();
        final DPSize metrics;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new o_2();
            }
            metrics = new DPSize(16.0F, 12.0F);
        } else {
            metrics = new DPSize(12.0F, 8.0F);
        }
        // Margin and gap are converted from dp to pixels, because measure specs are in pixels.
        final Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context, metrics);
        final Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        final int ordinal1 = ((ButtonSizeProvider) context2).getButtonSize().ordinal();
        final DPSize dpSize2;
        if (ordinal1 != 0) {
            if (ordinal1 != 1) {
                throw new o_2();
            }
            dpSize2 = new DPSize(8.0F, 3.0F);
        } else {
            dpSize2 = new DPSize(4.0F, 2.0F);
        }
        final Size dpSizeToSize2 = AppUtilsKt.dpSizeToSize(context2, dpSize2);
        // The space left after the outer margin caps both children through AT_MOST specs, so each
        // can be smaller than that space but not larger.
        final int remainingWidth = ConstraintUtils.remainingWidth(dpSizeToSize, dpSizeToSize.getWidth(), max);
        final int remainingHeight = ConstraintUtils.remainingHeight(dpSizeToSize, dpSizeToSize.getHeight(), max2);
        final int makeAtMostSpec = ViewHelpers.makeAtMostSpec(remainingWidth);
        final int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(remainingHeight);
        final AppTextView titleView = this.titleView;
        titleView.measure(makeAtMostSpec, makeAtMostSpec2);
        // The text may use only the height that is left after the measured title and the gap.
        final int remainingHeight2 = ConstraintUtils.remainingHeight(dpSizeToSize2, titleView.getMeasuredHeight(), remainingHeight);
        final int makeAtMostSpec3 = ViewHelpers.makeAtMostSpec(remainingWidth);
        final int makeAtMostSpec4 = ViewHelpers.makeAtMostSpec(remainingHeight2);
        final AppTextView textView = this.textView;
        textView.measure(makeAtMostSpec3, makeAtMostSpec4);
        int measuredWidth = textView.getMeasuredWidth();
        int measuredHeight = textView.getMeasuredHeight();
        // The content width is the wider of the two measured children.
        if (measuredWidth < titleView.getMeasuredWidth()) {
            measuredWidth = titleView.getMeasuredWidth();
        }
        final int height = dpSizeToSize2.getHeight();
        // Content height stacks title, gap and text: a 40 px title, a 6 px gap and a 50 px text
        // give 96 px before margin and padding.
        final int contentHeight = titleView.getMeasuredHeight() + height + measuredHeight;
        final int expandedWidth = ConstraintUtils.totalWidth(dpSizeToSize, dpSizeToSize.getWidth(), measuredWidth);
        final int expandedHeight = ConstraintUtils.sumHeight(dpSizeToSize, dpSizeToSize.getHeight(), contentHeight);
        // The margin and then the padding on both sides are added back, and resolveSize fits each
        // total against the original specs n and n2.
        final int n3 = this.getPaddingLeft() + expandedWidth;
        final int n4 = this.getPaddingRight() + n3;
        final int n5 = this.getPaddingTop() + expandedHeight;
        final int n6 = this.getPaddingBottom() + n5;
        this.setMeasuredDimension(ViewHelpers.resolveSize(n4, n), ViewHelpers.resolveSize(n6, n2));
    }

    /**
     * Both setters only replace the child's text; sizes change on the next measure and layout
     * pass.
     */
    public final void setText(final String text) {
        this.textView.setText(text);
    }

    public final void setTitle(final String text) {
        this.titleView.setText(text);
    }
}
