/*
 * Builds a single-line text field from four children: a border outline, a clear button that starts
 * hidden, the editable text and a dimmed placeholder. onMeasure caps the width by the host's
 * button size and sizes the text to fit between side gutters. It also makes the border exactly the
 * inner width. onLayout places the border in the padded bounds, then puts the clear button, text
 * and placeholder inside the border's rect, with text and placeholder sharing one rectangle so the
 * placeholder overlays the field. setText toggles the clear button or the placeholder, and
 * setReturnKey pushes the return key to the IME.
 */
package ui.textfield;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.contextmenu.DispatchingTextWatcher;
import app.contextmenu.FocusChangeListener;
import app.contextmenu.InputFormatFilter;

import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.form.ReturnKey;

import app.actions.ActionDispatcher;

import request.Action;

import widget.AppTextView;
import widget.EditTextView;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.LayoutUtils;
import app.util5.ViewExtensionsKt;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.ui.util.StatusUiUtils;

import ui.ring.OutlineView;
import ui.ring.SpinnerView;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;

public final class FilledTextField extends BaseTextField
{
    public final OutlineView borderView;
    public final SpinnerView clearButton;
    public final EditTextView editText;
    public Action enterEventListener;
    public final AppTextView placeholderView;
    public ReturnKey returnKey;
    public Action textChangedListener;
    /**
     * True only while setText is replacing the text through setTextKeepingCursor, so anything
     * fired during that call can see that the change did not come from typing.
     */
    public boolean updatingText;

    public FilledTextField(Context context)
    {
        super(context);
        OutlineView outlineView = new OutlineView(context);
        addView(outlineView);
        borderView = outlineView;
        // The spinner is measured once here with unspecified specs and never again in onMeasure,
        // so its measured width must exist before the first measure pass; onMeasure and onLayout
        // both read clearButton.getMeasuredWidth().
        SpinnerView spinnerView = new SpinnerView(context);
        // Hidden until setText finds non-empty text while the field is focused.
        spinnerView.setVisibility(View.INVISIBLE);
        spinnerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        addView(spinnerView);
        clearButton = spinnerView;
        EditTextView editTextView = new EditTextView(context, null, 0);
        editTextView.setGravity(Gravity.CENTER);
        editTextView.setSingleLine(true);
        editTextView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        editTextView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        editTextView.setBackgroundDrawable(null);
        ViewExtensionsKt.applyTintColor(editTextView , StatusUiUtils.getStatusColor(context, DialogAction.DO));
        editTextView.setFocusable(true);
        // IME_FLAG_NO_EXTRACT_UI
        editTextView.setImeOptions(editTextView.getImeOptions() | 268435456);
        addView(editTextView);
        editText = editTextView;
        AppTextView appTextView = ConstraintUtils.createWithGravity(context, null, 17);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        appTextView.setSingleLine(true);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        // The placeholder is drawn in the neutral status color at half alpha, so it reads as a
        // hint beside the full-color edit text.
        appTextView.setTextColor(app.util5.LayoutUtils.withAlpha(StatusUiUtils.getStatusColor(context, DialogAction.NONE), 0.5F));
        addView(appTextView);
        placeholderView = appTextView;
        // The minimum height is the floor for the border height computed in onMeasure.
        setMinimumHeight(LayoutUtils.getIconSizeDimen(context));
        ViewHelpers.setPaddingSize(this, LayoutUtils.getSizeFromContext(context));
        editText.setFilters(new InputFilter[] { new InputFormatFilter(4) });
        // The same listener class serves the whole field (argument 0) and the clear button
        // (argument 1), told apart only by that second argument.
        setOnClickListener(new FocusClickListener(this, 0));
        editText.setOnFocusChangeListener(new FocusChangeListener(4, this));
        editText.addTextChangedListener(new DispatchingTextWatcher((FilledTextField) this, 4));
        ViewExtensionsKt.setEditorActionHandler(editText , new ActionDispatcher(27, this));
        clearButton.setOnClickListener(new FocusClickListener(this, 1));
        // Must be assigned before updateImeAction, which calls getReturnKey().ordinal() and would
        // throw on a null field.
        returnKey = ReturnKey.STANDARD;
        updateImeAction();
    }

