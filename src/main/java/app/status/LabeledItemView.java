/*
 * Lays out a bordered label: an OutlineView in rectangle mode fills the padded area, and inside it
 * an optional IndicatorView sits before a single-line title that is cut off with an ellipsis.
 * onMeasure sizes the indicator and the title within the space left after an inset, and sets the
 * outline to exactly the content plus that inset. It reports that size plus padding, and onLayout
 * repeats the same inset and spacing choices in dp to place the three children. Both read the
 * button size from the Context, which must be a PreviewStore. The setters forward colour, title
 * and indicator to the children; whether an indicator is set changes both the width and the
 * title's position.
 */
package app.status;

import app.anim.ConstraintUtils;

import app.auth.outer.PageUtils;

import app.callback.NoWhenBranchException;

import kotlin.jvm.internal.Intrinsics;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.selection.DialogAction;
import app.selection.PreviewStore;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import widget.AppTextView;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

public final class LabeledItemView extends ViewGroup {
    public final OutlineView outline;
    public final AppTextView titleView;
    /**
     * Whether its getIndicator() is non-null decides, in both measure and layout, whether room and
     * spacing are reserved before the title.
     */
    public final IndicatorView indicatorHolder;

    public LabeledItemView(Context context) {
        super(context);
        this.outline = new OutlineView(context, 0);
        AppTextView appTextView = new AppTextView(context, null);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        Context context2 = appTextView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        // All four paddings are 0 dp, so the text sits flush against the rectangle the parent
        // gives the title.
        appTextView.setPadding(AppUtilsKt.dpToPx(context2, 0.0f), ConstraintUtils.dpToPixels(appTextView, "getContext(...)", 0.0f), ConstraintUtils.dpToPixels(appTextView, "getContext(...)", 0.0f), ConstraintUtils.dpToPixels(appTextView, "getContext(...)", 0.0f));
        appTextView.setSingleLine(true);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        this.titleView = appTextView;
        this.indicatorHolder = new IndicatorView(context);
        // Children draw in the order they are added, so the outline goes first and the title and
        // indicator draw over it.
        addView(this.outline);
        addView(appTextView);
        addView(this.indicatorHolder);
    }

    public final DialogAction getColor() {
        return this.outline.color;
    }

    public final IndicatorState getIndicator() {
        return this.indicatorHolder.getIndicator();
    }

