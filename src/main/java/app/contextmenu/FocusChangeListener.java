/*
 * Shows or hides the soft keyboard when an input widget gains or loses focus, and updates the
 * widget's decorations to match. The variant picks the widget class the target is cast to, so each
 * case reads that widget's own child views. On focus the common pattern is: show the keyboard,
 * mark the border or frame as selected, show the clear or reveal button only if there is text, and
 * hide the placeholder. On losing focus it hides the keyboard, hides that button, deselects the
 * border, and shows the placeholder only when the field is empty. Some variants then refresh a
 * mask, autofill or password mode after either branch.
 */
package app.contextmenu;

import android.view.View;
import android.widget.EditText;

import app.textfield.BorderedTextField;
import app.textfield.PlainTextField;
import app.util5.ColumnViewUtils;
import app.util5.ViewExtensionsKt;
import ui.numeric.NumericInputView2;
import ui.numeric.NumericInputView3;
import ui.password2.InlinePasswordView;
import ui.password2.StackedPasswordView;
import ui.textfield.FilledTextField;
import ui.textfield.OutlinedTextField;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    // Selects which kind of view the target is.
    public final int variant;

    /**
     * It is cast again on every focus event, so a wrong type only shows up as a ClassCastException
     * the first time focus changes.
     */
    public final Object target;

    public FocusChangeListener(int variant, Object obj) {
        this.variant = variant;
        this.target = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // The hasFocus argument is ignored. Each case asks the inner editable view isFocused(), so
        // the result follows that field's own state, not the view that fired the event.
        switch (this.variant) {
            case 0:
                TextInputField textInputField = (TextInputField) this.target;
                EditText editTextView = textInputField.textField;
                if (editTextView.isFocused()) {
                    ColumnViewUtils.showKeyboard(editTextView);
                    View view2 = textInputField.overlayView;
                    String textString5 = ViewExtensionsKt.getTextString(editTextView);
                    // The overlay appears only for non-empty text: "abc" gives VISIBLE, while ""
                    // or null gives INVISIBLE. INVISIBLE keeps the view's layout space, unlike
                    // GONE.
                    view2.setVisibility((textString5 == null || textString5.length() == 0) ? View.INVISIBLE : View.VISIBLE);
                } else {
                    View view3 = textInputField.overlayView;
                    ColumnViewUtils.hideKeyboard(editTextView);
                    // Once focus is lost, the overlay is hidden whatever the text is.
                    view3.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                NumpadField numpadField = (NumpadField) this.target;
                ClampedEditText clampedEditText = numpadField.numericView;
                if (clampedEditText.isFocused()) {
                    ColumnViewUtils.showKeyboard(clampedEditText);
                    numpadField.maskView.setSelected(true);
                    CharSequence text7 = clampedEditText.getText();
                    numpadField.overlayView.setVisibility((text7 == null || text7.length() == 0) ? View.INVISIBLE : View.VISIBLE);
                    // While focused, the placeholder stays hidden even if the field is empty.
                    numpadField.placeholderView.setVisibility(View.INVISIBLE);
                } else {
                    ColumnViewUtils.hideKeyboard(clampedEditText);
                    CharSequence text8 = clampedEditText.getText();
                    // The placeholder is back only for an empty field: "" gives VISIBLE, "42"
                    // gives INVISIBLE.
                    numpadField.placeholderView.setVisibility((text8 == null || text8.length() == 0) ? View.VISIBLE : View.INVISIBLE);
                    numpadField.overlayView.setVisibility(View.INVISIBLE);
                    numpadField.maskView.setSelected(false);
                }
                // Runs after both branches, so the mask is redrawn after its selected state and
                // the visibilities have been set.
                numpadField.updateMask();
                break;
            case 2:
                // This variant only toggles the keyboard. It has no border, button or placeholder
                // to update.
                View view4 = ((InputField) this.target).inputView;
                if (view4.isFocused()) {
                    ColumnViewUtils.showKeyboard(view4);
                } else {
                    ColumnViewUtils.hideKeyboard(view4);
                }
                break;
            case 3:
                OutlinedTextField outlinedTextField = (OutlinedTextField) this.target;
                EditText editTextView2 = outlinedTextField.editText;
                if (editTextView2.isFocused()) {
                    ColumnViewUtils.showKeyboard(editTextView2);
                    // Same pattern as case 0, plus a border. There is no placeholder, so only the
                    // clear button depends on the text.
                    outlinedTextField.borderView.setSelected(true);
                    View view5 = outlinedTextField.clearButton;
                    String textString6 = ViewExtensionsKt.getTextString(editTextView2);
                    view5.setVisibility((textString6 == null || textString6.length() == 0) ? View.INVISIBLE : View.VISIBLE);
                } else {
                    ColumnViewUtils.hideKeyboard(editTextView2);
                    outlinedTextField.clearButton.setVisibility(View.INVISIBLE);
                    outlinedTextField.borderView.setSelected(false);
                }
                break;
            case 4:
                FilledTextField filledTextField = (FilledTextField) this.target;
                EditText editTextView3 = filledTextField.editText;
                if (editTextView3.isFocused()) {
                    ColumnViewUtils.showKeyboard(editTextView3);
                    filledTextField.borderView.setSelected(true);
                    View view6 = filledTextField.clearButton;
                    String textString7 = ViewExtensionsKt.getTextString(editTextView3);
                    view6.setVisibility((textString7 == null || textString7.length() == 0) ? View.INVISIBLE : View.VISIBLE);
                    // Differs from case 3 only by the placeholder, which is hidden while focused
                    // and restored on blur when the field is empty.
                    filledTextField.placeholderView.setVisibility(View.INVISIBLE);
                } else {
                    ColumnViewUtils.hideKeyboard(editTextView3);
                    View view7 = filledTextField.placeholderView;
                    String textString8 = ViewExtensionsKt.getTextString(editTextView3);
                    view7.setVisibility((textString8 == null || textString8.length() == 0) ? View.VISIBLE : View.INVISIBLE);
                    filledTextField.clearButton.setVisibility(View.INVISIBLE);
                    filledTextField.borderView.setSelected(false);
                }
                break;
            case 5:
                NumericInputView2 numericInputView2 = (NumericInputView2) this.target;
                ClampedEditText clampedEditText2 = numericInputView2.inputField;
                if (clampedEditText2.isFocused()) {
                    ColumnViewUtils.showKeyboard(clampedEditText2);
                    // Frame and mask both mirror focus, and both are reset in the other branch.
                    numericInputView2.frameView.setSelected(true);
                    numericInputView2.maskView.setSelected(true);
                    View view8 = numericInputView2.clearButton;
                    CharSequence text9 = clampedEditText2.getText();
                    view8.setVisibility((text9 == null || text9.length() == 0) ? View.INVISIBLE : View.VISIBLE);
                } else {
                    ColumnViewUtils.hideKeyboard(clampedEditText2);
                    numericInputView2.clearButton.setVisibility(View.INVISIBLE);
                    numericInputView2.maskView.setSelected(false);
                    numericInputView2.frameView.setSelected(false);
                }
                // Runs whether focus was gained or lost, and passes the current window attachment.
                // The mask text is then refreshed last, after the selection flags changed.
                numericInputView2.updateAutofill(numericInputView2.isAttachedToWindow());
                numericInputView2.updateMaskText();
                break;
            case 6:
                NumericInputView3 numericInputView3 = (NumericInputView3) this.target;
                ClampedEditText clampedEditText3 = numericInputView3.inputField;
                if (clampedEditText3.isFocused()) {
                    ColumnViewUtils.showKeyboard(clampedEditText3);
                    // Here the action button and the masked text carry the selected state instead
                    // of a border.
                    numericInputView3.actionButton.setSelected(true);
                    numericInputView3.maskedText.setSelected(true);
                    View view9 = numericInputView3.clearButton;
                    CharSequence text10 = clampedEditText3.getText();
                    view9.setVisibility((text10 == null || text10.length() == 0) ? View.INVISIBLE : View.VISIBLE);
                    numericInputView3.placeholderView.setVisibility(View.INVISIBLE);
                } else {
                    ColumnViewUtils.hideKeyboard(clampedEditText3);
                    View view10 = numericInputView3.placeholderView;
                    CharSequence text11 = clampedEditText3.getText();
                    view10.setVisibility((text11 == null || text11.length() == 0) ? View.VISIBLE : View.INVISIBLE);
                    numericInputView3.clearButton.setVisibility(View.INVISIBLE);
                    numericInputView3.maskedText.setSelected(false);
                    numericInputView3.actionButton.setSelected(false);
                }
                numericInputView3.updateAutofill(numericInputView3.isAttachedToWindow());
                // Same ordering as case 5: autofill first, then the masked text, both after the
                // visibility changes.
                numericInputView3.updateMaskedText();
                break;
            case 7:
                StackedPasswordView stackedPasswordView = (StackedPasswordView) this.target;
                EditText editTextView4 = stackedPasswordView.passwordField;
                if (editTextView4.isFocused()) {
                    ColumnViewUtils.showKeyboard(editTextView4);
                    stackedPasswordView.border.setSelected(true);
                    View view11 = stackedPasswordView.revealButton;
                    String textString11 = ViewExtensionsKt.getTextString(editTextView4);
                    // The reveal button is shown only while focused and only for a non-empty
                    // password.
                    view11.setVisibility((textString11 == null || textString11.length() == 0) ? View.INVISIBLE : View.VISIBLE);
                } else {
                    ColumnViewUtils.hideKeyboard(editTextView4);
                    stackedPasswordView.revealButton.setVisibility(View.INVISIBLE);
                    stackedPasswordView.border.setSelected(false);
                }
                // Called with false on every focus change, whichever branch ran, so the field's
                // password mode is reset each time focus moves.
                ViewExtensionsKt.setPasswordMode(editTextView4, false);
                break;
            case 8:
                InlinePasswordView inlinePasswordView = (InlinePasswordView) this.target;
                EditText editTextView5 = inlinePasswordView.passwordField;
                if (editTextView5.isFocused()) {
                    ColumnViewUtils.showKeyboard(editTextView5);
                    inlinePasswordView.border.setSelected(true);
                    View view12 = inlinePasswordView.revealButton;
                    String textString9 = ViewExtensionsKt.getTextString(editTextView5);
                    view12.setVisibility((textString9 == null || textString9.length() == 0) ? View.INVISIBLE : View.VISIBLE);
                    inlinePasswordView.placeholderView.setVisibility(View.INVISIBLE);
                } else {
                    ColumnViewUtils.hideKeyboard(editTextView5);
                    View view13 = inlinePasswordView.placeholderView;
                    String textString10 = ViewExtensionsKt.getTextString(editTextView5);
                    view13.setVisibility((textString10 == null || textString10.length() == 0) ? View.VISIBLE : View.INVISIBLE);
                    inlinePasswordView.revealButton.setVisibility(View.INVISIBLE);
                    inlinePasswordView.border.setSelected(false);
                }
                // Same reset as case 7, after placeholder and reveal button have been updated.
                ViewExtensionsKt.setPasswordMode(editTextView5, false);
                break;
            case 9:
                // Cases 9 and 10 only toggle the keyboard and the border's selected state, with no
                // text-dependent views.
                BorderedTextField borderedTextField = (BorderedTextField) this.target;
                View input = borderedTextField.input;
                if (input.isFocused()) {
                    ColumnViewUtils.showKeyboard(input);
                    borderedTextField.border.setSelected(true);
                } else {
                    ColumnViewUtils.hideKeyboard(input);
                    borderedTextField.border.setSelected(false);
                }
                break;
            case 10:
                PlainTextField plainTextField = (PlainTextField) this.target;
                View input2 = plainTextField.input;
                if (input2.isFocused()) {
                    ColumnViewUtils.showKeyboard(input2);
                    plainTextField.border.setSelected(true);
                } else {
                    ColumnViewUtils.hideKeyboard(input2);
                    plainTextField.border.setSelected(false);
                }
                break;
        }
    }
}
