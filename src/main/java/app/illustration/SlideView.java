/*
 * Stacks four children vertically, top to bottom: an illustration, a title, a dot row and a
 * labeled button. onMeasure caps the width by button size and measures the button and dots before
 * the title. When the leftover height can't hold the picture, it makes the picture INVISIBLE.
 * onLayout reads that visibility to center what is shown, so it depends on the measure pass before
 * it. The gaps come from the icon size for the current button size. Most setters forward to the
 * child that owns the value, and setColored fans out to all four children.
 */
package app.illustration;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.common.util.AuthConstants;

import app.contextmenu.DispatchingClickListener;

import kotlin.jvm.internal.Intrinsics;

import app.onboarding2.PictureType;

import app.selection.ButtonSize;
import app.selection.PreviewStore;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.util5.ClientUtils;
import app.util5.DataUtils2;
import app.util5.AppUtilsKt;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import android.content.Context;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import request.Action;

public final class SlideView extends ViewGroup {
    public final ColorLabelView buttonView;
    public Action buttonHandler;
    public final DotIndicator dotsView;
    public final IllustrationView pictureView;
    public final OnboardingSlide titleView;

    public SlideView(Context context) {
        super(context);
        pictureView = new IllustrationView(context);
        titleView = new OnboardingSlide(context);
        DotIndicator dotIndicator = new DotIndicator(context);
        // This replaces the indicator's initial ArrayList with the shared AuthConstants.emptyList.
        // setNumberOfDots later assigns a fresh ArrayList and never changes this shared list.
        dotIndicator.dots = AuthConstants.emptyList;
        dotsView = dotIndicator;
        buttonView = new ColorLabelView(context);
        addView(pictureView);
        addView(titleView);
        addView(dotsView);
        addView(buttonView);
        // Clicks on the button go through a DispatchingClickListener that is built with this
        // slide.
        buttonView.setOnClickListener(new DispatchingClickListener(18, this));
    }

    public final Action getButtonHandler() {
        return buttonHandler;
    }

    public final String getButtonTitle() {
        return buttonView.getTitle();
    }

    public final int getNumberOfDots() {
        return dotsView.getNumberOfDots();
    }

    public final PictureType getPicture() {
        return pictureView.getPicture();
    }

    public final Integer getSelectedDot() {
        return dotsView.getSelectedDot();
    }

