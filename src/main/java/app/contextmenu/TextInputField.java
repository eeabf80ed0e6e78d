/*
 * Builds a form row with a small title above a single-line editable field, a dimmed placeholder
 * drawn in the same frame as the field, and a hidden spinner on the right. The constructor creates
 * the four children, attaches click, focus, text-watch and editor-action listeners, and applies
 * the default input kind and return-key style. onMeasure sizes the spinner first, then the title,
 * then the field and placeholder from the width and height left over; onLayout places them in the
 * same order from the view bounds. The textStyle and returnKeyStyle setters keep the field's input
 * type, filters and IME options in step with the stored values.
 */
package app.contextmenu;

import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;
import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.actions.ActionDispatcher;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.PassportUtils;
import app.util5.ViewExtensionsKt;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import request.Action;
import request.Callback;
import ui.ring.SpinnerView;
import widget.AppTextView;
import widget.EditTextView;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;

public final class TextInputField extends ViewGroup {
    public Action returnEventHandler;
    public Callback textChangedListener;
    /**
     * Current return-key style; setReturnKeyStyle rewrites the IME action bits from it.
     */
    public ImeAction returnKeyStyle;
    public final TextView placeholderView;
    public final SpinnerView overlayView;
    public final EditTextView textField;
    public final AppTextView titleView;
    /**
     * Current input kind; its ordinal decides which format filter applyInputFilters installs.
     */
    public InputKind textStyle;
    /**
     * True only while setText is replacing the field's content; it is reset to false right after
     * the call.
     */
    public boolean settingText;

