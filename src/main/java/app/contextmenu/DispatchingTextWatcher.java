/*
 * Keeps a set of custom input views in step with their text by switching on an integer mode inside
 * one TextWatcher, with the owning view passed in as a plain ViewGroup and cast to the type that
 * mode expects. For modes 0 to 10, afterTextChanged updates visibility of placeholders, overlays,
 * clear or reveal buttons and labels, reformats numeric text, then calls the owner's change
 * listener. Each owner exposes flags that this watcher reads, and for numeric modes also writes,
 * so that text set from code or re-entrant edits do not loop or fire listeners. Any other mode
 * does nothing after the change and instead treats the owner as a DropDownAutoComplete in
 * onTextChanged, syncing its buttons and query listener.
 */
package app.contextmenu;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.util5.CommonUtils;
import app.util5.TaskUtils;
import app.util5.ViewExtensionsKt;
import app.textfield.BorderedTextField;
import app.textfield.PlainTextField;
import app.form.NumericFieldType;
import widget.DropDownAutoComplete;
import ui.numeric.NumericInputView2;
import ui.numeric.NumericInputView3;
import ui.password2.InlinePasswordView;
import ui.password2.StackedPasswordView;
import ui.textfield.FilledTextField;
import ui.textfield.OutlinedTextField;

/**
 * Text watcher shared by several input views; {@code mode} selects which owner type it serves.
 */
public final class DispatchingTextWatcher implements TextWatcher {

    /**
     * Chooses the branch in both callbacks; must match the concrete type of owner, because each
     * branch casts without checking and a mismatch throws ClassCastException on the first edit.
     */
    public final int mode;
    /**
     * The view whose fields and flags the selected branch reads and changes; the watcher keeps no
     * state of its own.
     */
    public final ViewGroup owner;

