/*
 * Lays out a button-like group with an outlined ColorDotView behind a single-line, ellipsized
 * headline label. onMeasure limits the content area to a preset size taken from the PreviewStore
 * button size (320×46 dp or 370×54 dp). It measures the dot at exactly that size and allows the
 * label at most the space left after an inset pair. onLayout works in dp: it takes the padded
 * content rect, centres the dot in it, adjusts the dot rect by the same inset pair and centres the
 * label in the result. Pressing the view fades both children, and setColored keeps the dot and the
 * label in the same colour mode.
 */
package app.illustration;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.selection.PreviewStore;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.util5.AppUtilsKt;
import app.util5.ClientUtils;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import widget.AppTextView;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

public final class ColorLabelView extends ViewGroup {
    public final ColorDotView dot;
    public final AppTextView label;

    public ColorLabelView(Context context) {
        super(context);
        ColorDotView colorDotView = new ColorDotView(context, 0);
        this.dot = colorDotView;
        AppTextView createWithGravity = ConstraintUtils.createWithGravity(context, null, Gravity.CENTER);
        createWithGravity.setEllipsize(TextUtils.TruncateAt.END);
        createWithGravity.setSingleLine();
        createWithGravity.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
        this.label = createWithGravity;
        addView(colorDotView);
        addView(createWithGravity);
        // Clickable views receive pressed state, which drawableStateChanged() turns into the fade.
        setClickable(true);
        setSoundEffectsEnabled(true);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        // The label starts in the same colour mode as the new dot, whose colored flag is still
        // false.
        createWithGravity.setTextColor(ClientUtils.getModeValue(context2, colorDotView.colored));
    }

