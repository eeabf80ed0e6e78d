/*
 * Builds a login form from one fixed item list: a hint message, login input, password input,
 * warning message, and continue and cancel buttons, with separators between them. The form keeps
 * its two fields in step with optional TextInputModel objects supplied by the caller. setLogin and
 * setPassword push a model's text and invalid flag into the field, while the LoginAction and
 * DispatchLambda listeners wired in the constructor feed edits back and recompute the continue
 * button. submitCredentials passes the login and password pair to requisitesInputHandler only when
 * getAvailabledLoginAndPassword finds both texts non-empty and neither field's visible value true.
 * setConsumerEmail rewrites the hint with a masked address.
 */
package app.login;

import app.callbacks2.DispatchLambda;
import app.form.ButtonBehaviorAndItem;
import app.form.ButtonItem;
import app.form.ButtonState;
import app.form.CandidateState;
import app.form.FormItem;
import app.form.InputFieldOptionsAndItem;
import app.form.InputItem;
import app.form.ItemListView;
import app.form.MessageAlignment;
import app.form.MessageItem;
import app.form.MessageStyle;
import app.form.MessageStyleAndItem;
import app.form.PasswordItem;
import app.form.PasswordState;
import app.form.PlainButtonItem;
import app.form.SeparatorItem;
import app.selection.TextInputModel;
import app.selection.YesNo;
import kotlin.text.StringsKt;
import Ia.f_2;
import request.Action;
import request.Callback;

import android.content.Context;

import java.util.Arrays;

public final class LoginDialog extends ItemListView {

    /**
     * Caller-supplied login model, or null. setLogin passes login == null to the field's enabled,
     * and LoginAction copies the field text into it when it is non-null.
     */
    public TextInputModel login;

    public TextInputModel password;

    /**
     * Login input state; a true visible value makes getAvailabledLoginAndPassword return null,
     * which keeps continue disabled.
     */
    public final PasswordState loginField;

    public final PasswordState passwordField;

    public final CandidateState warningField;

    public final CandidateState hintField;

    public final ButtonState continueButton;

    /**
     * Receives the pair from submitCredentials; while it is null, submitting only clears focus.
     */
    public Callback requisitesInputHandler;

    /**
     * Invoked by LoginAction code 3; when null, cancel does nothing.
     */
    public Action cancelHandler;

    public String consumerEmail;

    public LoginDialog(Context activity) {
        super((Context) activity);

        PasswordState loginField = new PasswordState();
        loginField.errors.i("Имя учетной записи");
        this.loginField = loginField;

        PasswordState passwordField = new PasswordState();
        passwordField.errors.i("Пароль");
        this.passwordField = passwordField;

        this.warningField = new CandidateState();

        CandidateState hintField = new CandidateState();
        hintField.candidates.i("Для работы с системой ЭДО введите имя учетной записи и пароль, направленный вам на электронную почту");
        this.hintField = hintField;

        ButtonState continueButton = new ButtonState();
        continueButton.label.i("Продолжить");
        this.continueButton = continueButton;

        ButtonState cancelButton = new ButtonState();
        cancelButton.label.i("Отмена");

        MessageItem hintItem = new MessageItem(new MessageStyleAndItem(MessageStyle.TITLE, MessageAlignment.CENTER, this.hintField));
        InputItem loginItem = new InputItem(new InputFieldOptionsAndItem(this.loginField));
        PasswordItem passwordItem = new PasswordItem(this.passwordField);
        MessageItem warningItem = new MessageItem(new MessageStyleAndItem(MessageStyle.ALERT, MessageAlignment.CENTER, this.warningField));
        ButtonItem continueButtonItem = new ButtonItem(this.continueButton);
        PlainButtonItem cancelButtonItem = new PlainButtonItem(new ButtonBehaviorAndItem(YesNo.YES, cancelButton));
        SeparatorItem separatorItem = SeparatorItem.a;

        // The same separatorItem object is placed at four positions in the list.
        this.setItems(new FormItem[]{separatorItem, hintItem, loginItem, passwordItem, warningItem, separatorItem, continueButtonItem, separatorItem, cancelButtonItem, separatorItem} );
        this.loginField.enabled.i(true);
        // The LoginAction codes pick branches: 0 syncs the login text, 1 moves focus to the
        // password field, 2 syncs the password text, and 3 cancels.
        this.loginField.clickListener = new LoginAction(this, 0);
        this.loginField.focusListener = new LoginAction(this, 1);
        this.passwordField.enabled.i(true);
        this.passwordField.clickListener = new LoginAction(this, 2);

        // The password field's focus listener and the continue button's click listener both target
        // the method named doEnter through DispatchLambda.
        this.passwordField.focusListener = new DispatchLambda(0, this, LoginDialog.class, "doEnter", "doEnter()V", 0, 25);
        this.continueButton.clickListener = new DispatchLambda(0,this, LoginDialog.class, "doEnter", "doEnter()V", 0, 26);
        cancelButton.clickListener = new LoginAction(this, 3);
        this.setFocusedItem(this.loginField);
        // Runs after all listeners are attached, so the continue button's initial disabled value
        // matches the fields as constructed.
        this.updateContinueButton();
    }

