/*
 * Password confirmation screen: a password field, an alert line for warnings, an annotation with a
 * link, and a continue button. Continue is enabled only when getAvailablePassword returns text,
 * which needs the field's visible flag to be false and the text length accepted by the default
 * hash parameters. Typing reaches PasswordActions id 0, which syncs the model and clears the flag;
 * the focus listener and the continue button both call submitPassword, which hands the password to
 * passwordInputHandler. setPassword loads a TextInputModel, and when the model is marked invalid
 * it raises the flag and clears the text.
 */
package app.password2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;

import androidx.lifecycle.D_2;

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

import app.flow.NonNullLiveData;

import app.selection.TextInputModel;

import app.util5.KeyEventCompat;
import app.util5.ParcelAndBundleUtils;

public final class ConfirmPasswordScreen extends ItemListView implements TitleProvider {

    /**
     * Current model; setPassword enables the field only when this is null.
     */
    public TextInputModel password;

    public Function1 passwordInputHandler;

    public Function0 rejectPasswordHandler;

    /**
     * Field state; its visible flag marks the current text as rejected and blocks submission.
     */
    public final PasswordState state;

    /**
     * Backs the alert line; getWarning and setWarning read and write its candidates value.
     */
    public final CandidateState warningItem;

    public final ButtonState continueButton;

    public ConfirmPasswordScreen(Context context) {
        super(context);
        PasswordState passwordState = new PasswordState();
        passwordState.errors.i("\u041f\u0430\u0440\u043e\u043b\u044c");
        this.state = passwordState;
        this.warningItem = new CandidateState();
        CandidateState annotation = new CandidateState();
        annotation.candidates.i(KeyEventCompat.htmlLinksToSpans("\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435 \u043f\u0430\u0440\u043e\u043b\u044c \u0438\u043b\u0438 <a href=\"change_password\">\u043f\u0440\u0438\u0434\u0443\u043c\u0430\u0439\u0442\u0435\u00a0\u0434\u0440\u0443\u0433\u043e\u0439</a>"));
        ButtonState button = new ButtonState();
        button.label.i("\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c");
        this.continueButton = button;
        FormItem[] items = new FormItem[7];
        SeparatorItem separator = SeparatorItem.INSTANCE;
        items[0] = separator;
        items[1] = new PasswordItem(this.state);
        items[2] = new MessageItem(new MessageStyleAndItem(MessageStyle.ALERT, MessageAlignment.CENTER, this.warningItem));
        items[3] = new MessageItem(new MessageStyleAndItem(MessageStyle.ANNOTATION, MessageAlignment.NORMAL, annotation));
        items[4] = separator;
        items[5] = new ButtonItem(this.continueButton);
        items[6] = separator;
        this.setItems(items);
        // The field starts with enabled false; setPassword sets it true only when given a null
        // model.
        Boolean disabled = Boolean.FALSE;
        this.state.enabled.i(disabled);
        // Listeners map to PasswordActions ids: 0 for text changes, 1 for focus, 2 for the
        // continue button.
        this.state.clickListener = new PasswordActions(this, 0);
        this.state.focusListener = new PasswordActions(this, 1);
        this.continueButton.clickListener = new PasswordActions(this, 2);
        // Taps on the annotation's link go to PasswordLinkHandler with id 0.
        annotation.selectionListener = new PasswordLinkHandler(0, this);
        this.setFocusedItem(this.state);
        // Sets the initial button state; with no text yet, continue starts disabled.
        this.updateContinueEnabled();
    }

    /**
     * Returns null if the visible flag is set, the text is null, or its length is not allowed; for
     * example, text "abc" with the flag false is returned only if allowsLength(3) is true.
     */
    private final String getAvailablePassword() {
        PasswordState state = this.state;
        if (!(Boolean) state.visible.getNonNullValue()) {
            String str = (String) state.text.d();
            if (str != null && ParcelAndBundleUtils.defaultHashParams().allowsLength(str.length())) {
                return str;
            }
        }
        return null;
    }

    public final void updateContinueEnabled() {
        // The button is disabled exactly when no password is available.
        this.continueButton.disabled.i(this.getAvailablePassword() == null);
    }

    /**
     * Does nothing without an available password; otherwise clears focus before calling the
     * handler, which may be null.
     */
    public final void submitPassword() {
        String password = this.getAvailablePassword();
        if (password != null) {
            this.setFocusedItem(null);
            Function1 callback = this.passwordInputHandler;
            if (callback != null) {
                callback.invoke(password);
            }
        }
    }

    public final TextInputModel getPassword() {
        return this.password;
    }

    public final Function1 getPasswordInputHandler() {
        return this.passwordInputHandler;
    }

    public final Function0 getRejectPasswordHandler() {
        return this.rejectPasswordHandler;
    }

    @Override
    public String getTitle() {
        return "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435 \u043f\u0430\u0440\u043e\u043b\u044f";
    }

    public final String getWarning() {
        CharSequence sequence = (CharSequence) this.warningItem.candidates.d();
        if (sequence != null) {
            return sequence.toString();
        }
        return null;
    }

    /**
     * Order matters: the flag and text are written and the button recomputed before the rejected
     * text is cleared, so for an invalid model holding "x" the flag is already true and continue
     * stays disabled after the text is erased.
     */
    public final void setPassword(TextInputModel value) {
        this.password = value;
        PasswordState state = this.state;
        state.enabled.i(value == null);
        TextInputModel current = this.password;
        Boolean invalid = current != null && current.invalid;
        NonNullLiveData visible = state.visible;
        visible.i(invalid);
        D_2 text = state.text;
        TextInputModel withText = this.password;
        text.i(withText != null ? withText.text : null);
        this.updateContinueEnabled();
        // A rejected password also drops focus from the field.
        if ((Boolean) visible.getNonNullValue()) {
            this.setFocusedItem(null);
        }
        TextInputModel rejected = this.password;
        // A rejected password is cleared from the field and the model
        if (rejected != null && rejected.invalid) {
            text.i(null);
            TextInputModel model = this.password;
            if (model != null) {
                model.text = null;
            }
        }
    }

    public final void setPasswordInputHandler(Function1 value) {
        this.passwordInputHandler = value;
    }

    public final void setRejectPasswordHandler(Function0 value) {
        this.rejectPasswordHandler = value;
    }

    /**
     * Writes the warning and recomputes the continue button state.
     */
    public final void setWarning(String value) {
        this.warningItem.candidates.i(value);
        this.updateContinueEnabled();
    }
}
