/*
 * Lays out a single-line password field, a placeholder drawn over it in the same frame, a reveal
 * button at the right, and an outline border behind them. The constructor builds and wires the
 * children and measures the reveal button once. onMeasure reuses that button width, caps the
 * content width by the size class read from the hosting context, and sizes the border to the
 * content. onLayout converts pixel sizes to dp and places the border, the button and the shared
 * text frame. setPassword keeps the reveal button or the placeholder visibility in step with the
 * text, depending on focus.
 */
package ui.password2;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.contextmenu.DispatchingClickListener;
import app.contextmenu.DispatchingTextWatcher;
import app.contextmenu.FocusChangeListener;
import app.contextmenu.InputFormatFilter;

import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.form2.ActionTask;

import app.presentation.bridge.ScreenActionHandler;

import ui.ring.ButtonView;
import ui.ring.OutlineView;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import widget.AppTextView;
import widget.EditTextView;

import app.util5.AppUtilsKt;
import app.util5.PassportUtils;
import app.util5.DataUtils2;
import app.util5.LayoutUtils;
import app.util5.ViewExtensionsKt;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.ui.util.StatusUiUtils;

import request.Action;

public final class InlinePasswordView extends BasePasswordView {
    public final OutlineView border;
    public final ButtonView revealButton;
    public final EditTextView passwordField;
    public final AppTextView placeholderView;
    /**
     * Stored and returned by getEnterEventListener; no method of this class calls it, and it stays
     * null until set.
     */
    public Action enterEventListener;
    /**
     * True only during the setText call in setPassword. TextWatcher callbacks run synchronously
     * inside setText, so a watcher that reads this flag sees true for that programmatic write and
     * false for typing.
     */
    public boolean settingText;
    public Action passwordChangedListener;