    @Override
    public final boolean shouldDelayChildPressedState()
    {
        // Returning false lets children show their pressed state at once instead of after the tap
        // delay ViewGroup uses for scrolling containers.
        return false;
    }

    public final void updateImeAction()
    {
        // Maps the return key to an IME action id: done, next or none
        int returnKey = this.getReturnKey().ordinal();
        // ReturnKey ordinals 0, 1 and 2 map to action ids 6, 5 and 1; any other ordinal throws
        // NoWhenBranchException, so a new ReturnKey constant needs a branch here.
        int actionId;
        if (returnKey == 0)
        {
            actionId = 6;
        }
        else if (returnKey == 1)
        {
            actionId = 5;
        }
        else if (returnKey == 2)
        {
            actionId = 1;
        }
        else
        {
            throw new NoWhenBranchException();
        }
        // The action bits of the current options are replaced, so the no-extract flag stays on.
        editText.setImeOptions(actionId & 255 | editText.getImeOptions() & ~255);
    }

    @Override
    public Action getEnterEventListener()
    {
        return this.enterEventListener;
    }

    @Override
    public CharSequence getPlaceholder()
    {
        CharSequence text = this.placeholderView.getText();
        return text;
    }

    @Override
    public ReturnKey getReturnKey()
    {
        return this.returnKey;
    }

    @Override
    public String getText()
    {
        // Reads the live EditText content, so it reflects typing and not only values passed to
        // setText.
        return ViewExtensionsKt.getTextString(editText);
    }