    /**
     * Static and takes the dialog explicitly. It does nothing when no complete pair exists;
     * otherwise it clears focus before checking the handler, so focus is cleared even when
     * requisitesInputHandler is null.
     */
    public static final void submitCredentials(LoginDialog dialog) {
        f_2 availableLoginAndPassword = dialog.getAvailabledLoginAndPassword();
        if (availableLoginAndPassword != null) {
            dialog.setFocusedItem(null);
            Callback requisitesInputHandler = dialog.requisitesInputHandler;
            if (requisitesInputHandler != null) {
                requisitesInputHandler.h(availableLoginAndPassword);
            }
        }

    }

    /**
     * Returns null unless both visible values are false and both texts are non-null and non-empty.
     * For example, login "a" with password "" maps the empty password to null and returns null at
     * the second check. The visible values are cast to Boolean, so a non-Boolean value would throw
     * ClassCastException.
     */
    private final f_2 getAvailabledLoginAndPassword() {
        PasswordState loginField = this.loginField;
        f_2 result = null;
        if (!(Boolean)loginField.visible.getNonNullValue()) {
            PasswordState passwordField = this.passwordField;
            if (!(Boolean) passwordField.visible.getNonNullValue()) {
                String login = (String)loginField.text.d();
                if (login != null) {
                    CharSequence text = login;
                    login = text.length() == 0 ? null : login;
                } else {
                    login = null;
                }

                if (login == null) {
                    return null;
                }

                String password = (String)passwordField.text.d();
                if (password != null) {
                    CharSequence text = password;
                    password = text.length() == 0 ? null : password;
                } else {
                    password = null;
                }

                if (password == null) {
                    return null;
                }

                result = new f_2(login, password);
            }
        }

        return result;
    }

    /**
     * Rebuilds the pair on each call; disabled is true exactly when getAvailabledLoginAndPassword
     * returns null, and that result is passed to continueButton.disabled.
     */
    public final void updateContinueButton() {
        ButtonState continueButton = this.continueButton;
        boolean disabled = true;
        if (this.getAvailabledLoginAndPassword() != null) {
            disabled = false;
        }

        continueButton.disabled.i(disabled);
    }

    public final TextInputModel getLogin() {
        return this.login;
    }

    public final TextInputModel getPassword() {
        return this.password;
    }

    /**
     * Converts whatever CharSequence the warning state holds into a String, or returns null when
     * it holds none.
     */
    public final String getWarning() {
        CharSequence text = (CharSequence) warningField.candidates.d();
        return text != null ? text.toString() : null;
    }

    public final Callback getRequisitesInputHandler() {
        return this.requisitesInputHandler;
    }

    public final Action getCancelHandler() {
        return this.cancelHandler;
    }

    public final String getConsumerEmail() {
        return this.consumerEmail;
    }