    public final String getTitle() {
        CharSequence text = this.titleView.getText();
        if (text != null) {
            return text.toString();
        }
        // Null when the title view holds no text object.
        return null;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float boundsWidth = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        DPRect bounds = new DPRect(boundsWidth, AppUtilsKt.pxToDpInt(context2, getHeight()));
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float paddingLeft = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float paddingTop = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float paddingRight = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float paddingBottom = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        // The padding is removed from the dp bounds, and the outline gets the whole remaining
        // rectangle, the same size onMeasure forced on it.
        bounds.originX += paddingLeft;
        bounds.originY += paddingTop;
        bounds.sizeWidth -= paddingLeft + paddingRight;
        bounds.sizeHeight -= paddingTop + paddingBottom;
        DataUtils2.layoutInRect(this.outline, bounds);
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        // The inset depends on button size: ordinal 0 gives 12×8 dp, ordinal 1 gives 16×12 dp, and
        // any other ordinal throws NoWhenBranchException. These tables must match the ones in
        // onMeasure, which reserved exactly this room.
        int paddingOrdinal = ((PreviewStore) context7).getButtonSize().ordinal();
        DPSize dPSize;
        if (paddingOrdinal != 0) {
            if (paddingOrdinal != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(16.0f, 12.0f);
        } else {
            dPSize = new DPSize(12.0f, 8.0f);
        }
        Context context8 = getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        int spacingOrdinal = ((PreviewStore) context8).getButtonSize().ordinal();
        DPSize spacing;
        if (spacingOrdinal != 0) {
            if (spacingOrdinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(8.0f, 3.0f);
        } else {
            spacing = new DPSize(4.0f, 2.0f);
        }
        // Only the horizontal spacing is used, 4 dp for ordinal 0 and 8 dp for ordinal 1, placed
        // between the indicator and the title.
        float f = spacing.width;
        // The content bounds are adjusted by the inset through ViewUtils.shiftBySize before the
        // indicator and title are placed.
        ViewUtils.shiftBySize(bounds, dPSize);
        IndicatorView indicatorView = this.indicatorHolder;
        Context context9 = indicatorView.getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        float indicatorWidth = AppUtilsKt.pxToDpInt(context9, indicatorView.getMeasuredWidth());
        Context context10 = indicatorView.getContext();
        Intrinsics.checkNotNullExpressionValue(context10, "getContext(...)");
        DPRect indicatorRect = ViewUtils.withSize(bounds, new DPSize(indicatorWidth, AppUtilsKt.pxToDpInt(context10, indicatorView.getMeasuredHeight())));
        float f2 = indicatorRect.originY;
        float f3 = indicatorRect.sizeHeight;
        // Centres the indicator vertically: 40 dp of height and a 16 dp indicator add 12 dp to its
        // origin.
        float f4 = (bounds.sizeHeight - f3) / 2;
        indicatorRect.originY = f2 + f4;
        DataUtils2.layoutInRect(indicatorView, indicatorRect);
        // The title starts after the indicator and the spacing only when an indicator is set. With
        // ordinal 1 and a 16 dp indicator it moves 24 dp right; otherwise it starts at the content
        // origin.
        float textOffset = indicatorView.getIndicator() != null ? 0.0f + (f + indicatorRect.sizeWidth) : 0.0f;
        AppTextView appTextView = this.titleView;
        Context context11 = appTextView.getContext();
        float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context11, "getContext(...)", appTextView, context11);
        Context context12 = appTextView.getContext();
        DPRect titleRect = ViewUtils.withSize(bounds, new DPSize(measuredWidthInDp, ConstraintUtils.measuredHeightInDp(context12, "getContext(...)", appTextView, context12)));
        titleRect.originX += textOffset;
        float f5 = titleRect.originY;
        // The title's vertical origin comes from ConstraintUtils.scaleValue with the content
        // height, the title height, divisor 2 and its current origin.
        float scaleValue = ConstraintUtils.scaleValue(bounds.sizeHeight, titleRect.sizeHeight, 2, f5);
        titleRect.originY = scaleValue;
        DataUtils2.layoutInRect(appTextView, titleRect);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int availableWidth = Integer.max(width - (getPaddingRight() + paddingLeft), 0);
        int paddingTop = getPaddingTop();
        int availableHeight = Integer.max(height - (getPaddingBottom() + paddingTop), 0);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int paddingOrdinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize dPSize;
        if (paddingOrdinal != 0) {
            if (paddingOrdinal != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(16.0f, 12.0f);
        } else {
            dPSize = new DPSize(12.0f, 8.0f);
        }
        // The inset is converted to pixels here, since measuring works in pixels while layout
        // works in dp.
        Size paddingSize = AppUtilsKt.dpSizeToSize(context, dPSize);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int spacingOrdinal = ((PreviewStore) context2).getButtonSize().ordinal();
        DPSize spacing;
        if (spacingOrdinal != 0) {
            if (spacingOrdinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(8.0f, 3.0f);
        } else {
            spacing = new DPSize(4.0f, 2.0f);
        }
        int spacingWidth = AppUtilsKt.dpSizeToSize(context2, spacing).getWidth();
        // ConstraintUtils derives the room for the children from the inset and the space inside
        // the padding.
        int remainingWidth = ConstraintUtils.remainingWidth(paddingSize, paddingSize.getWidth(), availableWidth);
        int remainingHeight = ConstraintUtils.remainingHeight(paddingSize, paddingSize.getHeight(), availableHeight);
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the indicator may take up to the remaining
        // room but no more.
        int indicatorWidthSpec = View.MeasureSpec.makeMeasureSpec(remainingWidth, Integer.MIN_VALUE);
        int indicatorHeightSpec = View.MeasureSpec.makeMeasureSpec(remainingHeight, Integer.MIN_VALUE);
        IndicatorView indicatorView = this.indicatorHolder;
        indicatorView.measure(indicatorWidthSpec, indicatorHeightSpec);
        // With an indicator, the title gets the remaining width minus the indicator's measured
        // width and the spacing. For example, 200 px left, a 40 px indicator and 16 px of spacing
        // cap the title at 144 px; longer text is ellipsized.
        int titleWidthSpec = View.MeasureSpec.makeMeasureSpec(indicatorView.getIndicator() != null ? remainingWidth - (indicatorView.getMeasuredWidth() + spacingWidth) : remainingWidth, Integer.MIN_VALUE);
        int titleHeightSpec = View.MeasureSpec.makeMeasureSpec(remainingHeight, Integer.MIN_VALUE);
        AppTextView appTextView = this.titleView;
        appTextView.measure(titleWidthSpec, titleHeightSpec);
        int measuredWidth = appTextView.getMeasuredWidth();
        int measuredHeight = appTextView.getMeasuredHeight();
        // Content width is the title width plus the indicator and spacing when an indicator is
        // set; content height is the taller of the title and the indicator.
        if (indicatorView.getIndicator() != null) {
            measuredWidth += indicatorView.getMeasuredWidth() + spacingWidth;
        }
        if (measuredHeight < indicatorView.getMeasuredHeight()) {
            measuredHeight = indicatorView.getMeasuredHeight();
        }
        int sumWidth = ConstraintUtils.sumWidth(paddingSize, paddingSize.getWidth(), measuredWidth);
        int sumHeight = ConstraintUtils.sumHeight(paddingSize, paddingSize.getHeight(), measuredHeight);
        // 1073741824 is MeasureSpec.EXACTLY, so the outline is forced to the content plus the
        // inset, the same rectangle onLayout gives it.
        int outlineWidthSpec = View.MeasureSpec.makeMeasureSpec(sumWidth, 1073741824);
        int outlineHeightSpec = View.MeasureSpec.makeMeasureSpec(sumHeight, 1073741824);
        OutlineView outlineView = this.outline;
        outlineView.measure(outlineWidthSpec, outlineHeightSpec);
        // The view's wanted size is padding plus the outline size, then reconciled with each spec
        // by ViewHelpers.resolveSize.
        int totalWidth = getPaddingLeft() + sumWidth + getPaddingRight();
        int totalHeight = getPaddingTop() + sumHeight + getPaddingBottom();
        setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public final void setBounding(boolean z) {
        // A hidden outline still takes its space in layout.
        int i = z ? View.VISIBLE : View.INVISIBLE;
        OutlineView outlineView = this.outline;
        outlineView.setVisibility(i);
    }

    public final void setColor(DialogAction dialogAction) {
        OutlineView outlineView = this.outline;
        // The outline's paint is only recoloured and redrawn when the colour actually changes. The
        // indicator and the title are updated on every call, the title with the same resolved
        // theme colour.
        if (dialogAction != outlineView.color) {
            outlineView.color = dialogAction;
            Context context = outlineView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            outlineView.paint.setColor(PageUtils.resolveThemeColor(context, outlineView.color));
            outlineView.invalidate();
        }
        this.indicatorHolder.setColor(dialogAction);
        AppTextView appTextView = this.titleView;
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        appTextView.setTextColor(PageUtils.resolveThemeColor(context2, dialogAction));
    }

    public final void setIndicator(IndicatorState indicatorState) {
        this.indicatorHolder.setIndicator(indicatorState);
    }

    public final void setTitle(String str) {
        this.titleView.setText(str);
    }
}
