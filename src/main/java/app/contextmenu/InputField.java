/*
 * Builds a form input row as a custom ViewGroup with three children: a small title, an editable
 * field and a dimmed single-line placeholder. onMeasure sizes the title first, gives the remaining
 * height to the field and placeholder, and adds up the parts with default and compact gaps plus
 * padding. onLayout repeats that stacking in dp units, putting the title at the top and centering
 * the field vertically in the space below it. Title, placeholder, text, input kind and return-key
 * action are read and written through accessors; the text, title and placeholder accessors go
 * straight to the child views. The Context must be a PreviewStore, because the layout and inset
 * code casts it to read the layout mode.
 */
package app.contextmenu;

import app.actions.ActionDispatcher;
import app.anim.ConstraintUtils;
import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.PassportUtils;
import app.util5.ViewExtensionsKt;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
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

public final class InputField extends ViewGroup {
    /**
     * True only while setText is writing into the field, so code that runs during that write can
     * read it; it is cleared only if that write returns normally.
     */
    public boolean updatingText;

    public final EditTextView inputView;
    public final TextView placeholderView;
    public final AppTextView titleView;
    /**
     * The constructor assigns STRING without applying an input type to the field; only
     * setTextStyle pushes a type to the field.
     */
    public InputKind textStyle;
    /**
     * The shown code only stores and returns this callback and the return handler below; neither
     * is invoked here.
     */
    public request.Callback textChangedListener;
    /**
     * Kept in step with the field's IME options by setReturnKeyStyle; the constructor starts it at
     * RETURN.
     */
    public ImeAction returnKeyStyle;
    public request.Action returnEventHandler;