    /**
     * Steps run in this order: store the model, pass login == null to enabled, pass the model's
     * invalid flag to visible, then load the text (an empty string for a null model or null text)
     * and update continue. For an invalid model, visible is true, so that update already finds no
     * pair; focus is then cleared, and both the field text and the model text are emptied.
     */
    public final void setLogin(final TextInputModel login) {
        this.login = login;
        PasswordState loginField = this.loginField;
        loginField.enabled.i(login == null);
        TextInputModel loginModel = this.login;
        loginField.visible.i(loginModel != null && loginModel.invalid);
        loginModel = this.login;
        String text;
        if (loginModel == null || (text = loginModel.text) == null) {
            text = "";
        }
        loginField.text.i(text);
        this.updateContinueButton();

        if ((Boolean) loginField.visible.getNonNullValue()) {
            this.setFocusedItem(null);
        }

        // Clearing happens after the continue update, so an invalid model's stale text is dropped
        // from the field and from the model itself.
        if (this.login != null && this.login.invalid) {
            loginField.text.i("");
            loginModel = this.login;
            if (loginModel != null) {
                loginModel.text = null;
            }
        }
    }

    /**
     * Mirrors setLogin for the password field and model, with the same step order and the same
     * clearing of an invalid model's text.
     */
    public final void setPassword(final TextInputModel password) {
        this.password = password;
        PasswordState passwordField = this.passwordField;
        passwordField.enabled.i(password == null);
        TextInputModel passwordModel = this.password;
        passwordField.visible.i(passwordModel != null && passwordModel.invalid);
        passwordModel = this.password;
        String text;
        if (passwordModel == null || (text = passwordModel.text) == null) {
            text = "";
        }
        passwordField.text.i(text);
        this.updateContinueButton();

        if ((Boolean) passwordField.visible.getNonNullValue()) {
            this.setFocusedItem(null);
        }

        if (this.password != null && this.password.invalid) {
            passwordField.text.i("");
            passwordModel = this.password;
            if (passwordModel != null) {
                passwordModel.text = null;
            }
        }
    }

    public final void setWarning(String warning) {
        this.warningField.candidates.i(warning);
    }

    public final void setRequisitesInputHandler(final Callback requisitesInputHandler) {
        this.requisitesInputHandler = requisitesInputHandler;
    }

    public final void setCancelHandler(final Action cancelHandler) {
        this.cancelHandler = cancelHandler;
    }

    /**
     * Stores the unmasked address and rebuilds the hint. A non-null address, masked or not, is
     * appended to the base hint text through %s; a null address restores the base text alone.
     */
    public final void setConsumerEmail(String consumerEmail) {
        this.consumerEmail = consumerEmail;
        CandidateState hintField = this.hintField;
        String s;
        if (consumerEmail != null) {
            // masks the address between its first character and the '@' (or its last character)
            int index = StringsKt.indexOf((CharSequence) consumerEmail, '@', 0, false);
            Integer atIndex = index;
            // A negative index means no '@' was found, so end falls back to the last index of the email.
            if (index < 0) {
                atIndex = null;
            }

            int end;
            if (atIndex != null) {
                end = atIndex;
            } else {
                end = StringsKt.getLastIndex(consumerEmail);
            }

            // For "abcd@host", '@' is at 4, so end is 4 and three '*' replace indices 1 to 3,
            // giving "a***@host". With no '@', "abcd" uses end 3 and gives "a**d". When end is 1
            // or less, nothing is masked: "a@b" stays as is, and an empty address (last index -1)
            // is appended empty.
            if (1 < end) {
                final char[] v = new char[end - 1];
                for (int i = 0; i < v.length; ++i) {
                    v[i] = '*';
                }

                consumerEmail = StringsKt.replaceRange(consumerEmail, 1, end, (CharSequence) new String(v)).toString();
            }

            s = String.format("Для работы с системой ЭДО введите имя учетной записи и пароль, направленный вам на электронную почту %s", Arrays.copyOf(new Object[]{consumerEmail},1));
        } else {
            s = "Для работы с системой ЭДО введите имя учетной записи и пароль, направленный вам на электронную почту";
        }
        hintField.candidates.i(s);
    }
}
