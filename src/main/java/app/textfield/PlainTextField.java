/*
 * Builds a text field from an OutlineView frame, a two-line EditTextView and a TextView
 * placeholder that is drawn on top of the input, and measures and lays them out itself. onMeasure
 * caps the width at a dp value picked from the PreviewStore button size. It sizes the field from
 * the input height plus the style's inner height twice, and measures the placeholder without
 * letting it change the field's size. onLayout centers the frame in the padded bounds, centers the
 * input inside the frame and puts the placeholder at the input's origin. The view's Context must
 * implement PreviewStore, because both passes cast it.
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

import ui.ring.OutlineView;

import app.ui.util.StatusUiUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class PlainTextField extends TextFieldBase {
    /**
     * Frame measured to exactly the content width and height, unlike the bordered variant, which
     * adds its thickness on each side.
     */
    public final OutlineView border;
    public final EditTextView input;
    /**
     * Placeholder overlay that sits over the input's text area; getPlaceholder and setPlaceholder
     * read and write its text.
     */
    public final TextView label;

    public PlainTextField(Context context) {
        super(context);
        this.border = new OutlineView(context);
        EditTextView input2 = new EditTextView(context, null, 0);
        input2.setGravity(Gravity.TOP | Gravity.START);
        input2.setMinLines(2);
        input2.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        input2.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        ViewExtensionsKt.applyTintColor(input2, StatusUiUtils.getStatusColor(context, DialogAction.DO));
        input2.setBackgroundDrawable(null);
        input2.setFocusable(true);
        input2.setFocusedByDefault(true);
        this.input = input2;
        TextView label2 = new TextView(context);
        label2.setGravity(Gravity.TOP | Gravity.START);
        label2.setEllipsize(TextUtils.TruncateAt.END);
        label2.setSingleLine(true);
        // The placeholder uses the same Medium appearance as the input so both texts render at the
        // same size. Half alpha on the status color marks it as a hint.
        label2.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        label2.setTextColor(LayoutUtils.withAlpha(StatusUiUtils.getStatusColor(context, DialogAction.NONE), 0.5f));
        // Give the placeholder the same padding as the input so both texts line up
        Context context2 = this.input.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        // The input's padding is read in px, converted to dp and back to px for the label, so the
        // placeholder's text starts where typed text would start.
        float pt = AppUtilsKt.pxToDp(context2, this.input.getPaddingLeft());
        Context context3 = this.input.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float pt2 = AppUtilsKt.pxToDp(context3, this.input.getPaddingTop());
        Context context4 = this.input.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float pt3 = AppUtilsKt.pxToDp(context4, this.input.getPaddingRight());
        Context context5 = this.input.getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float pt4 = AppUtilsKt.pxToDp(context5, this.input.getPaddingBottom());
        Context labelContext = label2.getContext();
        Intrinsics.checkNotNullExpressionValue(labelContext, "getContext(...)");
        int padL = AppUtilsKt.dpToPx(labelContext, pt);
        Context labelContext2 = label2.getContext();
        Intrinsics.checkNotNullExpressionValue(labelContext2, "getContext(...)");
        int padT = AppUtilsKt.dpToPx(labelContext2, pt2);
        Context labelContext3 = label2.getContext();
        Intrinsics.checkNotNullExpressionValue(labelContext3, "getContext(...)");
        int padR = AppUtilsKt.dpToPx(labelContext3, pt3);
        Context labelContext4 = label2.getContext();
        Intrinsics.checkNotNullExpressionValue(labelContext4, "getContext(...)");
        label2.setPadding(padL, padT, padR, AppUtilsKt.dpToPx(labelContext4, pt4));
        this.label = label2;
        addView(this.border);
        addView(this.input);
        addView(label2);
        // The padding here is removed from the available size in onMeasure and from the bounds in
        // onLayout. The minimum height is the floor for the field height.
        ViewHelpers.setPaddingSize(this, LayoutUtils.getSizeFromContext(context));
        setMinimumHeight(LayoutUtils.getIconSizeDimen(context));
        // The field is clickable through action id 12, while the input's focus and text listeners
        // both get id 10. These ids differ from the ones BorderedTextField passes.
        int actionId = 12;
        setOnClickListener(new DispatchingClickListener(actionId, this));
        this.input.setOnFocusChangeListener(new FocusChangeListener(10, this));
        this.input.addTextChangedListener(new DispatchingTextWatcher(this, 10));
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
        // The children follow isEnabled() rather than the argument, so they track the state the
        // superclass actually stored. Disabled children are drawn at half opacity.
        super.setEnabled(enabled);
        this.border.setDisabled(!isEnabled());
        this.input.setEnabled(isEnabled());
        this.input.setAlpha(isEnabled() ? 1.0f : 0.5f);
        this.label.setAlpha(isEnabled() ? 1.0f : 0.5f);
    }

    @Override
    public void setFired(boolean value) {
        this.border.setFired(value);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth;
        int widthUsed = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightUsed = View.MeasureSpec.getSize(heightMeasureSpec);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Throws ClassCastException if the view's Context is not a PreviewStore.
        PreviewStore previewStore = (PreviewStore) context;
        // Ordinal 0 caps the width at 320 dp and ordinal 1 at 370 dp. Any other button size throws
        // NoWhenBranchException.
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
        // The cap is limited by the offered width minus horizontal padding, floored at 0. Example:
        // a 400 px spec with 20 px padding per side gives availW 360, which replaces a larger
        // converted cap.
        int availW = Math.max(widthUsed - (currentLeftPadding + currentRightP), 0);
        if (availW <= desiredWidth) {
            desiredWidth = availW;
        }
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        Size innerSize = LayoutUtils.getSizeForStyle(context2);
        int innerWidth = ConstraintUtils.remainingWidth(innerSize, innerSize.getWidth(), desiredWidth);
        int innerHeight = ConstraintUtils.remainingHeight(innerSize, innerSize.getHeight(), Math.max(heightUsed - (currentTopP + currentBotP), 0));
        int innerWidthMS = ViewHelpers.makeExactSpec(innerWidth);
        int innerHeightMS = ViewHelpers.makeAtMostSpec(innerHeight);
        // The input takes the full inner width exactly and at most the inner height.
        this.input.measure(innerWidthMS, innerHeightMS);
        int labelWidthMS = ViewHelpers.makeAtMostSpec(innerWidth);
        int labelHeightMS = ViewHelpers.makeAtMostSpec(innerHeight);
        // The placeholder gets the whole inner area, not what the input leaves, because it
        // overlays the input instead of stacking with it. Its size never feeds into the field
        // size.
        this.label.measure(labelWidthMS, labelHeightMS);
        // The height is the input plus the style's inner height added twice. Example: a 96 px
        // input with a 12 px style height gives 120 px, raised to the minimum height if that is
        // larger.
        int finalHeight = this.input.getMeasuredHeight() + innerSize.getHeight() + innerSize.getHeight();
        if (finalHeight < getMinimumHeight()) {
            finalHeight = getMinimumHeight();
        }
        // Unlike the bordered variant, the width is not widened to fit the content. The field
        // stays at the capped width resolved against the spec.
        int finalWidth = ViewHelpers.resolveSize(getPaddingLeft() + desiredWidth + getPaddingRight(), widthMeasureSpec);
        int finalHeight2 = ViewHelpers.resolveSize(getPaddingTop() + finalHeight + getPaddingBottom(), heightMeasureSpec);
        // The frame is measured at the unresolved content size, so it matches the content area
        // rather than the final resolved view size.
        this.border.measure(ViewHelpers.makeExactSpec(desiredWidth), ViewHelpers.makeExactSpec(finalHeight));
        setMeasuredDimension(finalWidth, finalHeight2);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Layout runs in dp: each pixel size is converted with pxToDp before
        // DataUtils2.layoutInRect places a child.
        float wDp = AppUtilsKt.pxToDp(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float hDp = AppUtilsKt.pxToDp(context2, getHeight());
        DPRect borderBounds = new DPRect(wDp, hDp);
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float lftP = AppUtilsKt.pxToDp(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float topP = AppUtilsKt.pxToDp(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float rigP = AppUtilsKt.pxToDp(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float botP = AppUtilsKt.pxToDp(context6, getPaddingBottom());
        // Shrinks the rect to the area inside the padding before the frame is centered in it.
        borderBounds.originX += lftP;
        borderBounds.originY += topP;
        borderBounds.sizeWidth -= lftP + rigP;
        borderBounds.sizeHeight -= topP + botP;
        View view2 = this.border;
        Context context7 = view2.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        float wDp2 = AppUtilsKt.pxToDp(context7, view2.getMeasuredWidth());
        Context context8 = view2.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        float hDp2 = AppUtilsKt.pxToDp(context8, view2.getMeasuredHeight());
        DPRect borderBounds2 = ViewUtils.withSize(borderBounds, new DPSize(wDp2, hDp2));
        // Centers the frame horizontally in the content rect; the same offset formula is applied
        // vertically through scaleValue on the next line.
        borderBounds2.originX += (borderBounds.sizeWidth - borderBounds2.sizeWidth) / 2.0f;
        borderBounds2.originY = ConstraintUtils.scaleValue(borderBounds.sizeHeight, borderBounds2.sizeHeight, (float) 2, borderBounds2.originY);
        DataUtils2.layoutInRect(view2, borderBounds2);
        Context context9 = getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        // The frame rect is moved by the small size for the current button size but, unlike the
        // bordered variant, not inset by a border thickness before the input is placed.
        ViewUtils.shiftBySize(borderBounds2, LayoutUtils.getSmallSize(((PreviewStore) context9).getButtonSize()));
        View inputView = this.input;
        Context context10 = inputView.getContext();
        Intrinsics.checkNotNullExpressionValue(context10, "getContext(...)");
        float wDp3 = AppUtilsKt.pxToDp(context10, inputView.getMeasuredWidth());
        Context context11 = inputView.getContext();
        Intrinsics.checkNotNullExpressionValue(context11, "getContext(...)");
        DPRect inputBounds = ViewUtils.withSize(borderBounds2, new DPSize(wDp3, AppUtilsKt.pxToDp(context11, inputView.getMeasuredHeight())));
        // The input is centered on both axes within the moved frame rect, using its own measured
        // size.
        inputBounds.originX = ConstraintUtils.scaleValue(borderBounds2.sizeWidth, inputBounds.sizeWidth, (float) 2, inputBounds.originX);
        inputBounds.originY = ConstraintUtils.scaleValue(borderBounds2.sizeHeight, inputBounds.sizeHeight, (float) 2, inputBounds.originY);
        DataUtils2.layoutInRect(inputView, inputBounds);
        TextView textView = this.label;
        Context context12 = textView.getContext();
        float wDp4 = ConstraintUtils.measuredWidthInDp(context12, "getContext(...)", textView, context12);
        Context context13 = textView.getContext();
        float hDp3 = ConstraintUtils.measuredHeightInDp(context13, "getContext(...)", textView, context13);
        // The placeholder sits at the input's origin, overlaying it
        DataUtils2.layoutInRect(textView, ViewUtils.withSize(inputBounds, new DPSize(wDp4, hDp3)));
    }
}
