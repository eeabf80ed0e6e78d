/*
 * Builds a text field from three children, a RingView frame, a two-line EditTextView and a
 * single-line TextView caption, and measures and lays them out itself. onMeasure caps the width at
 * a dp value picked from the PreviewStore button size. It measures the input and then the caption
 * in the height left over, and sizes the ring to the content plus its border thickness on each
 * side. onLayout centers the ring, insets it by that thickness and stacks the caption above the
 * input inside it. The view's Context must implement PreviewStore, because both passes cast it.
 */
package app.textfield;

import app.callback.NoWhenBranchException;

import app.contextmenu.DispatchingClickListener;
import app.contextmenu.DispatchingTextWatcher;
import app.contextmenu.FocusChangeListener;

import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.TextView;
import android.view.Gravity;

import widget.EditTextView;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.LayoutUtils;
import app.util5.ViewExtensionsKt;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.anim.ConstraintUtils;

import ui.ring.RingView;

import app.ui.util.StatusUiUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class BorderedTextField extends TextFieldBase {
    /**
     * Frame around the content; onMeasure makes it larger than the content area by its border
     * thickness on every side.
     */
    public final RingView border;
    public final EditTextView input;
    /**
     * Caption placed above the input; it also holds the placeholder string read and written by
     * getPlaceholder and setPlaceholder.
     */
    public final TextView label;

    public BorderedTextField(Context context) {
        super(context);
        this.border = new RingView(context);
        EditTextView input2 = new EditTextView(context, null, 0);
        input2.setGravity(Gravity.TOP | Gravity.START);
        // Two minimum lines keep the input's measured height from collapsing when the text is
        // empty.
        input2.setMinLines(2);
        input2.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        input2.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        ViewExtensionsKt.applyTintColor(input2, StatusUiUtils.getStatusColor(context, DialogAction.DO));
        // Removing the EditText's own background leaves the ring as the only frame drawn around
        // the text.
        input2.setBackgroundDrawable(null);
        input2.setFocusable(true);
        input2.setFocusedByDefault(true);
        this.input = input2;
        TextView label2 = new TextView(context);
        label2.setGravity(Gravity.TOP | Gravity.START);
        label2.setEllipsize(TextUtils.TruncateAt.END);
        label2.setSingleLine(true);
        label2.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        label2.setTextColor(StatusUiUtils.getStatusColor(context, DialogAction.NONE));
        this.label = label2;
        addView(this.border);
        addView(input2);
        addView(label2);
        // The ring is measured 2 * borderPx wider and taller than the content, so it can extend
        // into this view's padding; with clipping left on, those edges would be cut off.
        setClipToPadding(false);
        // The padding set here is subtracted from the available size in onMeasure and from the
        // bounds in onLayout. The minimum height is the floor applied to the content height in
        // onMeasure.
        ViewHelpers.setPaddingSize(this, LayoutUtils.getSizeFromContext(context));
        setMinimumHeight(LayoutUtils.getIconSizeDimen(context));
        int actionId = 11;
        // The whole field is clickable through action id 11, while the input's focus and text
        // listeners both get id 9. These ids differ from the ones PlainTextField passes.
        setOnClickListener(new DispatchingClickListener(actionId, this));
        input2.setOnFocusChangeListener(new FocusChangeListener(9, this));
        input2.addTextChangedListener(new DispatchingTextWatcher(this, 9));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * True only while setText is pushing text into the input, so code that runs during that call
     * can tell a programmatic change from typing.
     */
    public boolean updatingText;

    /**
     * Stored and returned through the accessors below; nothing in this class invokes it.
     */
    public request.Action textChangedListener;

    @Override
    public String getText() {
        // Returns null instead of an empty string when the input has no Editable.
        Editable text = this.input.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    @Override
    public void setText(String str) {
        this.updatingText = true;
        ViewExtensionsKt.setTextKeepingCursor(this.input, str);
        this.updatingText = false;
    }

    @Override
    public request.Action getTextChangedListener() {
        return this.textChangedListener;
    }

    @Override
    public void setTextChangedListener(request.Action action) {
        this.textChangedListener = action;
    }

    @Override
    public String getPlaceholder() {
        CharSequence text = this.label.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    @Override
    public void setPlaceholder(String str) {
        this.label.setText(str);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The children are driven from isEnabled() rather than the argument, so they follow
        // whatever state the superclass actually stored. Disabled input and caption are drawn at
        // half opacity.
        super.setEnabled(enabled);
        this.border.setDisabled(!isEnabled());
        this.input.setEnabled(isEnabled());
        this.input.setAlpha(isEnabled() ? 1.0f : 0.5f);
        this.label.setAlpha(isEnabled() ? 1.0f : 0.5f);
    }

    @Override
    public void setFired(boolean value) {
        // Only the ring shows the fired state; the input and caption are left unchanged.
        this.border.setFired(value);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth;
        int widthUsed = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightUsed = View.MeasureSpec.getSize(heightMeasureSpec);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Throws ClassCastException if the view was created with a Context that is not a
        // PreviewStore.
        PreviewStore previewStore = (PreviewStore) context;
        // Button size ordinal 0 caps the width at 320 dp and ordinal 1 at 370 dp. Any other
        // ordinal throws NoWhenBranchException, so a new enum constant needs a branch here.
        int finalMaxWidth = previewStore.getButtonSize().ordinal();
        if (finalMaxWidth == 0) {
            maxWidth = 320.0f;
        } else if (finalMaxWidth == 1) {
            maxWidth = 370.0f;
        } else {
            throw new NoWhenBranchException();
        }
        int desiredWidth = AppUtilsKt.dpToPx(context, maxWidth);
        int currentLeftPadding = getPaddingLeft();
        int currentTopP = getPaddingTop();
        int currentRightP = getPaddingRight();
        int currentBotP = getPaddingBottom();
        // The width cap is also limited by the width offered minus horizontal padding, floored at
        // 0. Example: a spec of 500 px with 16 px padding per side gives availW 468; if the dp cap
        // converts to 640 px, desiredWidth becomes 468.
        int availW = Math.max(widthUsed - (currentLeftPadding + currentRightP), 0);
        if (availW <= desiredWidth) {
            desiredWidth = availW;
        }
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        Size innerSize = LayoutUtils.getSizeForStyle(context2);
        // The style size from LayoutUtils and the capped width (or padded spec height) go through
        // ConstraintUtils to get the area the input and caption are measured in.
        int innerWidth = ConstraintUtils.remainingWidth(innerSize, innerSize.getWidth(), desiredWidth);
        int innerHeight = ConstraintUtils.remainingHeight(innerSize, innerSize.getHeight(), Math.max(heightUsed - (currentTopP + currentBotP), 0));
        // The input is forced to the full inner width but may be shorter than the inner height.
        // Its measured height is then used to bound the caption.
        int innerWidthMS = ViewHelpers.makeExactSpec(innerWidth);
        int innerHeightMS = ViewHelpers.makeAtMostSpec(innerHeight);
        this.input.measure(innerWidthMS, innerHeightMS);
        int labelWidthMS = ViewHelpers.makeAtMostSpec(innerWidth);
        // The caption may only use the height the input left over, because the two are stacked in
        // the same inner area.
        int labelHeightMS = ViewHelpers.makeAtMostSpec(innerHeight - this.input.getMeasuredHeight());
        this.label.measure(labelWidthMS, labelHeightMS);
        // Content is as wide as the wider child and as tall as both children stacked.
        int contentWidth = Math.max(this.input.getMeasuredWidth(), this.label.getMeasuredWidth());
        int contentHeight = this.input.getMeasuredHeight() + this.label.getMeasuredHeight();
        int finalWidth = ConstraintUtils.sumWidth(innerSize, innerSize.getWidth(), contentWidth);
        int finalHeight = ConstraintUtils.sumHeight(innerSize, innerSize.getHeight(), contentHeight);
        // The width grows back if the content plus the style size needs more than the capped
        // width, so the caption and input are never squeezed below their measured width.
        if (desiredWidth < finalWidth) {
            desiredWidth = finalWidth;
        }
        int finalHeight2 = Math.max(finalHeight, getMinimumHeight());
        RingView ringView = this.border;
        // The ring extends beyond the content by its border thickness on every side
        int borderPx = (int) ringView.getBorderThicknessF();
        // Example: desiredWidth 600 px, height 120 px and a 4 px border give a ring measured at
        // exactly 608 x 128 px.
        int finalWidth2 = borderPx + desiredWidth + borderPx;
        int finalHeight3 = borderPx + finalHeight2 + borderPx;
        ringView.measure(ViewHelpers.makeExactSpec(finalWidth2), ViewHelpers.makeExactSpec(finalHeight3));
        // resolveSize reconciles the padded size with the parent's spec. The ring's own size is
        // left unresolved and may overflow the field, which is why padding clipping is off.
        int finalWidth3 = ViewHelpers.resolveSize(getPaddingLeft() + desiredWidth + getPaddingRight(), widthMeasureSpec);
        int finalHeight4 = ViewHelpers.resolveSize(getPaddingTop() + finalHeight2 + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(finalWidth3, finalHeight4);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The layout pass works in dp. Every measured pixel size is converted with pxToDp before
        // it is placed with DataUtils2.layoutInRect.
        float width = AppUtilsKt.pxToDp(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        DPRect bounds = new DPRect(width, AppUtilsKt.pxToDp(context2, getHeight()));
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float padLeft = AppUtilsKt.pxToDp(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float padTop = AppUtilsKt.pxToDp(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float padRight = AppUtilsKt.pxToDp(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float padBottom = AppUtilsKt.pxToDp(context6, getPaddingBottom());
        // Shrinks the rect to the area inside the padding; all children are positioned relative to
        // this content rect.
        bounds.originX += padLeft;
        bounds.originY += padTop;
        bounds.sizeWidth -= padLeft + padRight;
        bounds.sizeHeight -= padTop + padBottom;
        RingView view = this.border;
        Context context7 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        float wDp = AppUtilsKt.pxToDp(context7, view.getMeasuredWidth());
        Context context8 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        float hDp = AppUtilsKt.pxToDp(context8, view.getMeasuredHeight());
        DPRect borderBounds = ViewUtils.withSize(bounds, new DPSize(wDp, hDp));
        // Centers the ring horizontally. Example: a 300 dp content width and a 304 dp ring give an
        // offset of -2, so the ring starts 2 dp into the left padding.
        borderBounds.originX += (bounds.sizeWidth - borderBounds.sizeWidth) / 2.0f;
        borderBounds.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, borderBounds.sizeHeight, (float) 2, borderBounds.originY);
        DataUtils2.layoutInRect(view, borderBounds);
        float borderThickness = view.getBorderThicknessDP();
        // After the ring is placed, the same rect is shrunk by the border thickness, so the
        // caption and input are positioned inside the stroke rather than under it.
        ViewUtils.inset(borderBounds, borderThickness, borderThickness);
        Context context9 = getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        // Moves the inner rect by the small size that matches the current PreviewStore button
        // size.
        ViewUtils.shiftBySize(borderBounds, LayoutUtils.getSmallSize(((PreviewStore) context9).getButtonSize()));
        TextView textView = this.label;
        Context context10 = textView.getContext();
        float wDp2 = ConstraintUtils.measuredWidthInDp(context10, "getContext(...)", textView, context10);
        Context context11 = textView.getContext();
        float hDp2 = ConstraintUtils.measuredHeightInDp(context11, "getContext(...)", textView, context11);
        // Both children start from the inner rect's origin with their own measured sizes; their
        // final x and y are set below.
        DPRect labelBounds = ViewUtils.withSize(borderBounds, new DPSize(wDp2, hDp2));
        View view4 = this.input;
        Context context12 = view4.getContext();
        Intrinsics.checkNotNullExpressionValue(context12, "getContext(...)");
        float wDp3 = AppUtilsKt.pxToDp(context12, view4.getMeasuredWidth());
        Context context13 = view4.getContext();
        Intrinsics.checkNotNullExpressionValue(context13, "getContext(...)");
        DPRect inputBounds = ViewUtils.withSize(borderBounds, new DPSize(wDp3, AppUtilsKt.pxToDp(context13, view4.getMeasuredHeight())));
        // Center the label and input as one stacked block inside the border
        float mH = labelBounds.sizeHeight + inputBounds.sizeHeight;
        float ty = borderBounds.originY;
        borderBounds.originY = ConstraintUtils.scaleValue(borderBounds.sizeHeight, mH, (float) 2, ty);
        borderBounds.sizeHeight = mH;
        // The caption and input each get a horizontal position from their own width. A caption
        // narrower than the input, which is measured AT_MOST, can therefore start at a different x
        // than the input.
        labelBounds.originX = ConstraintUtils.scaleValue(borderBounds.sizeWidth, labelBounds.sizeWidth, (float) 2, labelBounds.originX);
        labelBounds.originY = borderBounds.originY;
        DataUtils2.layoutInRect(textView, labelBounds);
        inputBounds.originX = ConstraintUtils.scaleValue(borderBounds.sizeWidth, inputBounds.sizeWidth, (float) 2, inputBounds.originX);
        // The input is aligned to the bottom of the block, whose height is caption plus input, so
        // it sits directly under the caption. Example: block top 10, caption 20, input 60 gives mH
        // 80 and an input top of 10 + 80 - 60 = 30.
        inputBounds.originY = (borderBounds.originY + borderBounds.sizeHeight) - inputBounds.sizeHeight;
        DataUtils2.layoutInRect(view4, inputBounds);
    }
}
