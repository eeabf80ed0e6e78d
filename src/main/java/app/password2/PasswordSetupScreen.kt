/*
 * Builds a password-setup form as an item list: a password field, a centered alert message, two
 * annotation messages and a Continue button, divided by separators. The button's disabled flag is
 * recomputed through updateContinueState from availablePassword, after startup, setWarning and
 * setPassword. setPassword copies an external TextInputModel into the field state and wipes the
 * text of an invalid model after showing its error state. submitPassword passes a valid password
 * to the callback stored by setPasswordInputHandler.
 */
package app.password2

import android.content.Context
import idpoint.impl_window.common.common.PresentationContextHost
import app.events.TitleProvider
import app.form.ButtonItem
import app.form.ButtonState
import app.form.CandidateState
import app.form.FormItem
import app.form.ItemListView
import app.form.MessageAlignment
import app.form.MessageItem
import app.form.MessageStyle
import app.form.MessageStyleAndItem
import app.form.PasswordItem
import app.form.PasswordState
import app.form.SeparatorItem
import app.selection.TextInputModel
import app.util5.KeyEventCompat
import app.util5.ParcelAndBundleUtils
import request.Action
import request.Callback

class PasswordSetupScreen(context: Context) : ItemListView(context), TitleProvider {
    @JvmField val passwordState = PasswordState()
    private val warningState =
        CandidateState()
    private val continueState =
        ButtonState()
    @JvmField var password: TextInputModel? = null
    private var callback: Callback? = null
    private var focusCallback: Action? = null

    init {
        this.passwordState.errors.setValue("Пароль")

        val hintState = CandidateState()
        // The hint set here is overwritten below before the screen is shown, so only the later,
        // shorter text is displayed.
        hintState.candidates.setValue(
            KeyEventCompat.htmlLinksToSpans(
                "Придумайте надежный пароль для защиты ваших данных (длина пароля от 8 до 32 символов). Или воспользуйтесь <a href=\"generate_password\">генератором</a> для создания безопасного пароля."
            )
        )
        val rememberState = CandidateState()

        continueState.label.setValue("Продолжить")

        val passwordItem: FormItem = PasswordItem(
            this.passwordState
        )
        val alertStyleAndItem: MessageStyleAndItem = MessageStyleAndItem(
            MessageStyle.ALERT,
            MessageAlignment.CENTER,
            this.warningState
        )
        val alertItem: FormItem = MessageItem(
            alertStyleAndItem
        )
        val hintStyleAndItem: MessageStyleAndItem = MessageStyleAndItem(
            MessageStyle.ANNOTATION, MessageAlignment.NORMAL, hintState
        )
        val hintItem: FormItem = MessageItem(
            hintStyleAndItem
        )
        val rememberStyleAndItem: MessageStyleAndItem = MessageStyleAndItem(
            MessageStyle.ANNOTATION, MessageAlignment.NORMAL, rememberState
        )
        val rememberItem: FormItem = MessageItem(
            rememberStyleAndItem
        )
        val buttonItem: FormItem = ButtonItem(
            this.continueState
        )
        // Items are shown in array order; the single SeparatorItem object is reused in three
        // places.
        this.setItems(
            arrayOf<FormItem>(
                SeparatorItem,
                passwordItem, alertItem, hintItem, rememberItem,
                SeparatorItem,
                buttonItem,
                SeparatorItem
            )
        )
        // The field starts disabled; setPassword(null) is what enables it.
        this.passwordState.enabled.setValue(false)
        // The same callback class serves three events, told apart only by the integer argument 0,
        // 1 or 2.
        this.passwordState.clickListener =
            PasswordConfirmFallbackCallback(this, 0)
        this.passwordState.focusListener =
            PasswordConfirmFallbackCallback(this, 1)
        this.continueState.clickListener =
            PasswordConfirmFallbackCallback(this, 2)
        hintState.selectionListener = AuthAbortTask(2, this)
        // The configuration is only touched here; its value is not used.
        val host = getContext().applicationContext as PresentationContextHost
        host.appComponent().settingsRepository().state.config

        // This replaces the earlier hint; both texts use the same generate_password link target.
        hintState.candidates.setValue(
            KeyEventCompat.htmlLinksToSpans(
                "Придумайте пароль от 8 до 32 "
                        + "символов или <a href=\"generate_password\">сгенерируйте его</a>"
            )
        )
        val host1 = getContext().applicationContext as PresentationContextHost
        host1.appComponent().settingsRepository().state.config

        rememberState.candidates.setValue(
            "Запомните пароль. Он привязан только к приложению — восстановить его нельзя. Если забудете, придётся регистрироваться в приложении заново."
        )
        // Computed once at startup so the button matches the initial field contents before any
        // model is set.
        this.setFocusedItem(this.passwordState)
        this.updateContinueState()
    }

    private val availablePassword: String?
        get() {
            // When the visible flag is true, the result is null whatever the text is; setPassword
            // sets that flag for an invalid model, which blocks submission.
            if (!(passwordState.visible.getNonNullValue() as Boolean)) {
                val p = passwordState.text.getValue() as String?
                if (p != null && ParcelAndBundleUtils.defaultHashParams()
                        .isValidLength(p.length)
                ) {
                    return p
                }
            }

            return null
        }

    fun updateContinueState() {
        // The button is disabled exactly when availablePassword yields null.
        continueState.disabled.setValue(this.availablePassword == null)
    }

    fun submitPassword() {
        val password = this.availablePassword
        if (password != null) {
            // Focus is cleared before the callback runs; with no valid password or no callback,
            // nothing happens.
            this.setFocusedItem(null)
            val cb = callback
            if (cb != null) {
                cb.invoke(password)
            }
        }
    }


    override val title: String get() {
        return "Пароль"
    }

    fun getWarning(): String? {
        return warningState.candidates.getValue()?.toString()
    }

    fun setWarning(warning: String?) {
        this.warningState.candidates.setValue(warning)
        // Refreshes the button after every warning change, although availablePassword itself does
        // not read the warning.
        this.updateContinueState()
    }

    fun getPassword(): TextInputModel? {
        return password
    }

    fun setPassword(password: TextInputModel?) {
        this.password = password
        // A non-null model disables manual editing; passing null re-enables the field.
        this.passwordState.enabled.setValue(password == null)
        val hasError = password != null && password.invalid
        // The button is updated after visible and text are set, so an invalid model leaves it
        // disabled.
        passwordState.visible.setValue(hasError)
        passwordState.text.setValue(if (password == null) null else password.text)
        this.updateContinueState()
        // Focus is dropped only when the error flag was just set.
        if (passwordState.visible.getNonNullValue() as Boolean) {
            this.setFocusedItem(null)
        }
        // The text is cleared last, in both the field state and the caller's model, so the invalid
        // value is removed after the error state is applied.
        if (password != null && password.invalid) {
            passwordState.text.setValue(null)
            password.text = null
        }
    }

    fun getPasswordInputHandler(): Callback? {
        return callback
    }

    fun setPasswordInputHandler(callback: Callback?) {
        this.callback = callback
    }

    fun getGeneratePasswordHandler(): Action? {
        return focusCallback
    }

    fun setGeneratePasswordHandler(callback: Action?) {
        this.focusCallback = callback
    }
}