    public InputField(Context context) {
        super(context);

        AppTextView titleView = new AppTextView(context, null);
        // The same END truncation is reused for the placeholder below.
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        titleView.setEllipsize(truncateAt);
        Context titleContext = titleView.getContext();
        titleView.setPadding(AppUtilsKt.dpToPx(titleContext, 0.0f),
                ConstraintUtils.dpToPixels(titleView, "getContext(...)", 0.0f),
                ConstraintUtils.dpToPixels(titleView, "getContext(...)", 0.0f),
                ConstraintUtils.dpToPixels(titleView, "getContext(...)", 0.0f));
        titleView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        titleView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.titleView = titleView;

        EditTextView inputView = new EditTextView(context, null, 0);
        inputView.setGravity(8388659);
        Context context2 = inputView.getContext();
        int iDpToPx = AppUtilsKt.dpToPx(context2, 0.0f);
        Context context3 = inputView.getContext();
        int iDpToPx2 = AppUtilsKt.dpToPx(context3, 0.0f);
        Context context4 = inputView.getContext();
        int iDpToPx3 = AppUtilsKt.dpToPx(context4, 0.0f);
        Context context5 = inputView.getContext();
        inputView.setPadding(iDpToPx, iDpToPx2, iDpToPx3, AppUtilsKt.dpToPx(context5, 0.0f));
        inputView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        ViewExtensionsKt.applyTintColor(inputView, StatusUiUtils.getStatusColor(context, DialogAction.DO));
        // Clearing the background drops the platform EditText's default background drawable, so
        // the field draws no frame of its own.
        inputView.setBackgroundDrawable(null);
        inputView.setFocusable(true);
        this.inputView = inputView;

        TextView placeholderView = new TextView(context);
        placeholderView.setEllipsize(truncateAt);
        Context context6 = placeholderView.getContext();
        int iDpToPx4 = AppUtilsKt.dpToPx(context6, 0.0f);
        Context context7 = placeholderView.getContext();
        int iDpToPx5 = AppUtilsKt.dpToPx(context7, 0.0f);
        Context context8 = placeholderView.getContext();
        int iDpToPx6 = AppUtilsKt.dpToPx(context8, 0.0f);
        Context context9 = placeholderView.getContext();
        placeholderView.setPadding(iDpToPx4, iDpToPx5, iDpToPx6, AppUtilsKt.dpToPx(context9, 0.0f));
        placeholderView.setSingleLine(true);
        placeholderView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        placeholderView.setTextColor(PassportUtils.getDimmedColor(context));
        this.placeholderView = placeholderView;

        // Children are added as title, field, placeholder; the placeholder is drawn last and so
        // appears above the field where their frames overlap in onLayout.
        addView(this.titleView);
        addView(this.inputView);
        addView(this.placeholderView);
        setOnClickListener(new DispatchingClickListener(0, this));
        this.inputView.setOnFocusChangeListener(new FocusChangeListener(2, this));
        this.inputView.addTextChangedListener(new DispatchingTextWatcher(this, 2));
        ViewExtensionsKt.setEditorActionHandler(this.inputView, new ActionDispatcher(10, this));
        // setFilters replaces the field's whole filter array, so this filter is the only one
        // installed.
        this.inputView.setFilters(new InputFilter[]{new LineBreakFilter(this, 1)});
        this.textStyle = InputKind.STRING;
        this.returnKeyStyle = ImeAction.RETURN;
        // Options are ORed onto whatever the field already has, without first clearing the action
        // bits as setReturnKeyStyle does.
        EditTextView editTextView2 = this.inputView;
        // IME_FLAG_NO_EXTRACT_UI keeps the IME from switching to its extracted (fullscreen) text UI
        editTextView2.setImeOptions(editTextView2.getImeOptions() | PassportUtils.getInputFlags(this.returnKeyStyle) | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        Context context10 = getContext();
        // Text color is chosen from the disabled state with the same rule setEnabled uses.
        this.inputView.setTextColor(PassportUtils.getTextColor(context10, !isEnabled()));
    }

    /**
     * Returns null if the placeholder view holds no text object, otherwise its String form;
     * getText and getTitle follow the same pattern for their views.
     */
    public final String getPlaceholder() {
        CharSequence text = this.placeholderView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    /**
     * The left inset is the view's left padding in dp plus the default padding width for the
     * current layout mode; the other three edges are always zero. Example: 8 dp padding and a 16
     * dp default width give a left inset of 24 dp.
     */
    public final DPInsets getPreferredSeparatorInsets() {
        Context context = getContext();
        // The cast throws ClassCastException if the Context is not a PreviewStore.
        DPSize defaultPadding = PassportUtils.getDefaultPadding(((PreviewStore) context).getLayoutMode());
        Context context2 = getContext();
        float fPxToDpInt = AppUtilsKt.pxToDpInt(context2, getPaddingLeft()) + defaultPadding.width;
        Context context3 = getContext();
        AppUtilsKt.pxToDpInt(context3, getPaddingTop());
        Context context4 = getContext();
        AppUtilsKt.pxToDpInt(context4, getPaddingRight());
        Context context5 = getContext();
        AppUtilsKt.pxToDpInt(context5, getPaddingBottom());
        return new DPInsets(fPxToDpInt, 0.0f, 0.0f, 0.0f);
    }

    public final request.Action getReturnEventHandler() {
        return this.returnEventHandler;
    }

    public final ImeAction getReturnKeyStyle() {
        return this.returnKeyStyle;
    }

    public final String getText() {
        Editable text = this.inputView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final request.Callback getTextChangedListener() {
        return this.textChangedListener;
    }

    public final InputKind getTextStyle() {
        return this.textStyle;
    }

    public final String getTitle() {
        CharSequence text = this.titleView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    /**
     * Works in dp: starts from the view's size, removes padding on all four sides, applies the
     * default padding for the layout mode, then stacks the children from the top. Child sizes come
     * from the measure pass, so onMeasure must have run first.
     */
    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        Context context = getContext();
        float fPxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        DPRect dPRect = new DPRect(fPxToDpInt, AppUtilsKt.pxToDpInt(context2, getHeight()));
        Context context3 = getContext();
        float fPxToDpInt2 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        float fPxToDpInt3 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        float fPxToDpInt4 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        float fPxToDpInt5 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        // Example: a 300×200 dp view with 10 dp padding on every side gives a 280×180 content rect
        // offset by 10 dp on each axis.
        dPRect.originX += fPxToDpInt2;
        dPRect.originY += fPxToDpInt3;
        dPRect.sizeWidth -= fPxToDpInt2 + fPxToDpInt4;
        dPRect.sizeHeight -= fPxToDpInt3 + fPxToDpInt5;
        Context context7 = getContext();
        DPSize defaultPadding = PassportUtils.getDefaultPadding(((PreviewStore) context7).getLayoutMode());
        Context context8 = getContext();
        DPSize compactPadding = PassportUtils.getCompactPadding(((PreviewStore) context8).getLayoutMode());
        ViewUtils.shiftBySize(dPRect, defaultPadding);
        AppTextView appTextView = this.titleView;
        Context context9 = appTextView.getContext();
        float titleWidth = ConstraintUtils.measuredWidthInDp(context9, "getContext(...)", appTextView, context9);
        Context context10 = appTextView.getContext();
        float titleHeight = ConstraintUtils.measuredHeightInDp(context10, "getContext(...)", appTextView, context10);
        // The title keeps its measured size and is placed at the start of the content rect.
        DPRect rectInSize = ViewUtils.rectWithSize(dPRect, new DPSize(titleWidth, titleHeight));
        DataUtils2.layoutInRect(appTextView, rectInSize);
        // Consumes the title height and the compact gap from the top: a 20 dp title and an 8 dp
        // gap move the origin down 28 dp and shrink the height by 28 dp.
        dPRect.originY = rectInSize.sizeHeight + compactPadding.height + dPRect.originY;
        dPRect.sizeHeight -= rectInSize.sizeHeight + compactPadding.height;
        EditTextView inputView = this.inputView;
        Context context11 = inputView.getContext();
        float fPxToDpInt6 = AppUtilsKt.pxToDpInt(context11, inputView.getMeasuredWidth());
        Context context12 = inputView.getContext();
        float fPxToDpInt7 = AppUtilsKt.pxToDpInt(context12, inputView.getMeasuredHeight());
        DPRect dPRect2 = ViewUtils.rectWithSize(dPRect, new DPSize(fPxToDpInt6, fPxToDpInt7));
        // Centers the field vertically in the remaining height: 100 dp left and a 60 dp field
        // shift it down 20 dp.
        dPRect2.originY += (dPRect.sizeHeight - dPRect2.sizeHeight) / 2;
        DataUtils2.layoutInRect(inputView, dPRect2);
        TextView placeholderView = this.placeholderView;
        Context context13 = placeholderView.getContext();
        float placeholderWidth = ConstraintUtils.measuredWidthInDp(context13, "getContext(...)", placeholderView, context13);
        Context context14 = placeholderView.getContext();
        float placeholderHeight = ConstraintUtils.measuredHeightInDp(context14, "getContext(...)", placeholderView, context14);
        DPRect rectInSize2 = ViewUtils.rectWithSize(dPRect, new DPSize(placeholderWidth, placeholderHeight));
        rectInSize2.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, rectInSize2.sizeHeight, 2.0f, rectInSize2.originY);
        // The placeholder is placed in the input's frame so both line up.
        DataUtils2.layoutInRect(placeholderView, dPRect2);
    }

    /**
     * Mirrors onLayout in pixels: the content box is the spec size minus padding and twice the
     * default size on each axis, clamped at zero, and the title is measured inside it first.
     */
    @Override // android.view.ViewGroup
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight;
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = size - (getPaddingLeft() + getPaddingRight());
        int iMax = Integer.max(paddingLeft, 0);
        int iMax2 = Integer.max(size2 - (getPaddingTop() + getPaddingBottom()), 0);
        Context context = getContext();
        Size defaultSize = PassportUtils.getDefaultSize(context);
        Context context2 = getContext();
        Size compactSize = PassportUtils.getCompactSize(context2);
        // Example: a 400 px width spec with 10 px padding on each side and a 16 px default width
        // leaves 400 − 20 − 32 = 348 px for the children.
        int iMax3 = Integer.max(iMax - (defaultSize.getWidth() + defaultSize.getWidth()), 0);
        int iMax4 = Integer.max(iMax2 - (defaultSize.getHeight() + defaultSize.getHeight()), 0);
        AppTextView appTextView = this.titleView;
        appTextView.measure(ViewHelpers.makeAtMostSpec(iMax3), ViewHelpers.makeAtMostSpec(iMax4));
        // The compact size, the title's measured height and the content height go to
        // ConstraintUtils.remainingHeight to get the height the field and placeholder may use; a
        // negative result is clamped to zero.
        int measuredHeight = ConstraintUtils.remainingHeight(compactSize, appTextView.getMeasuredHeight(), iMax4);
        if (measuredHeight < 0) {
            measuredHeight = 0;
        }
        EditTextView inputView = this.inputView;
        // The field is forced to the full content width, while the placeholder may come out
        // narrower.
        inputView.measure(ViewHelpers.makeExactSpec(iMax3), ViewHelpers.makeAtMostSpec(measuredHeight));
        TextView placeholderView = this.placeholderView;
        placeholderView.measure(ViewHelpers.makeAtMostSpec(iMax3), ViewHelpers.makeAtMostSpec(measuredHeight));
        int iMax6 = Math.max(inputView.getMeasuredWidth(), placeholderView.getMeasuredWidth());
        int iMax7 = Math.max(inputView.getMeasuredHeight(), placeholderView.getMeasuredHeight());
        // The content width is the widest of field, placeholder and title.
        int measuredWidth = iMax6 < appTextView.getMeasuredWidth() ? appTextView.getMeasuredWidth() : iMax6;
        // Height stacks the title, the compact gap and the taller of field or placeholder.
        // Example: 40 + 8 + 60 = 108 px, after which twice a 12 px default height and the vertical
        // padding are added, giving 132 px plus padding.
        maxHeight = appTextView.getMeasuredHeight() + compactSize.getHeight() + iMax7;
        int width = measuredWidth + defaultSize.getWidth();
        int width2 = width + defaultSize.getWidth();
        int height = maxHeight + defaultSize.getHeight();
        int height2 = height + defaultSize.getHeight();
        int paddingRight = width2 + getPaddingRight() + getPaddingLeft();
        int paddingBottom = height2 + getPaddingBottom() + getPaddingTop();
        // The desired size is reconciled with each incoming spec through ViewHelpers.resolveSize
        // before it is set.
        setMeasuredDimension(ViewHelpers.resolveSize(paddingRight, widthMeasureSpec), ViewHelpers.resolveSize(paddingBottom, heightMeasureSpec));
    }

    /**
     * The field follows this view's enabled state, and its color is recomputed with the same rule
     * the constructor uses.
     */
    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        EditTextView inputView = this.inputView;
        inputView.setEnabled(isEnabled());
        Context context = getContext();
        inputView.setTextColor(PassportUtils.getTextColor(context, !isEnabled()));
    }