    public TextInputField(final Context context) {
        super(context);
        this.overlayView = new SpinnerView(context);
        this.overlayView.setVisibility(View.INVISIBLE);
        final AppTextView titleView = new AppTextView(context, null);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        final Context context2 = titleView.getContext();
        Intrinsics.d("getContext(...)", context2);
        // All four paddings resolve from 0 dp, so the title has no inner padding and its spacing
        // comes from the paddings used in onLayout and onMeasure.
        final int dpToPx = AppUtilsKt.dpToPx(context2, 0.0f);
        final int n2 = ConstraintUtils.dpToPixels(titleView, "getContext(...)", 0.0f);
        final int n3 = ConstraintUtils.dpToPixels(titleView, "getContext(...)", 0.0f);
        final int n4 = ConstraintUtils.dpToPixels(titleView, "getContext(...)", 0.0f);
        titleView.setPadding(dpToPx, n2, n3, n4);
        titleView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        titleView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.titleView = titleView;
        final EditTextView textField = new EditTextView(context, null, 0);
        textField.setGravity(8388659);
        final Context context5 = textField.getContext();
        Intrinsics.d("getContext(...)", context5);
        final int dpToPx2 = AppUtilsKt.dpToPx(context5, 0.0f);
        final Context context6 = textField.getContext();
        Intrinsics.d("getContext(...)", context6);
        final int dpToPx3 = AppUtilsKt.dpToPx(context6, 0.0f);
        final Context context7 = textField.getContext();
        Intrinsics.d("getContext(...)", context7);
        final int dpToPx4 = AppUtilsKt.dpToPx(context7, 0.0f);
        final Context context8 = textField.getContext();
        Intrinsics.d("getContext(...)", context8);
        final int dpToPx5 = AppUtilsKt.dpToPx(context8, 0.0f);
        // The field's padding is also zero on every side, so its measured size is just its text
        // and cursor.
        textField.setPadding(dpToPx2, dpToPx3, dpToPx4, dpToPx5);
        textField.setSingleLine(true);
        textField.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        ViewExtensionsKt.applyTintColor(textField, StatusUiUtils.getStatusColor(context, DialogAction.DO));
        // Dropping the background removes the platform's default edit-text background, so only the
        // tint and text colour style the field.
        textField.setBackgroundDrawable(null);
        textField.setFocusable(true);
        this.textField = textField;
        final TextView placeholderView = new TextView(context);
        placeholderView.setEllipsize(TextUtils.TruncateAt.END);
        final Context context9 = placeholderView.getContext();
        Intrinsics.d("getContext(...)", context9);
        final int dpToPx6 = AppUtilsKt.dpToPx(context9, 0.0f);
        final Context context10 = placeholderView.getContext();
        Intrinsics.d("getContext(...)", context10);
        final int dpToPx7 = AppUtilsKt.dpToPx(context10, 0.0f);
        final Context context11 = placeholderView.getContext();
        Intrinsics.d("getContext(...)", context11);
        final int dpToPx8 = AppUtilsKt.dpToPx(context11, 0.0f);
        final Context context12 = placeholderView.getContext();
        Intrinsics.d("getContext(...)", context12);
        final int dpToPx9 = AppUtilsKt.dpToPx(context12, 0.0f);
        // The placeholder gets the same zero padding and medium text appearance as the field, so
        // its text lines up with the field's text when both share one frame.
        placeholderView.setPadding(dpToPx6, dpToPx7, dpToPx8, dpToPx9);
        placeholderView.setSingleLine(true);
        placeholderView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        placeholderView.setTextColor(PassportUtils.getDimmedColor(context));
        this.placeholderView = placeholderView;
        // Children are added in this order and drawn in index order, so the placeholder, added
        // last, is drawn above the text field.
        this.addView(this.overlayView);
        this.addView(titleView);
        this.addView(textField);
        this.addView(placeholderView);
        this.setOnClickListener(new FieldClickListener(this, 0));
        textField.setOnFocusChangeListener(new FocusChangeListener(0, this));
        textField.addTextChangedListener(new DispatchingTextWatcher(this, 0));
        ViewExtensionsKt.setEditorActionHandler(textField, new ActionDispatcher(8, this));
        this.overlayView.setOnClickListener(new FieldClickListener(this, 1));
        // The input kind is set on the field here and then again in setTextStyle, so the field's
        // input type and the stored textStyle start out in step.
        this.textStyle = InputKind.STRING;
        textField.setInputType(PassportUtils.getInputType(InputKind.STRING));
        this.returnKeyStyle = ImeAction.RETURN;
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen extract editor.
        textField.setImeOptions(textField.getImeOptions() | PassportUtils.getInputFlags(this.returnKeyStyle) | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        final Context context13 = this.getContext();
        Intrinsics.d("getContext(...)", context13);
        // Passes the negation of isEnabled(), the same call setEnabled makes, so the starting
        // colour matches the one setEnabled would pick.
        textField.setTextColor(PassportUtils.getTextColor(context13, this.isEnabled() ^ true));
        // Runs after textStyle is assigned, because the filter choice reads textStyle.
        this.applyInputFilters();
    }

    /**
     * Rebuilds the field's whole filter array from scratch: a line-break filter first, then at
     * most one format filter chosen by textStyle's ordinal. Ordinals 1, 2 and 4 map to format
     * filters 0, 1 and 2; any other ordinal gets the line-break filter alone. setFilters replaces
     * the array, so filters installed earlier do not pile up across calls.
     */
    public final void applyInputFilters() {
        final ArrayList list = new ArrayList();
        list.add(new LineBreakFilter(this, 0));
        switch (this.textStyle.ordinal()) {
            case 2: {
                list.add(new InputFormatFilter(1));
                break;
            }
            case 1: {
                list.add(new InputFormatFilter(0));
                break;
            }
            case 4: {
                list.add(new InputFormatFilter(2));
                break;
            }
        }
        this.textField.setFilters((InputFilter[])list.toArray(new InputFilter[0]));
    }

    public final String getPlaceholder() {
        CharSequence text;
        if ((text = this.placeholderView.getText()) == null) {
            return null;
        }
        text = text.toString();
        return (String)text;
    }

    /**
     * Left inset for a row separator: the view's left padding in dp plus the default padding width
     * for the current button size, with the other three sides zero. For example, 16 dp of left
     * padding and a 12 dp default width give a 28 dp left inset. The context must be a
     * PreviewStore, or the cast throws ClassCastException.
     */
    public final DPInsets getPreferredSeparatorInsets() {
        final Context context = this.getContext();
        Intrinsics.d("getContext(...)", context);
        final DPSize defaultPadding = PassportUtils.getDefaultPadding(((PreviewStore)context).getButtonSize());
        final Context context2 = this.getContext();
        Intrinsics.d("getContext(...)", context2);
        final float n = AppUtilsKt.pxToDpInt(context2, this.getPaddingLeft());
        final Context context3 = this.getContext();
        Intrinsics.d("getContext(...)", context3);
        AppUtilsKt.pxToDpInt(context3, this.getPaddingTop());
        final Context context4 = this.getContext();
        Intrinsics.d("getContext(...)", context4);
        AppUtilsKt.pxToDpInt(context4, this.getPaddingRight());
        final Context context5 = this.getContext();
        Intrinsics.d("getContext(...)", context5);
        AppUtilsKt.pxToDpInt(context5, this.getPaddingBottom());
        return new DPInsets(n + defaultPadding.width, 0.0f, 0.0f, 0.0f);
    }

    public final Action getReturnEventHandler() {
        return this.returnEventHandler;
    }

    public final ImeAction getReturnKeyStyle() {
        return this.returnKeyStyle;
    }

    public final String getText() {
        final Editable text = this.textField.getText();
        String s;
        if (text != null) {
            s = text.toString();
        }
        else {
            s = null;
        }
        return s;
    }

    public final Callback getTextChangedListener() {
        return this.textChangedListener;
    }

    public final InputKind getTextStyle() {
        return this.textStyle;
    }

    public final String getTitle() {
        CharSequence text;
        if ((text = this.titleView.getText()) == null) {
            text = null;
        }
        else {
            text = text.toString();
        }
        return (String)text;
    }

    @Override
    public final void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        // Works in dp: starts from the full view size, removes the view padding, then steps the
        // area through spinner, title and field, shrinking it after each placement.
        final Context context = this.getContext();
        Intrinsics.d("getContext(...)", context);
        final float n5 = AppUtilsKt.pxToDpInt(context, this.getWidth());
        final Context context2 = this.getContext();
        Intrinsics.d("getContext(...)", context2);
        final DPRect dpRect = new DPRect(n5, AppUtilsKt.pxToDpInt(context2, this.getHeight()));
        final Context context3 = this.getContext();
        Intrinsics.d("getContext(...)", context3);
        final float n6 = AppUtilsKt.pxToDpInt(context3, this.getPaddingLeft());
        final Context context4 = this.getContext();
        Intrinsics.d("getContext(...)", context4);
        final float n7 = AppUtilsKt.pxToDpInt(context4, this.getPaddingTop());
        final Context context5 = this.getContext();
        Intrinsics.d("getContext(...)", context5);
        final float n8 = AppUtilsKt.pxToDpInt(context5, this.getPaddingRight());
        final Context context6 = this.getContext();
        Intrinsics.d("getContext(...)", context6);
        final float n9 = AppUtilsKt.pxToDpInt(context6, this.getPaddingBottom());
        dpRect.originX = dpRect.originX + n6;
        dpRect.originY = dpRect.originY + n7;
        dpRect.sizeWidth = dpRect.sizeWidth - (n6 + n8);
        dpRect.sizeHeight = dpRect.sizeHeight - (n7 + n9);
        final Context context7 = this.getContext();
        Intrinsics.d("getContext(...)", context7);
        final DPSize defaultPadding = PassportUtils.getDefaultPadding(((PreviewStore)context7).getButtonSize());
        final Context context8 = this.getContext();
        Intrinsics.d("getContext(...)", context8);
        final DPSize compactPadding = PassportUtils.getCompactPadding(((PreviewStore)context8).getButtonSize());
        // Applies the default padding for the button size to the content area before any child is
        // placed.
        ViewUtils.shiftBySize(dpRect, defaultPadding);
        final View overlayView = this.overlayView;
        final Context context9 = overlayView.getContext();
        Intrinsics.d("getContext(...)", context9);
        final float n10 = AppUtilsKt.pxToDpInt(context9, overlayView.getMeasuredWidth());
        final Context context10 = overlayView.getContext();
        Intrinsics.d("getContext(...)", context10);
        final float n11 = AppUtilsKt.pxToDpInt(context10, overlayView.getMeasuredHeight());
        final DPRect withSize = ViewUtils.withSize(dpRect, new DPSize(n10, n11));
        // Pushes the spinner to the right edge of the content area, e.g. a 200 dp area and a 24 dp
        // spinner put it at 176 dp from the area's left.
        withSize.originX = withSize.originX + (dpRect.sizeWidth - withSize.sizeWidth);
        // The column for the title and field loses the spinner's width plus one compact gap, so
        // text never runs under the spinner.
        dpRect.sizeWidth = dpRect.sizeWidth - (withSize.sizeWidth + compactPadding.width);
        final AppTextView titleView = this.titleView;
        final Context context11 = titleView.getContext();
        final float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context11, "getContext(...)", titleView, context11);
        final Context context12 = titleView.getContext();
        final float measuredHeightInDp = ConstraintUtils.measuredHeightInDp(context12, "getContext(...)", titleView, context12);
        final DPRect withSize2 = ViewUtils.withSize(dpRect, new DPSize(measuredWidthInDp, measuredHeightInDp));
        DataUtils2.layoutInRect(titleView, withSize2);
        // Moves the area below the title, leaving a compact-height gap; the field and spinner are
        // then placed only within this lower part.
        dpRect.originY = dpRect.originY + (withSize2.sizeHeight + compactPadding.height);
        dpRect.sizeHeight = dpRect.sizeHeight - (withSize2.sizeHeight + compactPadding.height);
        final View view = this.textField;
        final Context context14 = view.getContext();
        Intrinsics.d("getContext(...)", context14);
        final float n12 = AppUtilsKt.pxToDpInt(context14, view.getMeasuredWidth());
        final Context context15 = view.getContext();
        Intrinsics.d("getContext(...)", context15);
        final float n13 = AppUtilsKt.pxToDpInt(context15, view.getMeasuredHeight());
        final DPRect withSize3 = ViewUtils.withSize(dpRect, new DPSize(n12, n13));
        // Centres the field vertically in what remains, e.g. 40 dp left and a 24 dp field give an
        // offset of 8 dp.
        withSize3.originY = withSize3.originY + (dpRect.sizeHeight - withSize3.sizeHeight) / 2.0f;
        DataUtils2.layoutInRect(view, withSize3);
        final TextView placeholderView = this.placeholderView;
        final Context context16 = placeholderView.getContext();
        final float n16 = ConstraintUtils.measuredWidthInDp(context16, "getContext(...)", placeholderView, context16);
        final Context context17 = placeholderView.getContext();
        final float n17 = ConstraintUtils.measuredHeightInDp(context17, "getContext(...)", placeholderView, context17);
        final DPRect withSize4 = ViewUtils.withSize(dpRect, new DPSize(n16, n17));
        withSize4.originY = ConstraintUtils.scaleValue(dpRect.sizeHeight, withSize4.sizeHeight, 2.0f, withSize4.originY);
        // The placeholder is laid out in the text field's frame.
        DataUtils2.layoutInRect(placeholderView, withSize3);
        // Centres the spinner vertically against the area below the title, not against the whole
        // view.
        withSize.originY = dpRect.originY + dpRect.sizeHeight / 2.0f - withSize.sizeHeight / 2.0f;
        DataUtils2.layoutInRect(this.overlayView, withSize);
    }

    @Override
    public final void onMeasure(final int n, final int n2) {
        // Measurement mirrors onLayout in pixels: available space is the spec size minus padding
        // and twice the default size, clamped at zero so small specs never go negative.
        final int n3 = View.MeasureSpec.getSize(n);
        final int n4 = View.MeasureSpec.getSize(n2);
        final int max = Math.max(n3 - (this.getPaddingRight() + this.getPaddingLeft()), 0);
        final int max2 = Math.max(n4 - (this.getPaddingBottom() + this.getPaddingTop()), 0);
        final Context context = this.getContext();
        Intrinsics.d("getContext(...)", context);
        final Size defaultSize = PassportUtils.getDefaultSize(context);
        final Context context2 = this.getContext();
        Intrinsics.d("getContext(...)", context2);
        final Size compactSize = PassportUtils.getCompactSize(context2);
        final int max3 = Math.max(max - (defaultSize.getWidth() + defaultSize.getWidth()), 0);
        final int max4 = Math.max(max2 - (defaultSize.getHeight() + defaultSize.getHeight()), 0);
        // The spinner is measured unconstrained first, because the width left for the title and
        // field depends on its size.
        this.overlayView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int remainingWidth = ConstraintUtils.remainingWidth(compactSize, this.overlayView.getMeasuredWidth(), max3);
        this.titleView.measure(ViewHelpers.makeAtMostSpec(remainingWidth), ViewHelpers.makeAtMostSpec(max4));
        final int remainingHeight = ConstraintUtils.remainingHeight(compactSize, this.titleView.getMeasuredHeight(), max4);
        int n5 = remainingHeight;
        // A title taller than the space available would leave a negative height, which would make
        // an invalid at-most spec, so it is clamped to zero.
        if (remainingHeight < 0) {
            n5 = 0;
        }
        // The field gets an exact width, so it spans the whole column even when empty; the
        // placeholder only gets an at-most width.
        this.textField.measure(ViewHelpers.makeExactSpec(remainingWidth), ViewHelpers.makeAtMostSpec(n5));
        this.placeholderView.measure(ViewHelpers.makeAtMostSpec(remainingWidth), ViewHelpers.makeAtMostSpec(n5));
        final int max5 = Math.max(this.textField.getMeasuredWidth(), this.placeholderView.getMeasuredWidth());
        final int max6 = Math.max(this.textField.getMeasuredHeight(), this.placeholderView.getMeasuredHeight());
        int measuredWidth;
        // The text column is as wide as the widest of field, placeholder and title.
        if ((measuredWidth = max5) < this.titleView.getMeasuredWidth()) {
            measuredWidth = this.titleView.getMeasuredWidth();
        }
        // Height adds up as field-or-placeholder height, title height, one compact gap, two
        // default heights and the vertical padding; e.g. 48 + 20 + 8 + 12 + 12 with no padding
        // gives 100 px before resolveSize reconciles it with the spec.
        this.setMeasuredDimension(ViewHelpers.resolveSize(ConstraintUtils.sumWidth(compactSize, this.overlayView.getMeasuredWidth(), measuredWidth) + defaultSize.getWidth() + defaultSize.getWidth() + this.getPaddingLeft() + this.getPaddingRight(), n), ViewHelpers.resolveSize(max6 + (defaultSize.getHeight() + compactSize.getHeight() + this.titleView.getMeasuredHeight()) + defaultSize.getHeight() + this.getPaddingTop() + this.getPaddingBottom(), n2));
    }

    /**
     * Mirrors the group's enabled state onto the inner field and recolours its text, so disabling
     * the row also blocks typing.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        final EditTextView textField = this.textField;
        textField.setEnabled(this.isEnabled());
        final Context context = this.getContext();
        Intrinsics.d("getContext(...)", context);
        textField.setTextColor(PassportUtils.getTextColor(context, this.isEnabled() ^ true));
    }

    public final void setPlaceholder(final String text) {
        this.placeholderView.setText(text);
    }

    public final void setReturnEventHandler(final Action returnEventHandler) {
        this.returnEventHandler = returnEventHandler;
    }

    /**
     * Clears the old IME action bits with IME_MASK_ACTION before OR-ing in the new ones; without
     * the mask, switching styles would merge the two actions' bits into an unrelated action.
     */
    public final void setReturnKeyStyle(final ImeAction returnKeyStyle) {
        Intrinsics.e("value", returnKeyStyle);
        this.returnKeyStyle = returnKeyStyle;
        final EditTextView textField = this.textField;
        textField.setImeOptions((textField.getImeOptions() & ~EditorInfo.IME_MASK_ACTION) | PassportUtils.getInputFlags(this.returnKeyStyle) | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    /**
     * Replaces the text through setTextKeepingCursor while settingText is true, so code that reads
     * the flag during this call can tell this update apart from typing.
     */
    public final void setText(final String text) {
        this.settingText = true;
        ViewExtensionsKt.setTextKeepingCursor(this.textField, text);
        this.settingText = false;
    }

    public final void setTextChangedListener(final Callback textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    /**
     * Updates the input type and rebuilds the filters together, because both depend on the same
     * input kind.
     */
    public final void setTextStyle(final InputKind textStyle) {
        Intrinsics.e("value", textStyle);
        this.textStyle = textStyle;
        this.textField.setInputType(PassportUtils.getInputType(this.textStyle));
        this.applyInputFilters();
    }

    public final void setTitle(final String text) {
        this.titleView.setText(text);
    }

    /**
     * Returning false makes children show their pressed state at once instead of after the
     * scroll-detection delay.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }
}