    @Override
    public Action getTextChangedListener()
    {
        return this.textChangedListener;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Everything is laid out in dp: the view's own size and padding are converted, and the
        // padding is subtracted to form the content rect around2.
        Context sizeContext = this.getContext();
        float widthDp = AppUtilsKt.pxToDpInt(sizeContext, this.getWidth());
        Context sizeContext2 = this.getContext();
        float heightDp = AppUtilsKt.pxToDpInt(sizeContext2, this.getHeight());
        DPRect around2 = new DPRect(widthDp, heightDp);
        Context context = this.getContext();
        float paddingLeft = AppUtilsKt.pxToDpInt(context, this.getPaddingLeft());
        Context context2 = this.getContext();
        float paddingTop = AppUtilsKt.pxToDpInt(context2, this.getPaddingTop());
        Context context3 = this.getContext();
        float paddingRight = AppUtilsKt.pxToDpInt(context3, this.getPaddingRight());
        Context context4 = this.getContext();
        float paddingBottom = AppUtilsKt.pxToDpInt(context4, this.getPaddingBottom());
        around2.originX += paddingLeft;
        around2.originY += paddingTop;
        around2.sizeWidth = around2.sizeWidth - (paddingLeft + paddingRight);
        around2.sizeHeight = around2.sizeHeight - (paddingTop + paddingBottom);
        // The border keeps its measured size and is centered horizontally; for example a 320dp
        // content rect and a 300dp border move its origin right by 10dp.
        OutlineView view = this.borderView;
        Context context5 = view.getContext();
        float pxToDpInt = AppUtilsKt.pxToDpInt(context5, view.getMeasuredWidth());
        Context context6 = view.getContext();
        DPRect withSize = ViewUtils.withSize(around2, new DPSize(pxToDpInt, AppUtilsKt.pxToDpInt(context6, view.getMeasuredHeight())));
        withSize.originX += (around2.sizeWidth - withSize.sizeWidth) / 2;
        withSize.originY = ConstraintUtils.scaleValue(around2.sizeHeight, withSize.sizeHeight, 2, withSize.originY);
        DataUtils2.layoutInRect(view, withSize);
        Context context7 = this.getContext();
        // Casting the context to PreviewStore is a precondition; a plain Context would throw
        // ClassCastException here and in onMeasure.
        DPSize small_dp_size = LayoutUtils.getSmallSize(((PreviewStore) context7).getButtonSize());
        // From here withSize is the border's rect adjusted by the small size for the current
        // button size, and every remaining child is positioned inside it rather than in the padded
        // bounds.
        ViewUtils.shiftBySize(withSize, small_dp_size);
        SpinnerView view2 = this.clearButton;
        Context context8 = view2.getContext();
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context8, view2.getMeasuredWidth());
        Context context9 = view2.getContext();
        DPRect withSize2 = ViewUtils.withSize(withSize, new DPSize(pxToDpInt2, AppUtilsKt.pxToDpInt(context9, view2.getMeasuredHeight())));
        // Right-aligns the clear button in the border rect; a 300dp rect and a 24dp button give an
        // x offset of 276dp.
        withSize2.originX += withSize.sizeWidth - withSize2.sizeWidth;
        withSize2.originY = ConstraintUtils.scaleValue(withSize.sizeHeight, withSize2.sizeHeight, 2, withSize2.originY);
        DataUtils2.layoutInRect(view2, withSize2);
        // The rect is narrowed by the button width plus the small width only after the button is
        // placed, because inset mutates withSize and placing the button afterwards would use the
        // reduced span.
        ViewUtils.inset(withSize, withSize2.sizeWidth + small_dp_size.width, 0.0f);
        View editText = this.editText;
        Context context10 = editText.getContext();
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context10, editText.getMeasuredWidth());
        Context context11 = editText.getContext();
        DPRect withSize3 = ViewUtils.withSize(withSize, new DPSize(pxToDpInt3, AppUtilsKt.pxToDpInt(context11, editText.getMeasuredHeight())));
        withSize3.originX = ConstraintUtils.scaleValue(withSize.sizeWidth, withSize3.sizeWidth, 2, withSize3.originX);
        withSize3.originY = ConstraintUtils.scaleValue(withSize.sizeHeight, withSize3.sizeHeight, 2, withSize3.originY);
        // The edit text and the placeholder below are both positioned in the same withSize rect
        // with the same formulas, so the placeholder sits on top of the text area rather than
        // beside it.
        DataUtils2.layoutInRect(editText, withSize3);
        AppTextView textView = this.placeholderView;
        Context context12 = textView.getContext();
        float placeholderWidth = ConstraintUtils.measuredWidthInDp(context12, "getContext(...)", textView, context12);
        Context context13 = textView.getContext();
        float placeholderHeight = ConstraintUtils.measuredHeightInDp(context13, "getContext(...)", textView, context13);
        DPRect withSize4 = ViewUtils.withSize(withSize, new DPSize(placeholderWidth, placeholderHeight));
        withSize4.originX = ConstraintUtils.scaleValue(withSize.sizeWidth, withSize4.sizeWidth, 2, withSize4.originX);
        withSize4.originY = ConstraintUtils.scaleValue(withSize.sizeHeight, withSize4.sizeHeight, 2, withSize4.originY);
        DataUtils2.layoutInRect(textView, withSize4);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only the spec sizes are read; the spec modes matter only in the final resolveSize calls.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        Context context = getContext();

        float maxWidth;
        int intWidth;
        // The width cap depends on the host's button size ordinal: 320dp for 0, 370dp for 1,
        // converted to pixels; other ordinals throw.
        switch (((PreviewStore) context).getButtonSize().ordinal())
        {
            case 0:
                maxWidth = 320.0f;
                intWidth = AppUtilsKt.dpToPx(context, maxWidth);
                break;
            case 1:
                maxWidth = 370.0f;
                intWidth = AppUtilsKt.dpToPx(context, maxWidth);
                break;
            default:
                throw new NoWhenBranchException();
        }

        // Inner width is the spec width minus padding, clamped at zero and then capped; for
        // example a 1080px spec, 48px padding on each side and density 3 give min(984, 960) =
        // 960px for the 320dp cap.
        int innerWidth = Math.max(width - (getPaddingLeft() + getPaddingRight()), 0);
        if (innerWidth > intWidth)
        {
            innerWidth = intWidth;
        }
        int innerHeight = Math.max(height - (getPaddingTop() + getPaddingBottom()), 0);

        Size sizeForStyle = LayoutUtils.getSizeForStyle(this.getContext());
        int remainingHeight = ConstraintUtils.remainingHeight(sizeForStyle, sizeForStyle.getHeight(), innerHeight);

        // The text gets the inner width minus both side gutters, each gutter being style width
        // plus clear-button width plus style width; with style 24px and button 48px that is 960 −
        // 192 = 768px.
        int widthMeasure = innerWidth - (sizeForStyle.getWidth() + clearButton.getMeasuredWidth() + sizeForStyle.getWidth()) * 2;

        this.editText.measure(ViewHelpers.makeExactSpec(widthMeasure), ViewHelpers.makeAtMostSpec(remainingHeight));

        // The placeholder is limited to the edit text's measured size, since both share one
        // rectangle in onLayout.
        this.placeholderView.measure(ViewHelpers.makeAtMostSpec(editText.getMeasuredWidth()), ViewHelpers.makeAtMostSpec(editText.getMeasuredHeight()));

        // Content height is the taller of text and placeholder, then passed through sumHeight with
        // the style height before the minimum-height floor is applied.
        int heightMeasured = Math.max(editText.getMeasuredHeight(), placeholderView.getMeasuredHeight());

        heightMeasured = ConstraintUtils.sumHeight(sizeForStyle, sizeForStyle.getHeight(), heightMeasured);

        // widthMeasure is reused from here on to hold the border height, which is never less than
        // getMinimumHeight().
        if (heightMeasured >= getMinimumHeight())
        {
            widthMeasure = heightMeasured;
        }
        else
        {
            widthMeasure = getMinimumHeight();
        }

        // The border always spans the full inner width, not the text width, and the field's own
        // size adds the padding back before resolving against the parent's specs.
        this.borderView.measure(ViewHelpers.makeExactSpec(innerWidth), ViewHelpers.makeExactSpec(widthMeasure));
        setMeasuredDimension(ViewHelpers.resolveSize(innerWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), ViewHelpers.resolveSize(widthMeasure + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // State is read back through isEnabled() after super so every child matches the state the
        // view actually holds; disabled children are also dimmed to half alpha.
        borderView.setDisabled(!isEnabled());
        clearButton.setEnabled(isEnabled());
        editText.setEnabled(isEnabled());
        editText.setAlpha(isEnabled() ? 1.0F : 0.5F);
        placeholderView.setAlpha(isEnabled() ? 1.0F : 0.5F);
    }

    @Override
    public void setEnterEventListener(Action value)
    {
        this.enterEventListener = value;
    }

    @Override
    public void setFired(boolean value)
    {
        // Only the border reflects the fired state; the text and placeholder are unchanged.
        borderView.setFired(value);
    }

    @Override
    public void setPlaceholder(CharSequence value)
    {
        placeholderView.setText(value);
    }

    @Override
    public void setReturnKey(ReturnKey value)
    {
        this.returnKey = value;
        this.updateImeAction();
    }

    @Override
    public void setText(String text)
    {
        this.updatingText = true;
        EditTextView editText = this.editText;
        ViewExtensionsKt.setTextKeepingCursor(editText , text);
        this.updatingText = false;

        // While focused only the clear button is updated, shown for non-empty text; the
        // placeholder keeps whatever visibility it had.
        if (editText.isFocused())
        {
            CharSequence textString = ViewExtensionsKt.getTextString(editText);
            // The byte is 1 when the text is null or empty, despite its name, so the button is
            // hidden for empty text.
            byte isNotBlank = (textString == null || textString.length() == 0) ? (byte) 1 : (byte) 0;
            this.clearButton.setVisibility(isNotBlank != 0 ? View.INVISIBLE : View.VISIBLE);
            return;
        }

        // While unfocused only the placeholder is updated: visible when the text is empty, hidden
        // otherwise; the clear button is left as it was.
        AppTextView view = this.placeholderView;
        CharSequence textString = ViewExtensionsKt.getTextString(editText);
        byte isBlankText = (textString == null || textString.length() == 0) ? (byte) 1 : (byte) 0;
        view.setVisibility(isBlankText != 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setTextChangedListener(Action value)
    {
        this.textChangedListener = value;
    }
}