    public InlinePasswordView(Context ctx) {
        super(ctx);

        border = new OutlineView(ctx);
        revealButton = new ButtonView(ctx);
        // Starts hidden; setPassword makes it visible only while the field is focused and holds
        // text.
        revealButton.setVisibility(View.INVISIBLE);
        // Measured once here with unspecified specs so it has a natural size before the first
        // layout pass. onMeasure reads revealButton.getMeasuredWidth() but never measures the
        // button again, so a later change in the button's size does not reach this view's
        // measurement.
        revealButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        final EditTextView input = new EditTextView(ctx, null, 0);
        input.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        input.setSingleLine();
        input.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        input.setTextColor(StatusUiUtils.getSectionColor(ctx, SyncRole.MASTER));

        // remove the default background
        input.setBackgroundDrawable(null);

        // apply tint to the input field
        ViewExtensionsKt.applyTintColor(input, StatusUiUtils.getStatusColor(ctx, DialogAction.DO));
        ViewExtensionsKt.setPasswordMode(input, false);

        input.setFocusable(true);
        input.setFocusedByDefault(true);
        // no extract view in fullscreen input
        input.setImeOptions(input.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        passwordField = input;

        final AppTextView placeholderView = ConstraintUtils.createWithGravity(ctx, null, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        placeholderView.setEllipsize(TextUtils.TruncateAt.END);
        placeholderView.setSingleLine();
        placeholderView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        // The placeholder is a hint drawn over the field, so it uses the medium appearance in a
        // half-alpha status color.
        placeholderView.setTextColor(LayoutUtils.withAlpha(StatusUiUtils.getStatusColor(ctx, DialogAction.NONE), 0.5f));
        this.placeholderView = placeholderView;

        // A ViewGroup draws children in the order they were added by default, so the placeholder,
        // added last, paints over the password field that shares its frame.
        addView(border);
        addView(revealButton);
        addView(passwordField);
        addView(placeholderView);

        // Used as the floor for the resolved height in onMeasure.
        setMinimumHeight(LayoutUtils.getIconSizeDimen(ctx));

        // onMeasure subtracts this padding before sizing children and adds it back to the measured
        // size, so the padding always surrounds the border.
        ViewUtils.setPaddingSize(this, LayoutUtils.getSizeFromContext(ctx));

        // Filters run in array order, each receiving the previous one's result, so the
        // 32-character length cap applies before InputFormatFilter sees the change.
        input.setFilters(
            new InputFilter[] {
                new InputFilter.LengthFilter(32),
                new InputFormatFilter(6)
            });
        // Click, focus, text-change and editor-action events are each routed through a dispatcher
        // that holds a reference to this view.
        setOnClickListener( new DispatchingClickListener(10, this) );
        input.setOnFocusChangeListener(new FocusChangeListener(8, this) );
        input.addTextChangedListener(new DispatchingTextWatcher(this, 8));
        ViewExtensionsKt.setEditorActionHandler(input, new ActionTask(15, this) );

        // Binds the reveal button to this instance by the method name handleReveal and the
        // descriptor (Z)V, meaning one boolean parameter and no result. Renaming that method or
        // changing its signature must be mirrored in these strings.
        revealButton.setRevealHandler(new ScreenActionHandler(1, this, InlinePasswordView.class, "handleReveal", "handleReveal(Z)V", 0, 26));
    }

    @Override
    public void setPasswordChangedListener( Action listener) {
        this.passwordChangedListener = listener;
    }

    @Override
    public Action getPasswordChangedListener() {
        return passwordChangedListener;
    }

    /**
     * Returning false shows pressed state on children at once, instead of after the delay used
     * inside scrolling containers.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        // child pressed state doesn't apply for this control
        return false;
    }

    /**
     * Measures in a fixed order: the password field against the capped width, the placeholder to
     * exactly the field's size, the border to the resolved content size, and finally this view as
     * content plus its own padding.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // maximum width depends on the size class of the hosting context
        final Context ctx = getContext();
        final float maxDp;
        // The hosting Context must implement PreviewStore, or the cast throws ClassCastException.
        // Any size class whose ordinal is not 0 or 1 throws NoWhenBranchException, so a new size
        // class needs a case here and in StackedPasswordView.
        switch (((PreviewStore) ctx).getButtonSize().ordinal()) {
            case 0:
                maxDp = 320;
                break;
            case 1:
                maxDp = 370;
                break;
            default:
                throw new NoWhenBranchException();
        }
        // Example: size class 1 gives 370dp, which is 740px at a density of 2. An 800px width spec
        // with 24px padding on each side leaves 752px, which is clamped to 740px.
        int maxWidth = AppUtilsKt.dpToPx(ctx, maxDp);
        // keep padding inside max width
        int availableWidth = Math.max(widthSize - (getPaddingLeft() + getPaddingRight()), 0);
        // apply max width
        availableWidth = Math.min(availableWidth, maxWidth);
        // Height is not capped; only the padding is removed, and the result never drops below 0.
        int availableHeight = Math.max(heightSize - (getPaddingTop() + getPaddingBottom()), 0);

        Size padding = LayoutUtils.getSizeForStyle(ctx);

        // password field leaves room for the reveal button and padding on both sides
        int buttonWidth = availableWidth - (padding.getWidth() + revealButton.getMeasuredWidth() + padding.getWidth()) * 2;
        final int remainingHeight1 = ConstraintUtils.remainingHeight(padding, padding.getHeight(), availableHeight);

        // buttonWidth is the exact width given to the password field. With availableWidth 740,
        // padding width 16 and a 48px reveal button, it is 740 - (16 + 48 + 16) * 2 = 580, which
        // keeps the field clear of a button-sized gap on each side.
        final int widthMeasureSpec1 = ViewUtils.makeExactSpec(buttonWidth);
        // AT_MOST lets the field choose its own text height, up to the space left after vertical
        // padding.
        final int heightMeasureSpec1 = ViewUtils.makeAtMostSpec(remainingHeight1);

        // measure password field first, the placeholder takes its size
        passwordField.measure(widthMeasureSpec1, heightMeasureSpec1);

        // placeholder overlays the password field
        final int widthMeasureSpec4 = ViewUtils.makeExactSpec(passwordField.getMeasuredWidth());
        final int heightMeasureSpec2 = ViewUtils.makeExactSpec(passwordField.getMeasuredHeight());

        placeholderView.measure(widthMeasureSpec4, heightMeasureSpec2);

        // The placeholder was measured exactly to the field's size, so this maximum normally
        // equals the field's height.
        final int measuredHeight = Math.max(passwordField.getMeasuredHeight(), placeholderView.getMeasuredHeight());

        // content height, including padding
        final int contentHeight = ConstraintUtils.sumHeight(padding, padding.getHeight(), measuredHeight);

        // width fills the available width, height grows to fit the content
        final int resolvedWidth = availableWidth;
        // Width ignores the children and takes availableWidth as it is. Height is the larger of
        // the content and the constructor's minimum: for example, 60px of content and a 96px
        // minimum give 96px.
        final int resolvedHeight = Math.max(contentHeight, getMinimumHeight());

        int borderWidth = resolvedWidth;
        int borderHeight = resolvedHeight;
        final int widthMeasureSpec5 = ViewUtils.makeExactSpec(borderWidth);
        final int heightMeasureSpec5 = ViewUtils.makeExactSpec(borderHeight);

        // The border gets exactly the resolved size, without this view's padding, so centering it
        // inside the padded bounds in onLayout leaves it flush with the padding edge.
        border.measure(widthMeasureSpec5, heightMeasureSpec5);

        // The desired size is the resolved content plus this view's padding, reversing the
        // subtraction made at the start.
        final int px = getPaddingLeft() + resolvedWidth + getPaddingRight();
        final int px1 = getPaddingTop() + resolvedHeight + getPaddingBottom();
        setMeasuredDimension(ViewUtils.resolveSize(px, widthMeasureSpec),
            ViewUtils.resolveSize(px1, heightMeasureSpec));
    }

    /**
     * Works in dp: pixel sizes are converted with pxToDpInt, frames are built as DPRect values and
     * handed to layoutInRect. The left, top, right and bottom arguments are unused; getWidth and
     * getHeight supply the area.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // the area of this layout:
        final Context ctx = getContext();
        final DPRect bounds = new DPRect(AppUtilsKt.pxToDpInt(ctx, getWidth()), AppUtilsKt.pxToDpInt(ctx, getHeight()));

        // size of padding occupied
        float paddingLeft = AppUtilsKt.pxToDpInt(ctx, getPaddingLeft());
        float paddingTop = AppUtilsKt.pxToDpInt(ctx, getPaddingTop());
        float paddingRight = AppUtilsKt.pxToDpInt(ctx, getPaddingRight());
        float paddingBottom = AppUtilsKt.pxToDpInt(ctx, getPaddingBottom());

        // border view extends to edge of padding of this container
        bounds.originX += paddingLeft;
        bounds.originY += paddingTop;
        bounds.sizeWidth -= paddingLeft + paddingRight;
        bounds.sizeHeight -= paddingTop + paddingBottom;

        // border is centered in the available space
        final float borderWidth = AppUtilsKt.pxToDpInt(border.getContext(), border.getMeasuredWidth());
        final float borderHeight = AppUtilsKt.pxToDpInt(border.getContext(), border.getMeasuredHeight());
        final DPRect contentArea = ViewUtils.withSize(bounds, new DPSize(borderWidth, borderHeight));
        // Example: a 300dp border inside 370dp bounds is shifted (370 - 300) / 2 = 35dp right. A
        // border as wide as the bounds gets no shift.
        contentArea.originX = (bounds.sizeWidth - contentArea.sizeWidth) / 2 + contentArea.originX;
        contentArea.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, contentArea.sizeHeight, 2, contentArea.originY);
        DataUtils2.layoutInRect(border, contentArea);

        // inner spacing for the size class of the hosting context
        final DPSize paddingSize = PassportUtils.getDefaultPadding(((PreviewStore) ctx).getButtonSize());
        // From here contentArea is changed in place, and each later step builds on the shrunken
        // rect. Reordering the shift, the button placement or the inset moves every frame below.
        ViewUtils.shiftBySize(contentArea, paddingSize);

        // reveal button is positioned at RIGHT of the available area, and vertically centered
        final float widthP = AppUtilsKt.pxToDpInt(revealButton.getContext(), revealButton.getMeasuredWidth());
        final float heightP = AppUtilsKt.pxToDpInt(revealButton.getContext(), revealButton.getMeasuredHeight());
        final DPRect buttonFrame = ViewUtils.withSize(contentArea, new DPSize(widthP, heightP));
        // Right-aligns the button: in a 340dp content area with a 24dp button, the 316dp left over
        // is added to the frame's starting x.
        buttonFrame.originX = contentArea.sizeWidth - buttonFrame.sizeWidth + buttonFrame.originX;
        buttonFrame.originY = ConstraintUtils.scaleValue(contentArea.sizeHeight, buttonFrame.sizeHeight, 2, buttonFrame.originY);
        DataUtils2.layoutInRect(revealButton, buttonFrame);

        // text fields keep clear of the reveal button on both sides, so they stay centered
        ViewUtils.inset(contentArea, buttonFrame.sizeWidth + paddingSize.width, 0.0F);

        final float inputWidth1 = AppUtilsKt.pxToDpInt(passwordField.getContext(), passwordField.getMeasuredWidth());
        final float inputHeight1 = AppUtilsKt.pxToDpInt(passwordField.getContext(), passwordField.getMeasuredHeight());
        // One frame is built and shared, so the field and the placeholder always occupy the same
        // rect.
        final DPRect passwordViewFrame = ViewUtils.withSize(contentArea, new DPSize(inputWidth1, inputHeight1));

        // password field is centered, the placeholder overlays it in the same frame
        passwordViewFrame.originX = ConstraintUtils.scaleValue(contentArea.sizeWidth, passwordViewFrame.sizeWidth, 2, passwordViewFrame.originX);
        passwordViewFrame.originY = ConstraintUtils.scaleValue(contentArea.sizeHeight, passwordViewFrame.sizeHeight, 2, passwordViewFrame.originY);

        // The field is laid out before the placeholder, but drawing order still comes from
        // addView, so the placeholder stays on top.
        DataUtils2.layoutInRect(passwordField, passwordViewFrame);
        // Sharing the frame puts the placeholder exactly over the field; setPassword hides it when
        // the field is unfocused and holds text.
        DataUtils2.layoutInRect(placeholderView, passwordViewFrame);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The children follow isEnabled() as read after super.setEnabled, and the border receives
        // the inverted value.
        super.setEnabled(enabled);

        final boolean disabled = !isEnabled();
        border.setDisabled(disabled);
        revealButton.setEnabled(isEnabled());
        passwordField.setEnabled(isEnabled());

        // When disabled, only the field and the placeholder are dimmed to half alpha; the border
        // and the reveal button get no alpha change.
        float alpha = isEnabled() ? 1.0f : 0.5f;
        passwordField.setAlpha(alpha);
        placeholderView.setAlpha(alpha);
    }

    @Override
    public void setPlaceholder(String text) {
        placeholderView.setText(text);
    }

    @Override
    public String getPlaceholder() {
        CharSequence text = placeholderView.getText();
        // An unset placeholder text maps to null instead of throwing.
        return text != null ? text.toString() : null;
    }

    /**
     * Writes the text with settingText raised, then updates visibility by focus. When focused, the
     * reveal button shows only for non-empty text and the placeholder is left alone. When
     * unfocused, the placeholder shows only for empty text, so setPassword("") on an unfocused
     * view makes it visible, and the button is left alone.
     */
    @Override
    public void setPassword(String password) {
        settingText = true;
        passwordField.setText(password);
        settingText = false;
        if(passwordField.isFocused()) {
            // The text is read back from the field rather than taken from the argument, because
            // setText runs the input filters and treats null as empty.
            String text = ViewExtensionsKt.getTextString(passwordField);
            boolean isPasswordEmpty = text == null || text.length() == 0;
            boolean showButton = !isPasswordEmpty;
            revealButton.setVisibility(showButton ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        String text = ViewExtensionsKt.getTextString(passwordField);
        boolean visiblePlaceholder = text == null || text.length() == 0;
        this.placeholderView.setVisibility(visiblePlaceholder ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public String getPassword() {
        return ViewExtensionsKt.getTextString(passwordField);
    }

    @Override
    public void setFired(boolean fired) {
        // Only the border reacts to the fired flag; the text views stay unchanged.
        border.setFired(fired);
    }

    @Override
    public void setEnterEventListener(Action listener) {
        this.enterEventListener = listener;
    }

    @Override
    public Action getEnterEventListener() {
        return enterEventListener;
    }
}