    public final void setPlaceholder(String str) {
        this.placeholderView.setText(str);
    }

    public final void setReturnEventHandler(request.Action action) {
        this.returnEventHandler = action;
    }

    /**
     * Updates the stored style and the field together, so the field's IME options change with it.
     */
    public final void setReturnKeyStyle(ImeAction imeAction) {
        this.returnKeyStyle = imeAction;
        EditTextView inputView = this.inputView;
        // The action bits of the current options are replaced, and other flags are kept. The last
        // flag is the same one the constructor adds.
        inputView.setImeOptions((inputView.getImeOptions() & ~EditorInfo.IME_MASK_ACTION) | PassportUtils.getInputFlags(this.returnKeyStyle) | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    /**
     * The write goes through setTextKeepingCursor with updatingText raised; setTitle and
     * setPlaceholder write straight to their views without the flag.
     */
    public final void setText(String str) {
        this.updatingText = true;
        ViewExtensionsKt.setTextKeepingCursor(this.inputView, str);
        this.updatingText = false;
    }

    public final void setTextChangedListener(request.Callback callback) {
        this.textChangedListener = callback;
    }

    /**
     * Maps the kind to an input type through PassportUtils and applies it to the field at once.
     */
    public final void setTextStyle(InputKind inputKind) {
        this.textStyle = inputKind;
        EditTextView inputView = this.inputView;
        inputView.setInputType(PassportUtils.getInputType(this.textStyle));
    }

    public final void setTitle(String str) {
        this.titleView.setText(str);
    }

    /**
     * Returning false lets children show their pressed state at once, instead of after the short
     * delay that ViewGroup applies for scrolling containers.
     */
    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }
}
