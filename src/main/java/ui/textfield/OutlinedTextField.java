/*
 * Builds a single-line text field framed by a ring border, with a hidden clear button, the
 * editable text and a small label-style placeholder stacked above the text. onMeasure sizes the
 * text between side gutters, stacks the placeholder under the remaining height and grows the field
 * to fit its content or the capped inner width, whichever is wider. The ring is measured one
 * border thickness larger on every side. onLayout insets the ring's rect by that thickness,
 * right-aligns the clear button, and places the placeholder and text as one vertical block.
 * setText shows the clear button for non-empty text while focused; the context must implement
 * PreviewStore.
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

import ui.ring.RingView;
import ui.ring.SpinnerView;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;

public final class OutlinedTextField extends BaseTextField
{
    public final RingView borderView;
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

    public OutlinedTextField(Context context)
    {
        super(context);
        RingView ringView = new RingView(context);
        addView(ringView);
        borderView = ringView;
        SpinnerView spinnerView = new SpinnerView(context);
        spinnerView.setVisibility(View.INVISIBLE);
        // The spinner is measured once here and never in onMeasure, so its measured width must
        // already exist when onMeasure subtracts it from the text width.
        spinnerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        addView(spinnerView);
        clearButton = spinnerView;
        EditTextView editTextView = new EditTextView(context, null, 0);
        editTextView.setGravity(Gravity.CENTER);
        editTextView.setSingleLine(true);
        editTextView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        editTextView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        editTextView.setBackgroundDrawable(null);
        ViewExtensionsKt.applyTintColor(editTextView, StatusUiUtils.getStatusColor(context, DialogAction.DO));
        editTextView.setFocusable(true);
        // The edit text is the child that receives focus by default when focus moves into this
        // field.
        editTextView.setFocusedByDefault(true);
        // IME_FLAG_NO_EXTRACT_UI
        editTextView.setImeOptions(editTextView.getImeOptions() | 268435456);
        addView(editTextView);
        editText = editTextView;
        AppTextView appTextView = ConstraintUtils.createWithGravity(context, null, 17);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        appTextView.setSingleLine(true);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        // The placeholder uses the neutral status color at full alpha and a small text style,
        // since it is shown as a label above the text rather than a hint over it.
        appTextView.setTextColor(StatusUiUtils.getStatusColor(context, DialogAction.NONE));
        addView(appTextView);
        placeholderView = appTextView;
        ViewHelpers.setPaddingSize(this, LayoutUtils.getSizeFromContext(context));
        // Children may draw into the padding instead of being clipped, which matters because the
        // ring is measured two border thicknesses wider and taller than the content.
        setClipToPadding(false);
        setMinimumHeight(LayoutUtils.getIconSizeDimen(context));
        editText.setFilters(new InputFilter[] { new InputFormatFilter(3) });
        // The same listener class serves the whole field (argument 1) and the clear button
        // (argument 0), told apart only by that second argument.
        setOnClickListener(new ClearClickListener(this, 1));
        editText.setOnFocusChangeListener(new FocusChangeListener(3, this));
        editText.addTextChangedListener(new DispatchingTextWatcher((OutlinedTextField) this, 3));
        ViewExtensionsKt.setEditorActionHandler(editText , new ActionDispatcher(26, this));
        clearButton.setOnClickListener(new ClearClickListener(this, 0));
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
        // Replaces the action bits of the current options, so the no-extract flag set earlier stays
        // on.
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
        // Layout runs in dp: the view's size and padding are converted and the padding subtracted
        // to form the content rect around2.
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
        RingView view = this.borderView;
        Context context5 = view.getContext();
        float pxToDpInt = AppUtilsKt.pxToDpInt(context5, view.getMeasuredWidth());
        Context context6 = view.getContext();
        // The ring keeps its measured size and is centered horizontally in the content rect.
        DPRect withSize = ViewUtils.withSize(around2, new DPSize(pxToDpInt, AppUtilsKt.pxToDpInt(context6, view.getMeasuredHeight())));
        withSize.originX += (around2.sizeWidth - withSize.sizeWidth) / 2;
        withSize.originY = ConstraintUtils.scaleValue(around2.sizeHeight, withSize.sizeHeight, 2, withSize.originY);
        DataUtils2.layoutInRect(view, withSize);
        // The rect is shrunk by the ring thickness on both axes so the inner children stay inside
        // the drawn ring, then adjusted by the small size for the button size.
        float borderThicknessDP = view.getBorderThicknessDP();
        ViewUtils.inset(withSize, borderThicknessDP, borderThicknessDP);
        Context context7 = this.getContext();
        // Casting the context to PreviewStore is a precondition; a plain Context would throw
        // ClassCastException here and in onMeasure.
        DPSize small_dp_size = LayoutUtils.getSmallSize(((PreviewStore) context7).getButtonSize());
        ViewUtils.shiftBySize(withSize, small_dp_size);
        SpinnerView view2 = this.clearButton;
        Context context8 = view2.getContext();
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context8, view2.getMeasuredWidth());
        Context context9 = view2.getContext();
        DPRect withSize2 = ViewUtils.withSize(withSize, new DPSize(pxToDpInt2, AppUtilsKt.pxToDpInt(context9, view2.getMeasuredHeight())));
        // Right-aligns the clear button; the rect is narrowed only afterwards, because inset
        // mutates withSize.
        withSize2.originX += withSize.sizeWidth - withSize2.sizeWidth;
        withSize2.originY = ConstraintUtils.scaleValue(withSize.sizeHeight, withSize2.sizeHeight, 2, withSize2.originY);
        DataUtils2.layoutInRect(view2, withSize2);
        ViewUtils.inset(withSize, withSize2.sizeWidth + small_dp_size.width, 0.0f);
        AppTextView textView = this.placeholderView;
        Context context10 = textView.getContext();
        float placeholderWidth = ConstraintUtils.measuredWidthInDp(context10, "getContext(...)", textView, context10);
        Context context11 = textView.getContext();
        float placeholderHeight = ConstraintUtils.measuredHeightInDp(context11, "getContext(...)", textView, context11);
        // Both placeholder and text sizes are computed before either is placed, since the block
        // height used for both positions is their sum.
        DPRect withSize3 = ViewUtils.withSize(withSize, new DPSize(placeholderWidth, placeholderHeight));
        View editText = this.editText;
        Context context12 = editText.getContext();
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context12, editText.getMeasuredWidth());
        Context context13 = editText.getContext();
        DPRect withSize4 = ViewUtils.withSize(withSize, new DPSize(pxToDpInt3, AppUtilsKt.pxToDpInt(context13, editText.getMeasuredHeight())));
        // Placeholder above the text, both centered vertically as one block
        float f = withSize3.sizeHeight + withSize4.sizeHeight;
        withSize.originY = ConstraintUtils.scaleValue(withSize.sizeHeight, f, 2, withSize.originY);
        withSize.sizeHeight = f;
        withSize3.originX = ConstraintUtils.scaleValue(withSize.sizeWidth, withSize3.sizeWidth, 2, withSize3.originX);
        withSize3.originY = withSize.originY;
        DataUtils2.layoutInRect(textView, withSize3);
        withSize4.originX = ConstraintUtils.scaleValue(withSize.sizeWidth, withSize4.sizeWidth, 2, withSize4.originX);
        // The text's bottom meets the block's bottom, so its top lands just below the placeholder;
        // a 16dp placeholder and a 24dp text give a 40dp block with the text starting 16dp down.
        withSize4.originY = withSize.originY + withSize.sizeHeight - withSize4.sizeHeight;
        DataUtils2.layoutInRect(editText, withSize4);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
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

        int innerWidth = Math.max(width - (getPaddingLeft() + getPaddingRight()), 0);
        if (innerWidth > intWidth)
        {
            innerWidth = intWidth;
        }
        int innerHeight = Math.max(height - (getPaddingTop() + getPaddingBottom()), 0);

        Size sizeForStyle = LayoutUtils.getSizeForStyle(this.getContext());
        int remainingWidth = ConstraintUtils.remainingWidth(sizeForStyle, sizeForStyle.getWidth(), innerWidth);
        int remainingHeight = ConstraintUtils.remainingHeight(sizeForStyle, sizeForStyle.getHeight(), innerHeight);

        SpinnerView spinnerView = clearButton;
        // The text gets the remaining width minus two gutters of style width plus clear-button
        // width each.
        int widthMeasure = remainingWidth - (sizeForStyle.getWidth() + spinnerView.getMeasuredWidth()) * 2;

        View editTextView = this.editText;
        editTextView.measure(ViewHelpers.makeExactSpec(widthMeasure), ViewHelpers.makeAtMostSpec(remainingHeight));

        View appTextView = placeholderView;
        // The placeholder may use only the height left after the text, because the two are stacked
        // vertically.
        appTextView.measure(ViewHelpers.makeAtMostSpec(widthMeasure), ViewHelpers.makeAtMostSpec(remainingHeight - editTextView.getMeasuredHeight()));

        // Despite the names, tainedWidth and heightMeasured are swapped below: the content width
        // becomes heightMeasured and the content height becomes tainedWidth.
        int tainedWidth = Math.max(editTextView.getMeasuredWidth(), appTextView.getMeasuredWidth());
        int heightMeasured = appTextView.getMeasuredHeight() + editTextView.getMeasuredHeight();

        widthMeasure = tainedWidth + (spinnerView.getMeasuredWidth() + sizeForStyle.getWidth()) * 2;
        tainedWidth = ConstraintUtils.sumHeight(sizeForStyle, sizeForStyle.getHeight(), heightMeasured);
        heightMeasured = ConstraintUtils.sumWidth(sizeForStyle, sizeForStyle.getWidth(), widthMeasure);

        // The field's width is the larger of the capped inner width and the content width; an
        // inner width of 960px against a 700px content width gives 960px.
        if (innerWidth >= heightMeasured)
        {
            heightMeasured = innerWidth;
        }
        // Height is the stacked content height, never less than getMinimumHeight().
        widthMeasure = Math.max(tainedWidth, getMinimumHeight());

        RingView borderView = this.borderView;
        // The ring thickness is truncated to whole pixels and added on both sides, so the ring is
        // measured larger than the content box while the field's own size uses only the content
        // size plus padding.
        tainedWidth = (int) borderView.getBorderThicknessF();
        borderView.measure(ViewHelpers.makeExactSpec(tainedWidth + heightMeasured + tainedWidth), ViewHelpers.makeExactSpec(tainedWidth + widthMeasure + tainedWidth));
        setMeasuredDimension(ViewHelpers.resolveSize(heightMeasured + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), ViewHelpers.resolveSize(widthMeasure + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // State is read back through isEnabled() after super so every child matches the view's
        // actual state; disabled children are dimmed to half alpha.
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
        // Only the ring reflects the fired state; the text and placeholder are unchanged.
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
        updateImeAction();
    }

    @Override
    public void setText(String text)
    {
        this.updatingText = true;
        EditTextView editText = this.editText;
        ViewExtensionsKt.setTextKeepingCursor(editText , text);
        this.updatingText = false;

        // Only the clear button is updated, and only while focused; when unfocused nothing changes
        // here, and the placeholder is never hidden because it sits above the text rather than
        // over it.
        if (editText.isFocused())
        {
            CharSequence textString = ViewExtensionsKt.getTextString(editText);
            boolean isEmpty = textString == null || textString.length() == 0;
            this.clearButton.setVisibility(!isEmpty ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void setTextChangedListener(Action value)
    {
        this.textChangedListener = value;
    }
}