    /**
     * Nothing is checked here, so a wrong owner and mode pairing only fails later, when text first
     * changes.
     */
    public DispatchingTextWatcher(ViewGroup owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private final void onEditableStubA(Editable editable) {
    }

    private final void onTextStubB(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubC(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubD(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubE(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubF(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubG(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubH(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubI(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubJ(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubK(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubL(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubM(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubN(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubO(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubP(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubQ(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubR(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubS(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubT(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubU(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubV(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubW(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextStubX(int start, int before, int count, CharSequence sequence) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Each case returns on its own; the nested early returns only end the method sooner and
        // change nothing for the caller.
        switch (this.mode) {
            // Placeholder and overlay are updated even while settingText is true; only the
            // listener call is gated by that flag.
            case 0:
                TextInputField srw = (TextInputField) this.owner;
                View view = srw.placeholderView;
                EditText editTextView = srw.textField;
                CharSequence charSequence = editTextView.getText();
                // i is 1 for empty text and 0 otherwise, so an empty field, length 0, gives i = 1
                // and shows the placeholder.
                int i = 0;
                if (charSequence == null || charSequence.length() == 0) {
                    i = 1;
                }
                view.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
                // The overlay only changes while the field has focus; an unfocused field keeps
                // whatever overlay visibility it had.
                if (editTextView.isFocused()) {
                    String textString = ViewExtensionsKt.getTextString(editTextView);
                    i = View.VISIBLE;
                    if (textString == null || textString.length() == 0) {
                        i = View.INVISIBLE;
                    }
                    srw.overlayView.setVisibility(i);
                }
                // settingText is the owner's flag for text set from code, so such changes update
                // visuals but do not notify the callback; a null Editable passes null to the
                // callback.
                if (!srw.settingText) {
                    request.Callback callback = srw.textChangedListener;
                    if (callback != null) {
                        Editable editable = editTextView.getText();
                        callback.invoke(editable != null ? editable.toString() : null);
                    }
                }
                return;
            // The whole branch is skipped while ready is true, which is how the reformatting below
            // stops its own re-entrant call.
            case 1:
                NumpadField nitv = (NumpadField) this.owner;
                if (!nitv.ready) {
                    ClampedEditText editTextView2 = nitv.numericView;
                    Editable numericText = editTextView2.getText();
                    // The text is rebuilt from the owner's template, and a null Editable gives
                    // null here, which TextUtils.equals treats as different from any non-null
                    // text.
                    String formatted = numericText != null ? TaskUtils.extractDigitsByTemplate(numericText, nitv.template) : null;
                    // Only rewriting when the result differs keeps the edit from looping; the flag
                    // is raised around setTextKeepingCursor so the nested afterTextChanged it
                    // triggers returns at once.
                    if (!TextUtils.equals(formatted, editTextView2.getText())) {
                        nitv.ready = true;
                        ViewExtensionsKt.setTextKeepingCursor(editTextView2, formatted);
                        nitv.ready = false;
                    }
                    // i2 starts at 1 and drops to 0 for empty text: with focus the overlay shows
                    // only for non-empty text, without focus the placeholder shows only for empty
                    // text.
                    int i2 = 1;
                    if (editTextView2.isFocused()) {
                        CharSequence charSequence3 = editTextView2.getText();
                        if (charSequence3 == null || charSequence3.length() == 0) {
                            i2 = 0;
                        }
                        nitv.overlayView.setVisibility(i2 == 0 ? View.INVISIBLE : View.VISIBLE);
                    } else {
                        View view2 = nitv.placeholderView;
                        CharSequence text = editTextView2.getText();
                        if (text == null || text.length() == 0) {
                            i2 = 0;
                        }
                        view2.setVisibility(i2 == 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                    // Runs after formatting so the mask is built from the rewritten digits, not
                    // the raw keystrokes.
                    nitv.updateMask();
                    // updating is a separate flag from ready: it does not stop formatting or
                    // visuals, only the numeric callback.
                    if (!nitv.updating) {
                        request.Callback numericCallback = nitv.numericChangedListener;
                        if (numericCallback != null) {
                            numericCallback.invoke(ViewExtensionsKt.getTextString(editTextView2));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // Same placeholder rule as mode 0, shown when empty, but there is no focus-dependent
            // overlay here.
            case 2:
                InputField inputField = (InputField) this.owner;
                View placeholderView = inputField.placeholderView;
                EditText inputView = inputField.inputView;
                CharSequence text2 = inputView.getText();
                int i3 = 1;
                if (text2 == null || text2.length() == 0) {
                    i3 = 0;
                }
                placeholderView.setVisibility(i3 == 0 ? View.VISIBLE : View.INVISIBLE);
                // updatingText suppresses just the callback; the placeholder above is updated
                // either way.
                if (!inputField.updatingText) {
                    request.Callback callback2 = inputField.textChangedListener;
                    if (callback2 != null) {
                        Editable inputText = inputView.getText();
                        callback2.invoke(inputText != null ? inputText.toString() : null);
                        return;
                    }
                    return;
                }
                return;
            // Unlike modes 0 and 2, updatingText here skips the clear-button update as well as the
            // listener.
            case 3:
                OutlinedTextField outlinedTextField = (OutlinedTextField) this.owner;
                if (!outlinedTextField.updatingText) {
                    EditText editTextView3 = outlinedTextField.editText;
                    if (editTextView3.isFocused()) {
                        String outlinedText = ViewExtensionsKt.getTextString(editTextView3);
                        outlinedTextField.clearButton.setVisibility((outlinedText == null || outlinedText.length() == 0) ? View.INVISIBLE : View.VISIBLE);
                    }
                    // The listener takes no argument, so a receiver reads the current text from
                    // the owner itself.
                    request.Action textChangedListener = outlinedTextField.getTextChangedListener();
                    if (textChangedListener != null) {
                        textChangedListener.invoke();
                        return;
                    }
                    return;
                }
                return;
            // Mirrors mode 3 for the filled variant: clear button only while focused and
            // non-empty, then the no-argument listener.
            case 4:
                FilledTextField filledTextField = (FilledTextField) this.owner;
                if (!filledTextField.updatingText) {
                    EditText editTextView4 = filledTextField.editText;
                    if (editTextView4.isFocused()) {
                        String filledText = ViewExtensionsKt.getTextString(editTextView4);
                        filledTextField.clearButton.setVisibility((filledText == null || filledText.length() == 0) ? View.INVISIBLE : View.VISIBLE);
                    }
                    request.Action textChangedListener2 = filledTextField.getTextChangedListener();
                    if (textChangedListener2 != null) {
                        textChangedListener2.invoke();
                        return;
                    }
                }
                return;
            // settingText guards the whole branch, including formatting, so the nested call caused
            // by the rewrite below is ignored.
            case 5:
                NumericInputView2 numericInputView2 = (NumericInputView2) this.owner;
                if (!numericInputView2.settingText) {
                    ClampedEditText inputField2 = numericInputView2.inputField;
                    CharSequence text3 = inputField2.getText();
                    // A null Editable is treated as empty so both formatters receive a non-null
                    // sequence.
                    if (text3 == null) {
                        text3 = "";
                    }
                    // Phone normalisation is tried only for the RUPHONE type; if it is not used or
                    // returns null, the template-based extraction is the fallback.
                    CharSequence formattedText = numericInputView2.getNumericType() == NumericFieldType.RUPHONE ? CommonUtils.normalizePhoneNumber(text3) : null;
                    if (formattedText == null) {
                        formattedText = TaskUtils.extractDigitsByTemplate(text3, numericInputView2.getTemplate());
                    }
                    // Comparing against the text read before formatting avoids a rewrite, and a
                    // second pass, when the text is already in its final form.
                    if (!TextUtils.equals(formattedText, text3)) {
                        numericInputView2.settingText = true;
                        ViewExtensionsKt.setTextKeepingCursor(inputField2, formattedText);
                        numericInputView2.settingText = false;
                    }
                    if (inputField2.isFocused()) {
                        CharSequence text4 = inputField2.getText();
                        numericInputView2.clearButton.setVisibility((text4 == null || text4.length() == 0) ? View.INVISIBLE : View.VISIBLE);
                    }
                    numericInputView2.updateMaskText();
                    // settingNumeric is checked apart from settingText, so a numeric value set
                    // from code still gets formatting and mask updates but no listener call.
                    if (!numericInputView2.settingNumeric) {
                        request.Action numericListener = numericInputView2.getNumericChangedListener();
                        if (numericListener != null) {
                            numericListener.invoke();
                        }
                    }
                }
                return;
            // Same flow as mode 5, with updatingText as the re-entry guard and updatingFromCode
            // gating the listener.
            case 6:
                NumericInputView3 numericInputView3 = (NumericInputView3) this.owner;
                if (!numericInputView3.updatingText) {
                    ClampedEditText inputField3 = numericInputView3.inputField;
                    CharSequence text5 = inputField3.getText();
                    if (text5 == null) {
                        text5 = "";
                    }
                    CharSequence formattedText2 = numericInputView3.getNumericType() == NumericFieldType.RUPHONE ? CommonUtils.normalizePhoneNumber(text5) : null;
                    if (formattedText2 == null) {
                        formattedText2 = TaskUtils.extractDigitsByTemplate(text5, numericInputView3.getTemplate());
                    }
                    if (!TextUtils.equals(formattedText2, text5)) {
                        numericInputView3.updatingText = true;
                        ViewExtensionsKt.setTextKeepingCursor(inputField3, formattedText2);
                        numericInputView3.updatingText = false;
                    }
                    if (inputField3.isFocused()) {
                        CharSequence text6 = inputField3.getText();
                        numericInputView3.clearButton.setVisibility((text6 == null || text6.length() == 0) ? View.INVISIBLE : View.VISIBLE);
                    } else {
                        // Without focus the placeholder replaces the clear button: visible for
                        // empty text, hidden otherwise; with focus the placeholder is left
                        // unchanged.
                        View placeholderView2 = numericInputView3.placeholderView;
                        CharSequence text7 = inputField3.getText();
                        placeholderView2.setVisibility((text7 == null || text7.length() == 0) ? View.VISIBLE : View.INVISIBLE);
                    }
                    // Called after the text may have been rewritten, so the masked text reflects
                    // the formatted value.
                    numericInputView3.updateMaskedText();
                    if (!numericInputView3.updatingFromCode) {
                        request.Action numericListener2 = numericInputView3.getNumericChangedListener();
                        if (numericListener2 != null) {
                            numericListener2.invoke();
                        }
                    }
                }
                return;
            // The reveal button follows the same rule as the clear buttons: shown only while
            // focused and non-empty.
            case 7:
                StackedPasswordView stackedPasswordView = (StackedPasswordView) this.owner;
                if (!stackedPasswordView.settingText) {
                    EditText passwordField = stackedPasswordView.passwordField;
                    if (passwordField.isFocused()) {
                        String passwordText = ViewExtensionsKt.getTextString(passwordField);
                        // A null or empty string gives INVISIBLE, so the button keeps its space in
                        // the layout rather than collapsing.
                        int visibility = passwordText != null && passwordText.length() != 0 ? View.VISIBLE : View.INVISIBLE;
                        stackedPasswordView.revealButton.setVisibility(visibility);
                    }
                    request.Action passwordListener = stackedPasswordView.getPasswordChangedListener();
                    if (passwordListener != null) {
                        passwordListener.invoke();
                        return;
                    }
                    return;
                }
                return;
            // Same behaviour as mode 7 for the inline password layout, guarded by its own
            // settingText flag.
            case 8:
                InlinePasswordView iPassword = (InlinePasswordView) this.owner;
                if (!iPassword.settingText) {
                    EditText passwordField2 = iPassword.passwordField;
                    if (passwordField2.isFocused()) {
                        String passwordText2 = ViewExtensionsKt.getTextString(passwordField2);
                        int visibility2 = passwordText2 != null && passwordText2.length() != 0 ? View.VISIBLE : View.INVISIBLE;
                        iPassword.revealButton.setVisibility(visibility2);
                    }
                    request.Action passwordListener2 = iPassword.getPasswordChangedListener();
                    if (passwordListener2 != null) {
                        passwordListener2.invoke();
                        return;
                    }
                    return;
                }
                return;
            // No visibility work in this mode; it only forwards the change unless updatingText is
            // set.
            case 9:
                BorderedTextField borderedTextField = (BorderedTextField) this.owner;
                if (!borderedTextField.updatingText) {
                    request.Action textChangedListener3 = borderedTextField.getTextChangedListener();
                    if (textChangedListener3 != null) {
                        textChangedListener3.invoke();
                        return;
                    }
                    return;
                }
                return;
            // The label is shown for empty text and hidden otherwise, whatever the focus and
            // whatever updatingText says; only the listener is gated.
            case 10:
                PlainTextField plainTextField = (PlainTextField) this.owner;
                View view3 = plainTextField.label;
                int i4 = 1;
                CharSequence text8 = plainTextField.input.getText();
                if (text8 == null || text8.length() == 0) {
                    i4 = 0;
                }
                view3.setVisibility(i4 == 0 ? View.VISIBLE : View.INVISIBLE);
                if (!plainTextField.updatingText) {
                    request.Action textChangedListener4 = plainTextField.getTextChangedListener();
                    if (textChangedListener4 != null) {
                        textChangedListener4.invoke();
                        return;
                    }
                    return;
                }
                return;
            // Modes outside 0 to 10 do no work after a change; their handling lives in
            // onTextChanged.
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int mode = this.mode;
    }

    /**
     * For modes 0 to 10 this is a no-op; any other mode drives a DropDownAutoComplete on every
     * keystroke.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            return;
            default:
                DropDownAutoComplete dropDownAutoComplete = (DropDownAutoComplete) this.owner;
                // Stores the raw query on the owner before testing it, so later update calls in
                // this branch see the new text.
                boolean isEmpty = TextUtils.isEmpty(dropDownAutoComplete.userQuery = dropDownAutoComplete.queryTextView.getText());
                dropDownAutoComplete.updateSubmitButton(!isEmpty);
                // The voice button stays GONE unless it is enabled, the view is expanded and the
                // query is empty; in that one case the go button is hidden and the voice button
                // shown in its place.
                int i = View.GONE;
                if (dropDownAutoComplete.voiceButtonEnabled && !dropDownAutoComplete.iconified) {
                    if (isEmpty) {
                        dropDownAutoComplete.goButton.setVisibility(View.GONE);
                        i = View.VISIBLE;
                    }
                }
                dropDownAutoComplete.voiceButton.setVisibility(i);
                dropDownAutoComplete.updateCloseButton();
                dropDownAutoComplete.updateSubmitArea();
                // The query listener is told only when the text differs from the last reported
                // value, e.g. after "a" typing "ab" reports "ab" once, and a repeat call with "ab"
                // reports nothing.
                if (dropDownAutoComplete.queryTextListener != null && !TextUtils.equals(s, dropDownAutoComplete.oldQueryText)) {
                    dropDownAutoComplete.queryTextListener.onQueryTextChange(s.toString());
                }
                // Updated after the comparison, and even when no listener is set, so the next
                // change is compared with this text.
                dropDownAutoComplete.oldQueryText = s.toString();
                return;
        }
    }
}
