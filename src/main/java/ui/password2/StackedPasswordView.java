/*
 * Lays out a small placeholder label stacked above a single-line password field inside a ring
 * border, with a reveal button at the right. The constructor builds and wires the children and
 * measures the reveal button once. onMeasure fits the field to the width left beside the button,
 * gives the placeholder the height the field leaves, and makes the border larger than the content
 * by its thickness on each side. onLayout repeats that geometry in dp, insets by the thickness and
 * centers the two-view stack vertically. setPassword only updates the reveal button and never
 * changes the placeholder.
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
import ui.ring.RingView;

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

public final class StackedPasswordView extends BasePasswordView {
    public final RingView border;
    public final ButtonView revealButton;
    public final EditTextView passwordField;
    public final AppTextView placeholderView;
    /**
     * Stored and returned by getEnterEventListener; no method of this class calls it, and it stays
     * null until set.
     */
    public Action enterEventListener;
    /**
     * True only while setPassword calls setText. Text watchers fire synchronously inside that
     * call, so one that reads this flag can tell the programmatic write from typing.
     */
    public boolean settingText;
    public Action passwordChangedListener;

    public StackedPasswordView(Context ctx) {
        super(ctx);

        border = new RingView(ctx);
        revealButton = new ButtonView(ctx);
        // Hidden until setPassword, called while the field is focused, finds text in it.
        revealButton.setVisibility(View.INVISIBLE);
        // The button is measured only here. onMeasure uses this width for the button space on both
        // sides of the field and never measures the button again.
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
        input.setImeOptions(input.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        passwordField = input;

        final AppTextView placeholderView = ConstraintUtils.createWithGravity(ctx, null, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        placeholderView.setEllipsize(TextUtils.TruncateAt.END);
        placeholderView.setSingleLine();
        // Here the placeholder is a separate label above the field, in the small appearance and
        // the status color at full strength.
        placeholderView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        placeholderView.setTextColor(StatusUiUtils.getStatusColor(ctx, DialogAction.NONE));
        this.placeholderView = placeholderView;

        // The placeholder is added before the field, so the field draws later. Their frames are
        // stacked rather than shared, so neither covers the other.
        addView(border);
        addView(revealButton);
        addView(placeholderView);
        addView(passwordField);

        // onMeasure makes the border larger than the content by its thickness on each side, and
        // onLayout centers it, so it reaches into this view's padding. With clipping to padding
        // on, that overhang would be cut off.
        setClipToPadding(false);
        ViewUtils.setPaddingSize(this, LayoutUtils.getSizeFromContext(ctx));

        // Used as the floor for the resolved height in onMeasure.
        setMinimumHeight(LayoutUtils.getIconSizePx(ctx));

        // The length filter caps the text at 32 characters before InputFormatFilter, which comes
        // next in the array, sees it.
        input.setFilters(
            new InputFilter[] {
                new InputFilter.LengthFilter(32),
                new InputFormatFilter(5)
            });
        // Click, focus, text-change and editor-action events each go through a dispatcher that
        // holds this view.
        setOnClickListener( new DispatchingClickListener(9, this) );
        input.setOnFocusChangeListener(new FocusChangeListener(7, this) );
        input.addTextChangedListener(new DispatchingTextWatcher(this, 7));
        ViewExtensionsKt.setEditorActionHandler(input, new ActionTask(14, this) );

        // Binds the reveal button to this instance by the name handleReveal and the descriptor
        // (Z)V, one boolean parameter and no result. These strings must change together with that
        // method.
        revealButton.setRevealHandler(new ScreenActionHandler(1, this, StackedPasswordView.class, "handleReveal", "handleReveal(Z)V", 0, 25));
    }

    @Override
    public void setPasswordChangedListener( Action listener) {
        this.passwordChangedListener = listener;
    }

    @Override
    public Action getPasswordChangedListener() {
        return passwordChangedListener;
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // child pressed state doesn't apply for this control
        return false;
    }

    /**
     * Measures the field first, then the placeholder in the height the field leaves, derives the
     * content size back from both children plus the reveal-button space and inner padding, and
     * last sizes the border thicker than that content.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // maximum width depends on the size class of the hosting context
        final Context ctx = getContext();
        final float maxDp;
        // The hosting Context must implement PreviewStore, or the cast throws ClassCastException.
        // An ordinal other than 0 or 1 throws NoWhenBranchException.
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
        // Example: size class 0 gives 320dp, which is 960px at a density of 3. The padded width
        // from the spec is clamped to that.
        int maxWidth = AppUtilsKt.dpToPx(ctx, maxDp);
        // keep padding inside max width
        int availableWidth = Math.max(widthSize - (getPaddingLeft() + getPaddingRight()), 0);
        // apply max width
        availableWidth = Math.min(availableWidth, maxWidth);
        // Height has no cap; only padding is removed, and the result never drops below 0.
        int availableHeight = Math.max(heightSize - (getPaddingTop() + getPaddingBottom()), 0);

        Size padding = LayoutUtils.getSizeForStyle(ctx);

        // space left for the child views once the inner padding is taken off
        final int remainingWidth = ConstraintUtils.remainingWidth(padding, padding.getWidth(), availableWidth);
        final int remainingHeight = ConstraintUtils.remainingHeight(padding, padding.getHeight(), availableHeight);

        // text fields leave room for the reveal button and padding on both sides
        final int contentWidth = remainingWidth - (padding.getWidth() + revealButton.getMeasuredWidth()) * 2;
        // Example: remainingWidth 568, padding width 16 and a 48px reveal button give 568 - (16 +
        // 48) * 2 = 440px, set as the field's exact width.
        final int widthMeasureSpec1 = ViewUtils.makeExactSpec(contentWidth);
        // AT_MOST lets the field pick its natural text height within the space left after padding.
        final int heightMeasureSpec1 = ViewUtils.makeAtMostSpec(remainingHeight);

        // measure password field, we need the height to adjust the spacing on the placeholder view
        passwordField.measure(widthMeasureSpec1, heightMeasureSpec1);
        // calc height based on height available, and height of input control
        final int remainingHeight1 = remainingHeight - passwordField.getMeasuredHeight();

        // measure placeholder, we need to know the maximum width of the placeholder text
        final int widthMeasureSpec2 = ViewUtils.makeAtMostSpec(contentWidth);
        // Example: remainingHeight 120 and a 48px field leave at most 72px for the placeholder.
        // Its width is also AT_MOST, so the label takes only as much width as its text needs, up
        // to the field width.
        final int heightMeasureSpec2 = ViewUtils.makeAtMostSpec(remainingHeight1);

        placeholderView.measure(widthMeasureSpec2, heightMeasureSpec2);

        // placeholder and password field are stacked vertically
        final int measuredWidth = Math.max(passwordField.getMeasuredWidth(), placeholderView.getMeasuredWidth());
        // Heights add because the two views stack. The width maximum normally equals the field's
        // exact width, since the placeholder was capped by it.
        final int measuredHeight = placeholderView.getMeasuredHeight() + passwordField.getMeasuredHeight();

        // content width/height, including padding
        final int contentWidth2 = ConstraintUtils.sumWidth(padding, padding.getWidth(), (revealButton.getMeasuredWidth() + padding.getWidth()) * 2 + measuredWidth);
        final int contentHeight = ConstraintUtils.sumHeight(padding, padding.getHeight(), measuredHeight);

        // measured size fills the available width, growing to fit the content
        final int resolvedWidth = Math.max(availableWidth, contentWidth2);
        // resolvedWidth takes the larger of availableWidth and contentWidth2. contentWidth2 adds
        // the reveal-button space and padding on both sides back to the children's width, so this
        // view can grow past the size-class cap when that total needs more room. Height is at
        // least the constructor's minimum.
        final int resolvedHeight = Math.max(contentHeight, getMinimumHeight());

        // The thickness is truncated to whole pixels, so 2.7 becomes 2, and added on both sides.
        // Content of 600 by 96 with thickness 3 gives a 606 by 102 border.
        final int radius = (int)border.getBorderThicknessF();
        final int strokeWidth = radius;
        final int borderWidth = radius + resolvedWidth + strokeWidth;
        final int borderHeight = radius + resolvedHeight + strokeWidth;
        final int widthMeasureSpec3 = ViewUtils.makeExactSpec(borderWidth);
        final int heightMeasureSpec3 = ViewUtils.makeExactSpec(borderHeight);
        border.measure(widthMeasureSpec3, heightMeasureSpec3);

        // The desired size covers only the content and padding. The border's extra thickness is
        // not included and draws into the padding, which relies on clipping to padding being off.
        final int px = getPaddingLeft() + resolvedWidth + getPaddingRight();
        final int px1 = getPaddingTop() + resolvedHeight + getPaddingBottom();
        setMeasuredDimension(ViewUtils.resolveSize(px, widthMeasureSpec),
            ViewUtils.resolveSize(px1, heightMeasureSpec));
    }

    /**
     * Works in dp, as the inline variant does, but also removes the border thickness and centers
     * the placeholder and field together as one stack. contentArea is changed in place, so the
     * order of the steps below matters.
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
        // The border is larger than the bounds, so the offset is negative. With 370dp bounds and a
        // 376dp border it is (370 - 376) / 2 = -3, starting the border 3dp into the left padding.
        contentArea.originX = (bounds.sizeWidth - contentArea.sizeWidth) / 2 + contentArea.originX;
        contentArea.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, contentArea.sizeHeight, 2, contentArea.originY);
        DataUtils2.layoutInRect(border, contentArea);

        // available area inside the border
        final float borderThickness = border.getBorderThicknessDP();
        // Insetting by the thickness cancels the extra size added in onMeasure and brings
        // contentArea back to the content size. The value here comes from getBorderThicknessDP,
        // while onMeasure used the pixel value.
        ViewUtils.inset(contentArea, borderThickness, borderThickness);

        // inner spacing for the size class of the hosting context
        final DPSize paddingSize = PassportUtils.getDefaultPadding(((PreviewStore) ctx).getButtonSize());
        // The size-class padding is applied after the border inset, so it measures from the ring's
        // inner edge.
        ViewUtils.shiftBySize(contentArea, paddingSize);

        // reveal button is positioned at RIGHT of the available area, and vertically centered
        final float widthP = AppUtilsKt.pxToDpInt(revealButton.getContext(), revealButton.getMeasuredWidth());
        final float heightP = AppUtilsKt.pxToDpInt(revealButton.getContext(), revealButton.getMeasuredHeight());
        final DPRect buttonFrame = ViewUtils.withSize(contentArea, new DPSize(widthP, heightP));
        // Right-aligns the button: the width left over after the button is added to the frame's
        // starting x.
        buttonFrame.originX = contentArea.sizeWidth - buttonFrame.sizeWidth + buttonFrame.originX;
        buttonFrame.originY = ConstraintUtils.scaleValue(contentArea.sizeHeight, buttonFrame.sizeHeight, 2, buttonFrame.originY);
        DataUtils2.layoutInRect(revealButton, buttonFrame);

        // text fields keep clear of the reveal button on both sides, so they stay centered
        ViewUtils.inset(contentArea, buttonFrame.sizeWidth + paddingSize.width, 0.0F);

        final Context placeholderContext = placeholderView.getContext();
        final float inputWidth = ConstraintUtils.measuredWidthInDp(placeholderContext, "getContext(...)", placeholderView, placeholderContext);
        final Context placeholderContext1 = placeholderView.getContext();
        final float inputHeight = ConstraintUtils.measuredHeightInDp(placeholderContext1, "getContext(...)", placeholderView, placeholderContext1);
        // The placeholder frame uses the label's own measured size, which can be narrower than the
        // field because it was measured AT_MOST.
        final DPRect placeholderViewFrame = ViewUtils.withSize(contentArea, new DPSize(inputWidth, inputHeight));

        final float inputWidth1 = AppUtilsKt.pxToDpInt(passwordField.getContext(), passwordField.getMeasuredWidth());
        final float inputHeight1 = AppUtilsKt.pxToDpInt(passwordField.getContext(), passwordField.getMeasuredHeight());
        final DPRect passwordViewFrame = ViewUtils.withSize(contentArea, new DPSize(inputWidth1, inputHeight1));

        // total height of both views stacks vertically, centered in the content area
        final float inputStackH = placeholderViewFrame.sizeHeight + passwordViewFrame.sizeHeight;
        // contentArea is moved to the centered top of the stack. Example: a 100dp content height
        // with a 20dp placeholder and a 40dp field gives a 60dp stack starting 20dp down.
        final float inputStackY = contentArea.originY = ConstraintUtils.scaleValue(contentArea.sizeHeight, inputStackH, 2, contentArea.originY);
        // Shrinking the height to the stack lets the field be bottom-aligned inside the stack
        // below.
        contentArea.sizeHeight = inputStackH;

        // both views are horizontally centered, placeholder on top and password field at the bottom
        placeholderViewFrame.originX = ConstraintUtils.scaleValue(contentArea.sizeWidth, placeholderViewFrame.sizeWidth, 2, placeholderViewFrame.originX);
        // The placeholder takes the top of the stack.
        placeholderViewFrame.originY = inputStackY;
        DataUtils2.layoutInRect(placeholderView, placeholderViewFrame);

        passwordViewFrame.originX = ConstraintUtils.scaleValue(contentArea.sizeWidth, passwordViewFrame.sizeWidth, 2, passwordViewFrame.originX);
        // Bottom-aligns the field in the stack: 20 + 60 - 40 = 40 in the example above, directly
        // under the placeholder that ends at 40.
        passwordViewFrame.originY = contentArea.originY + contentArea.sizeHeight - passwordViewFrame.sizeHeight;
        DataUtils2.layoutInRect(passwordField, passwordViewFrame);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The children follow isEnabled() as read after super.setEnabled, and the border gets the
        // inverted value.
        super.setEnabled(enabled);

        final boolean disabled = !isEnabled();
        border.setDisabled(disabled);
        revealButton.setEnabled(isEnabled());
        passwordField.setEnabled(isEnabled());

        // The field and the placeholder are dimmed to half alpha when disabled; the ring and the
        // reveal button get no alpha change.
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
        // An unset placeholder text returns null.
        return text != null ? text.toString() : null;
    }

    @Override
    public void setPassword(String password) {
        // Only the reveal button is updated, and only while the field is focused. The placeholder
        // is never shown or hidden here, and a call made while unfocused leaves the button's
        // visibility unchanged.
        settingText = true;
        passwordField.setText(password);
        settingText = false;
        if(passwordField.isFocused()) {
            // Reads the field back instead of using the argument, because setText runs the input
            // filters and turns null into empty text.
            String text = ViewExtensionsKt.getTextString(passwordField);
            boolean isPasswordEmpty = text == null || text.length() == 0;
            boolean showButton = !isPasswordEmpty;
            revealButton.setVisibility(showButton ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public String getPassword() {
        return ViewExtensionsKt.getTextString(passwordField);
    }

    @Override
    public void setFired(boolean fired) {
        // Only the ring border reacts to the fired flag.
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