    @Override // android.view.View
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override // android.view.View
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        float f;
        if (isPressed()) {
            Intrinsics.checkNotNullExpressionValue(getContext(), "getContext(...)");
            f = 0.66f;
        } else {
            f = 1.0f;
        }
        // The children are faded one by one rather than the whole group, at 0.66 while pressed and
        // 1 otherwise.
        this.label.setAlpha(f);
        this.dot.setAlpha(f);
    }

    public final String getTitle() {
        CharSequence text = this.label.getText();
        // Returns null when the label holds no text object, and otherwise a String copy of the
        // text.
        return text != null ? text.toString() : null;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float pxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context2, getHeight());
        // Starts from the view's size in dp; the next steps move the origin by the left and top
        // padding and shrink the size by both paddings. For example, a width of 400 dp with 10 dp
        // of padding on each side gives originX 10 and width 380.
        DPRect dPRect = new DPRect(pxToDpInt, pxToDpInt2);
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float pxToDpInt5 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float pxToDpInt6 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        float f = dPRect.originX + pxToDpInt3;
        dPRect.originX = f;
        float f2 = dPRect.originY + pxToDpInt4;
        dPRect.originY = f2;
        dPRect.sizeWidth -= pxToDpInt3 + pxToDpInt5;
        dPRect.sizeHeight -= pxToDpInt4 + pxToDpInt6;
        ColorDotView colorDotView = this.dot;
        Context context7 = colorDotView.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        float pxToDpInt7 = AppUtilsKt.pxToDpInt(context7, colorDotView.getMeasuredWidth());
        Context context8 = colorDotView.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        float pxToDpInt8 = AppUtilsKt.pxToDpInt(context8, colorDotView.getMeasuredHeight());
        DPRect dotRect = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt7, pxToDpInt8));
        // Centre the dot inside the content area.
        dotRect.originX = (dPRect.sizeWidth - dotRect.sizeWidth) / 2.0f + dotRect.originX;
        // For example, a 380 dp wide content area and a 370 dp wide dot move the dot 5 dp right.
        // The vertical origin comes from ConstraintUtils.centeredOrigin using the two heights.
        dotRect.originY = ConstraintUtils.centeredOrigin(dPRect.sizeHeight, dotRect.sizeHeight, 2.0f, dotRect.originY);
        DataUtils2.layoutInRect(colorDotView, dotRect);
        Context context9 = getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        DPSize dPSize;
        // These inset pairs (4×2 dp small, 8×3 dp large) match the ones onMeasure uses to limit
        // the label, so the two switches must change together.
        switch (((PreviewStore) context9).getButtonSize().ordinal()) {
            case 0:
                dPSize = new DPSize(4.0f, 2.0f);
                break;
            case 1:
                dPSize = new DPSize(8.0f, 3.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }
        ViewUtils.shiftBySize(dotRect, dPSize);
        AppTextView appTextView = this.label;
        Context context10 = appTextView.getContext();
        float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context10, "getContext(...)", appTextView, context10);
        Context context11 = appTextView.getContext();
        float measuredHeightInDp = ConstraintUtils.measuredHeightInDp(context11, "getContext(...)", appTextView, context11);
        // The label rect is based on the dot rect after the inset adjustment, so the label sits
        // within the dot's area rather than the whole view.
        DPRect labelRect = ViewUtils.withSize(dotRect, new DPSize(measuredWidthInDp, measuredHeightInDp));
        // Centre the label inside the dot.
        labelRect.originX = ConstraintUtils.centeredOrigin(dotRect.sizeWidth, labelRect.sizeWidth, 2.0f, labelRect.originX);
        labelRect.originY = ConstraintUtils.centeredOrigin(dotRect.sizeHeight, labelRect.sizeHeight, 2.0f, labelRect.originY);
        DataUtils2.layoutInRect(appTextView, labelRect);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        DPSize dPSize;
        // The context must be a PreviewStore; any ordinal other than 0 or 1 throws.
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                dPSize = new DPSize(320.0f, 46.0f);
                break;
            case 1:
                dPSize = new DPSize(370.0f, 54.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }
        Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context, dPSize);
        int contentWidth = size - (getPaddingRight() + getPaddingLeft());
        // A spec size that leaves no room (zero or less after padding) or more room than the
        // preset falls back to the preset. At a density of 2, a 370 dp preset is 740 px, so 480 px
        // of room is kept and 980 px is cut to 740.
        if (contentWidth <= 0 || contentWidth > dpSizeToSize.getWidth()) {
            contentWidth = dpSizeToSize.getWidth();
        }
        int contentHeight = size2 - (getPaddingBottom() + getPaddingTop());
        if (contentHeight <= 0 || contentHeight > dpSizeToSize.getHeight()) {
            contentHeight = dpSizeToSize.getHeight();
        }
        // The dot is measured at exactly the content size, which is the size onLayout centres and
        // outlines.
        this.dot.measure(ViewHelpers.makeExactSpec(contentWidth), ViewHelpers.makeExactSpec(contentHeight));
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        DPSize dPSize2;
        switch (((PreviewStore) context2).getButtonSize().ordinal()) {
            case 0:
                dPSize2 = new DPSize(4.0f, 2.0f);
                break;
            case 1:
                dPSize2 = new DPSize(8.0f, 3.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }
        Size dpSizeToSize2 = AppUtilsKt.dpSizeToSize(context2, dPSize2);
        // The label may use at most the content size minus the inset pair, as worked out by
        // ConstraintUtils, so its text ellipsizes instead of overlapping the outline.
        this.label.measure(ViewHelpers.makeAtMostSpec(ConstraintUtils.remainingWidth(dpSizeToSize2, dpSizeToSize2.getWidth(), contentWidth)), ViewHelpers.makeAtMostSpec(ConstraintUtils.remainingHeight(dpSizeToSize2, dpSizeToSize2.getHeight(), contentHeight)));
        // Padding is added back and the total is resolved against the original specs for the
        // group's own size.
        setMeasuredDimension(ViewHelpers.resolveSize((getPaddingRight() + getPaddingLeft()) + contentWidth, widthMeasureSpec), ViewHelpers.resolveSize((getPaddingBottom() + getPaddingTop()) + contentHeight, heightMeasureSpec));
    }

    public final void setColored(boolean colored) {
        ColorDotView colorDotView = this.dot;
        // The dot is repainted only when the flag actually changes, but the label colour is set
        // again on every call.
        if (colored != colorDotView.colored) {
            colorDotView.colored = colored;
            Context context = colorDotView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            colorDotView.paint.setColor(ClientUtils.getModeValue(context, colorDotView.colored));
            colorDotView.invalidate();
        }
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        this.label.setTextColor(ClientUtils.getModeValue(context2, colorDotView.colored));
    }

    public final void setTitle(String title) {
        this.label.setText(title);
    }
}
