/*
 * Builds a password confirmation form as a fixed list of items and keeps each item's
 * LiveData-backed state in step with an attached TextInputModel. setPassword and setWarning push
 * new values into the shared state objects, and both end by recomputing whether the continue
 * button is disabled. One availability check, getAvailablePassword, gates both that button and
 * submitPassword, which passes the entered text to passwordInputHandler. The field, the continue
 * button and the instruction link each report user actions back through callback objects created
 * with this view.
 */
package app.password2;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.events.TitleProvider;
import app.form.ButtonItem;
import app.form.ButtonState;
import app.form.CandidateState;
import app.form.FormItem;
import app.form.ItemListView;
import app.form.MessageAlignment;
import app.form.MessageItem;
import app.form.MessageStyle;
import app.form.MessageStyleAndItem;
import app.form.PasswordItem;
import app.form.PasswordState;
import app.form.SeparatorItem;
import app.selection.TextInputModel;
import app.util5.KeyEventCompat;
import app.util5.ParcelAndBundleUtils;
import request.Action;
import request.Callback;

public final class PasswordConfirmView extends ItemListView implements TitleProvider {
    public final ButtonState continueButton;
    /**
     * Shared with the PasswordItem and the callbacks; its visible and text values decide whether a
     * password is available.
     */
    public final PasswordState passwordForm = new PasswordState();
    public final CandidateState warningState;
    public Callback passwordInputHandler;
    public Action rejectPasswordHandler;
    public TextInputModel password;

    public PasswordConfirmView(final Context context) {
        super(context);
        this.warningState = new CandidateState();

        passwordForm.errors.setValue("Пароль");

        final CandidateState instructionState = new CandidateState();
        instructionState.candidates.setValue(
                KeyEventCompat.htmlLinksToSpans("Повторите пароль или <a href=\"change_password\">придумайте\u00A0другой</a>")
        );

        continueButton = new ButtonState();
        continueButton.label.setValue("Продолжить");

        final PasswordItem passwordItem = new PasswordItem(passwordForm);
        final MessageItem warningMessage = new MessageItem(new MessageStyleAndItem(MessageStyle.ALERT, MessageAlignment.CENTER, warningState));
        final MessageItem instructionMessage = new MessageItem(new MessageStyleAndItem(MessageStyle.ANNOTATION, MessageAlignment.NORMAL, instructionState));
        final ButtonItem continueButtonItem = new ButtonItem(continueButton);

        // The array order is the on-screen order, with separators at the start, before the button
        // and at the end.
        setItems(new FormItem[]{SeparatorItem.INSTANCE, passwordItem, warningMessage, instructionMessage, SeparatorItem.INSTANCE, continueButtonItem, SeparatorItem.INSTANCE});
        // The field starts disabled and becomes enabled only when setPassword is called with null.
        passwordForm.enabled.setValue(false);

        // All three listeners are the same callback class, told apart only by the integer passed
        // with this view.
        passwordForm.clickListener = new PasswordConfirmCallback(this, 0);
        passwordForm.focusListener = new PasswordConfirmCallback(this, 1);
        continueButton.clickListener = new PasswordConfirmCallback(this, 2);
        instructionState.selectionListener = new PasswordConfirmLinkHandler(1, this);

        setFocusedItem(passwordForm);
        // Run once here so the button's disabled flag matches the field's initial text before any
        // input.
        updateContinueButton();
    }

    public final TextInputModel getPassword() {
        return this.password;
    }

    public final Callback getPasswordInputHandler() {
        return this.passwordInputHandler;
    }

    public final Action getRejectPasswordHandler() {
        return this.rejectPasswordHandler;
    }

    @Override
    public String getTitle() {
        return "Подтверждение пароля";
    }

    public final String getWarning() {
        CharSequence value = (CharSequence) warningState.candidates.getValue();
        if (value != null) {
            return value.toString();
        } else {
            return null;
        }
    }

    public final void setPassword(final TextInputModel passwordState) {
        password = passwordState;
        // Any attached model disables the field, and setPassword(null) enables it again.
        passwordForm.enabled.setValue(password == null);
        // Only a non-null model marked invalid sets this, and while it is set getAvailablePassword
        // returns null, so the button stays disabled.
        passwordForm.visible.setValue(password != null && password.invalid);
        passwordForm.text.setValue(password != null ? password.text : null);
        updateContinueButton();
        if ((Boolean) passwordForm.visible.getNonNullValue()) {
            setFocusedItem(null);
        }
        // a rejected password is cleared so it has to be entered again
        if (password != null && password.invalid) {
            // Runs after updateContinueButton, which is harmless because the visible flag already
            // forces the button disabled.
            passwordForm.text.setValue(null);
            if (password != null) {
                password.text = null;
            }
        }
    }

    public final void setPasswordInputHandler(Callback callback) {
        passwordInputHandler = callback;
    }

    public final void setRejectPasswordHandler(Action action) {
        rejectPasswordHandler = action;
    }

    public final void setWarning(String str) {
        // The warning text is not part of the availability check, but the button is refreshed here
        // anyway.
        warningState.candidates.setValue(str);
        updateContinueButton();
    }

    private String getAvailablePassword() {
        // Returns the raw text only when the visible flag is false and the text's length passes
        // the default hash parameters' isValidLength; null text, a rejected length or a set flag
        // all give null.
        if ((Boolean) passwordForm.visible.getNonNullValue()) {
            return null;
        }
        String password = (String) passwordForm.text.getValue();
        if (password != null && ParcelAndBundleUtils.defaultHashParams().isValidLength(password.length())) {
            return password;
        }
        return null;
    }

    public final void updateContinueButton() {
        androidx.lifecycle.D_2 mutableLiveData = continueButton.disabled;
        // For example, with no text entered, getAvailablePassword returns null, so disabled
        // becomes true.
        mutableLiveData.setValue(getAvailablePassword() == null);
    }

    public final void submitPassword() {
        String availablePassword = getAvailablePassword();
        if (availablePassword != null) {
            // Focus is cleared before the handler runs, and if no handler is set, nothing is sent.
            setFocusedItem(null);
            Callback handler = passwordInputHandler;
            if (handler != null) {
                handler.invoke(availablePassword);
            }
        }
    }
}
