/*
 * A ViewGroup that stacks a centered small text title above a mode-0 ActionButton, with a vertical
 * gap between them chosen by the host context's button size. Measuring follows a fixed order. The
 * button is measured first against the full padded space. The title is then measured against a
 * height that remainingHeight derives from the gap, the button's measured height and the available
 * height. onLayout reads back those measured sizes and puts the title at the top, centered
 * horizontally, with the button just below it. Button clicks go to a DispatchingClickListener
 * built with this view; buttonHandler is only stored and returned here.
 */
package app.window;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.contextmenu.DispatchingClickListener;

import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.coroutine.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.Gravity;

import widget.AppTextView;

import app.request.Action;

import app.ui.util.StatusUiUtils;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.LayoutUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class TitledActionView extends ViewGroup {
    public Action buttonHandler;
    public final ActionButton button;
    public final AppTextView title;

    public TitledActionView(final Context context) {
        super(context);
        AppTextView create = ConstraintUtils.createWithGravity(context, null, Gravity.CENTER);
        create.setEllipsize(TextUtils.TruncateAt.END);
        create.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        create.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.title = create;
        // Mode 0 makes the button keep a TextView in content, which getButtonTitle and
        // setButtonTitle cast to.
        ActionButton actionButton = new ActionButton(context, 0);
        this.button = actionButton;
        addView(create);
        addView(actionButton);
        // The padding comes from LayoutUtils for this context, not from the button-size ordinal
        // used for the gap.
        ViewHelpers.setPaddingSize(this, LayoutUtils.getSizeFromContext(context));
        // Clicks on the button, not on the title, are dispatched through this listener with this
        // view as its target.
        actionButton.setOnClickListener(new DispatchingClickListener(14, this));
    }

    public final Action getButtonHandler() {
        return this.buttonHandler;
    }

    /**
     * Returns null only when the label text is null; otherwise it returns the String form of that
     * text.
     */
    public final String getButtonTitle() {
        CharSequence text = ((TextView) this.button.content).getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final CharSequence getTitle() {
        CharSequence text = this.title.getText();
        Intrinsics.requireValue("getText(...)", text);
        return text;
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        DPSize spacing;
        Context context = getContext();
        Intrinsics.requireValue("getContext(...)", context);
        float widthDp = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.requireValue("getContext(...)", context2);
        DPRect bounds = new DPRect(widthDp, AppUtilsKt.pxToDpInt(context2, getHeight()));
        Context context3 = getContext();
        Intrinsics.requireValue("getContext(...)", context3);
        float paddingLeftDp = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.requireValue("getContext(...)", context4);
        float paddingTopDp = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.requireValue("getContext(...)", context5);
        float paddingRightDp = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.requireValue("getContext(...)", context6);
        float paddingBottomDp = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        bounds.originX += paddingLeftDp;
        bounds.originY += paddingTopDp;
        bounds.sizeWidth -= paddingLeftDp + paddingRightDp;
        bounds.sizeHeight -= paddingTopDp + paddingBottomDp;
        AppTextView appTextView = this.title;
        Context context7 = appTextView.getContext();
        float titleWidth = ConstraintUtils.measuredWidthInDp(context7, "getContext(...)", appTextView, context7);
        Context context8 = appTextView.getContext();
        DPRect titleBounds = ViewUtils.withSize(bounds, new DPSize(titleWidth, ConstraintUtils.measuredHeightInDp(context8, "getContext(...)", appTextView, context8)));
        float titleX = titleBounds.originX;
        float availableWidth = bounds.sizeWidth;
        float titleBoundsWidth = titleBounds.sizeWidth;
        // The title takes its measured dp size and is centered horizontally, for example 30dp in
        // for a 140dp title in 200dp. Its vertical origin stays as withSize produced it.
        titleBounds.originX = (availableWidth - titleBoundsWidth) / 2 + titleX;
        DataUtils2.layoutInRect(appTextView, titleBounds);
        Context context9 = getContext();
        Intrinsics.requireValue("getContext(...)", context9);
        // The gap is 4x2dp for ordinal 0 and 8x3dp for ordinal 1, and only its height is used.
        // onMeasure picks the same values, so the measured height leaves exactly this space.
        int ordinal = ((PreviewStore) context9).getButtonSize().ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(8.0f, 3.0f);
        } else {
            spacing = new DPSize(4.0f, 2.0f);
        }
        float spacingY = spacing.height;
        ActionButton actionButton = this.button;
        Context context10 = actionButton.getContext();
        Intrinsics.requireValue("getContext(...)", context10);
        float buttonWidth = AppUtilsKt.pxToDpInt(context10, actionButton.getMeasuredWidth());
        Context context11 = actionButton.getContext();
        Intrinsics.requireValue("getContext(...)", context11);
        DPRect buttonBounds = ViewUtils.withSize(bounds, new DPSize(buttonWidth, AppUtilsKt.pxToDpInt(context11, actionButton.getMeasuredHeight())));
        float buttonX = buttonBounds.originX;
        float buttonAvailableWidth = bounds.sizeWidth;
        float buttonBoundsWidth = buttonBounds.sizeWidth;
        buttonBounds.originX = ConstraintUtils.scaleValue(buttonAvailableWidth, buttonBoundsWidth, 2, buttonX);
        // With a 20dp title and ordinal 0, the button's top lands 20 + 2 = 22dp below the rect's
        // origin.
        float buttonY = buttonBounds.originY;
        // The button sits just below the title, separated by the vertical spacing.
        buttonBounds.originY = (titleBounds.sizeHeight + spacingY) + buttonY;
        DataUtils2.layoutInRect(actionButton, buttonBounds);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DPSize spacing;
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        // Available width and height are the spec sizes minus padding, clamped at zero so that
        // large padding never gives a negative limit.
        int max = Math.max(size - (getPaddingRight() + getPaddingLeft()), 0);
        int max2 = Math.max(size2 - (getPaddingBottom() + getPaddingTop()), 0);
        Context context = getContext();
        Intrinsics.requireValue("getContext(...)", context);
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(8.0f, 3.0f);
        } else {
            spacing = new DPSize(4.0f, 2.0f);
        }
        // The gap is converted to pixels here so it can be added to measured pixel heights below.
        Size sizeToSize = AppUtilsKt.dpSizeToSize(context, spacing);
        int makeAtMostSpec = ViewHelpers.makeAtMostSpec(max);
        int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(max2);
        ActionButton actionButton = this.button;
        // The button is measured first because its measured height feeds remainingHeight, which
        // limits how tall the title may be measured.
        actionButton.measure(makeAtMostSpec, makeAtMostSpec2);
        int remainingHeight = ConstraintUtils.remainingHeight(sizeToSize, actionButton.getMeasuredHeight(), max2);
        int makeAtMostSpec3 = ViewHelpers.makeAtMostSpec(max);
        int makeAtMostSpec4 = ViewHelpers.makeAtMostSpec(remainingHeight);
        AppTextView appTextView = this.title;
        appTextView.measure(makeAtMostSpec3, makeAtMostSpec4);
        // The requested width is that of the wider child. The requested height is title + gap +
        // button, for example 40 + 4 + 92 = 136px before padding is added.
        int max3 = Math.max(appTextView.getMeasuredWidth(), actionButton.getMeasuredWidth());
        int measuredHeight = sizeToSize.getHeight() + appTextView.getMeasuredHeight();
        int measuredHeight2 = actionButton.getMeasuredHeight() + measuredHeight;
        int paddingRight = getPaddingRight() + getPaddingLeft() + max3;
        int paddingBottom = getPaddingBottom() + getPaddingTop() + measuredHeight2;
        setMeasuredDimension(ViewHelpers.resolveSize(paddingRight, widthMeasureSpec), ViewHelpers.resolveSize(paddingBottom, heightMeasureSpec));
    }

    public final void setButtonHandler(Action action) {
        this.buttonHandler = action;
    }

    public final void setButtonTitle(String str) {
        ((TextView) this.button.content).setText(str);
    }

    public final void setTitle(CharSequence value) {
        // The value must not be null. After setting the text, requestLayout triggers a new measure
        // and layout, so the new title height also moves the button down.
        Intrinsics.requireParameter("value", value);
        AppTextView appTextView = this.title;
        appTextView.setText(value);
        requestLayout();
    }
}