    public final String getTitle() {
        return titleView.getTitle();
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float f = AppUtilsKt.pxToDp(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float f2 = AppUtilsKt.pxToDp(context2, getHeight());
        // Layout works in dp. The full bounds minus the padding give the content rect, which
        // ViewUtils.shiftBySize then adjusts by the icon size.
        DPRect dPRect = new DPRect(f, f2);
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float f3 = AppUtilsKt.pxToDp(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        f = AppUtilsKt.pxToDp(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        f2 = AppUtilsKt.pxToDp(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float f4 = AppUtilsKt.pxToDp(context6, getPaddingBottom());
        dPRect.originX += f3;
        dPRect.originY += f;
        dPRect.sizeWidth -= f3 + f2;
        dPRect.sizeHeight -= f + f4;
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        DPSize iconSize = ClientUtils.toIconSize(((PreviewStore) context7).getButtonSize());
        float f5 = iconSize.height;
        // f5 is twice the icon height. It is the gap below the picture and matches the two spacing
        // heights that onMeasure reserves for it.
        f5 += f5;
        ViewUtils.shiftBySize(dPRect, iconSize);
        Context context8 = pictureView.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        float f6 = AppUtilsKt.pxToDp(context8, pictureView.getMeasuredWidth());
        Context context9 = pictureView.getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        float f7 = AppUtilsKt.pxToDp(context9, pictureView.getMeasuredHeight());
        // Each child's rect has the child's measured size converted to dp and starts from the
        // content rect's origin.
        DPRect dPRect2 = ViewUtils.withSize(dPRect, new DPSize(f6, f7));
        Context context10 = titleView.getContext();
        Intrinsics.checkNotNullExpressionValue(context10, "getContext(...)");
        float f8 = AppUtilsKt.pxToDp(context10, titleView.getMeasuredWidth());
        Context context11 = titleView.getContext();
        Intrinsics.checkNotNullExpressionValue(context11, "getContext(...)");
        float f9 = AppUtilsKt.pxToDp(context11, titleView.getMeasuredHeight());
        DPRect dPRect3 = ViewUtils.withSize(dPRect, new DPSize(f8, f9));
        Context context12 = dotsView.getContext();
        Intrinsics.checkNotNullExpressionValue(context12, "getContext(...)");
        float f10 = AppUtilsKt.pxToDp(context12, dotsView.getMeasuredWidth());
        Context context13 = dotsView.getContext();
        Intrinsics.checkNotNullExpressionValue(context13, "getContext(...)");
        float f11 = AppUtilsKt.pxToDp(context13, dotsView.getMeasuredHeight());
        DPRect dPRect4 = ViewUtils.withSize(dPRect, new DPSize(f10, f11));
        Context context14 = buttonView.getContext();
        Intrinsics.checkNotNullExpressionValue(context14, "getContext(...)");
        float f12 = AppUtilsKt.pxToDp(context14, buttonView.getMeasuredWidth());
        Context context15 = buttonView.getContext();
        Intrinsics.checkNotNullExpressionValue(context15, "getContext(...)");
        float f13 = AppUtilsKt.pxToDp(context15, buttonView.getMeasuredHeight());
        DPRect dPRect5 = ViewUtils.withSize(dPRect, new DPSize(f12, f13));
        // f14 is the height of the title, dots and button, with one icon-height gap between each
        // pair. f15 is what remains of the content height.
        float f14 = dPRect3.sizeHeight + iconSize.height + dPRect4.sizeHeight + iconSize.height + dPRect5.sizeHeight;
        // Example: a 600 dp content height, title 40, dots 12, button 48 and icon 24 give f14 =
        // 148 and f15 = 452. With a 200 dp picture and f5 = 48, a visible picture gives f17 = 226
        // − 124 = 102, which centers all four children. An invisible picture gives f17 = 226 − 248
        // = −22, which puts the title at 226, so only the lower three are centered.
        float f15 = dPRect.sizeHeight - f14;
        float f16 = 2;
        // Vertical offset that centers the content block
        float f17 = f15 / f16 - (pictureView.getVisibility() == View.INVISIBLE ? dPRect2.sizeHeight + f5 : (dPRect2.sizeHeight + f5) / f16);

        // Picture, title and button get a new x from ConstraintUtils.scaleValue, using the content
        // width, their own width and 2. The dots rect keeps the content rect's x.
        dPRect2.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, dPRect2.sizeWidth, f16, dPRect2.originX);
        dPRect2.originY += f17;
        DataUtils2.layoutInRect(pictureView, dPRect2);

        // Each later child starts below the one above it plus a gap: two icon heights after the
        // picture, and one icon height after the title and after the dots.
        float f18 = dPRect2.sizeHeight + f5 + f17;
        dPRect3.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, dPRect3.sizeWidth, f16, dPRect3.originX);
        dPRect3.originY += f18;
        DataUtils2.layoutInRect(titleView, dPRect3);

        float f19 = dPRect3.sizeHeight + iconSize.height + f18;
        dPRect4.originY += f19;
        DataUtils2.layoutInRect(dotsView, dPRect4);

        float f20 = dPRect4.sizeHeight + iconSize.height + f19;
        dPRect5.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, dPRect5.sizeWidth, f16, dPRect5.originX);
        dPRect5.originY += f20;
        DataUtils2.layoutInRect(buttonView, dPRect5);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        float f;
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        int paddingLeft = getPaddingLeft();
        // The budgets start from the spec sizes minus padding. The spec modes are ignored until
        // resolveSize at the end.
        size -= getPaddingRight() + paddingLeft;
        int paddingTop = getPaddingTop();
        size2 -= getPaddingBottom() + paddingTop;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        ButtonSize buttonSize = ((PreviewStore) context).getButtonSize();
        Intrinsics.checkNotNullParameter(buttonSize, "<this>");
        switch (buttonSize.ordinal()) {
            case 0:
                f = 320.0f;
                break;
            case 1:
                f = 370.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        int maxWidth = AppUtilsKt.dpToPx(context, f);
        // The width is capped at 320 dp or 370 dp by button size. A budget of zero or less, as an
        // UNSPECIFIED spec of size 0 gives, also falls back to the cap. For example, at ordinal 0
        // a 400 dp budget becomes 320 dp before spacing.
        int i3 = size <= 0 || size > maxWidth ? maxWidth : size;
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        // spacing is the icon size in pixels. It feeds the width and height budgets and every
        // vertical gap between children.
        Size spacing = AppUtilsKt.dpSizeToSize(context2, ClientUtils.toIconSize(((PreviewStore) context2).getButtonSize()));
        int i4 = ConstraintUtils.remainingWidth(spacing, spacing.getWidth(), i3);
        int i5 = ConstraintUtils.remainingHeight(spacing, spacing.getHeight(), size2);
        // Picture and button each see the full budget. The dots get only the height the button
        // leaves, and the title only what the dots leave, so the title is squeezed first when
        // height is short.
        pictureView.measure(ViewHelpers.makeAtMostSpec(i4), ViewHelpers.makeAtMostSpec(i5));
        buttonView.measure(ViewHelpers.makeAtMostSpec(i4), ViewHelpers.makeAtMostSpec(i5));
        int i6 = ConstraintUtils.remainingHeight(spacing, buttonView.getMeasuredHeight(), i5);
        dotsView.measure(ViewHelpers.makeAtMostSpec(i4), ViewHelpers.makeAtMostSpec(i6));
        int i7 = ConstraintUtils.remainingHeight(spacing, dotsView.getMeasuredHeight(), i6);
        titleView.measure(ViewHelpers.makeAtMostSpec(i4), ViewHelpers.makeAtMostSpec(i7));
        // i8 is the double gap below the picture, the same value as f5 in onLayout.
        int i8 = spacing.getHeight() + spacing.getHeight();
        // The picture is hidden when there is not enough room left for it
        pictureView.setVisibility(i7 - titleView.getMeasuredHeight() >= pictureView.getMeasuredHeight() + i8 ? View.VISIBLE : View.INVISIBLE);
        // The measured width is the widest child, and the picture counts only while it stays
        // visible.
        int max = Math.max(buttonView.getMeasuredWidth(), dotsView.getMeasuredWidth());
        // The height sums button, dots and title with their gaps. The picture and its double gap
        // are added only when the picture is visible, so an invisible picture takes no height.
        int i9 = dotsView.getMeasuredHeight() + (spacing.getHeight() + buttonView.getMeasuredHeight());
        if (max < titleView.getMeasuredWidth()) {
            max = titleView.getMeasuredWidth();
        }
        int i10 = ConstraintUtils.sumHeight(spacing, titleView.getMeasuredHeight(), i9);
        if (pictureView.getVisibility() != View.INVISIBLE) {
            if (max < pictureView.getMeasuredWidth()) {
                max = pictureView.getMeasuredWidth();
            }
            i10 += pictureView.getMeasuredHeight() + i8;
        }
        int i11 = ConstraintUtils.sumWidth(spacing, spacing.getWidth(), max);
        int i12 = ConstraintUtils.sumHeight(spacing, spacing.getHeight(), i10);
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + (getPaddingLeft() + i11), i), ViewHelpers.resolveSize(getPaddingBottom() + (getPaddingTop() + i12), i2));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public final void setButtonHandler(Action action) {
        buttonHandler = action;
    }

    public final void setButtonTitle(String str) {
        buttonView.setTitle(str);
    }

    /**
     * The colored flag goes to all four children, and each one applies it in its own way.
     */
    public final void setColored(boolean z) {
        pictureView.setColored(z);
        titleView.setColored(z);
        dotsView.setColored(z);
        buttonView.setColored(z);
    }

    /**
     * Forwarded to the dot row. An unchanged count keeps the existing dots and the current
     * selection.
     */
    public final void setNumberOfDots(int i) {
        dotsView.setNumberOfDots(i);
    }

    public final void setPicture(PictureType pictureType) {
        pictureView.setPicture(pictureType);
    }

    /**
     * num must be null or a valid dot index for the current number of dots.
     */
    public final void setSelectedDot(Integer num) {
        dotsView.setSelectedDot(num);
    }

    public final void setTitle(String str) {
        titleView.setTitle(str);
    }
}
