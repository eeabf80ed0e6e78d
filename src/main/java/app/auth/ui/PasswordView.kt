/*
 * Builds a fixed list of form items for entering a password and keeps their states in step with an
 * input model, a lockout deadline and a warning text. A typed password reaches
 * passwordInputHandler through submitPassword only when availabledPassword yields a value. Setting
 * passwordInputingAvailability starts a countdown that re-runs every 250 ms on the attached
 * lifecycle and blocks entry until the deadline. attachLifecycle restarts that countdown and
 * listens for a logout fragment result, and detachLifecycle cancels both.
 */
package app.auth.ui

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import idpoint.impl_window.common.common.PresentationContextHost
import app.form.ButtonBehaviorAndItem
import app.form.ButtonItem
import app.form.ButtonState
import app.form.CandidateState
import app.form.ItemListView
import app.form.MessageAlignment
import app.form.MessageItem
import app.form.MessageStyle
import app.form.MessageStyleAndItem
import app.form.PasswordItem
import app.form.PasswordState
import app.form.PlainButtonItem
import app.form.SeparatorItem
import app.preview2.PreviewSource
import app.selection.TextInputModel
import app.selection.YesNo
import app.util4.getChildFragmentManagerOf
import app.util5.MiscUtils.formatDuration
import app.util5.htmlLinksToSpans
import app.util5.launchLifecycleJob
import app.util5.passwordLengthRange

public class PasswordView(context: Context) : ItemListView(context) {
	@JvmField val passwordState = PasswordState().apply {
		errors.value = "Пароль"
	}
	private val warningState = CandidateState()
	private val recoveryAvailableState = CandidateState().apply {
		val config = (context.applicationContext as PresentationContextHost)
			.applicationGraph().appComponent().config.value
		candidates.value = "Введите пароль, который вы создали при регистрации в приложении"
	}

	private val recoveryHintState = CandidateState().apply {
		candidates.value = "Введите пароль, который вы создали при регистрации в приложении. Если вы забыли пароль, воспользуйтесь <a href=\"recovery_password\">восстановлением пароля</a>".htmlLinksToSpans()
	}

	private val loginButton = ButtonState().apply {
		label.value = "Войти"
	}

	private val lockoutMessage = CandidateState()

	private val deleteDataButton = ButtonState().apply {
		label.value = "Удалить данные"
	}

	private val deleteDataMessage = CandidateState().apply {
		candidates.value = "Если забыли пароль, <a href=\"logout\">удалите данные</a> и зарегистрируйтесь заново. Пароль восстановить нельзя, так как он привязан только к приложению.".htmlLinksToSpans()
	}

	/**
	 * Yields null while the field is in its visible state (set from an invalid model), while entry
	 * is locked, or when the text length falls outside passwordLengthRange. Both updateLoginButton
	 * and submitPassword depend on this single check.
	 */
	private val availabledPassword: String?
		get() =
			if (!(passwordState.visible.nonNullValue as Boolean) && enterAvailabled)
				(passwordState.text.value as String?)?.takeIf { it.length in passwordLengthRange }
			else null

	public var password: TextInputModel? = null
		set(value) {
			field = value
			// Editing is enabled only while no model is assigned.
			passwordState.enabled.value = value == null
			passwordState.visible.value = value?.invalid ?: false
			passwordState.text.value = value?.text.orEmpty()
			updateLoginButton()
			// A field flagged invalid gives up focus.
			if (passwordState.visible.nonNullValue as Boolean) {
				setFocusedItem(null)
			}
			// The login button is updated before this step, and only then is an invalid password
			// wiped from both the field and the model, so the rejected text is not offered again.
			if (value != null && value.invalid) {
				passwordState.text.value = ""
				value.text = null
			}
		}

	public var passwordInputHandler: ((String) -> Unit)? = null
	public var needsLogoutHandler: (() -> Unit)? = null
	@JvmField var needsRecoveryPasswordHandler: request.Action? = null
	public var warning: String?
		get() = warningState.candidates.value?.toString()
		set(value) {
			// The delete-data controls depend on whether a warning exists, so they are recomputed
			// on every change.
			warningState.candidates.value = value
			updateDeleteDataState()
		}

	private var loadingJob: PreviewSource? = null

	public var passwordInputingAvailability: PasswordInputAvailability? = null
		set(value) {
			field = value
			// Each assignment first unlocks entry, clears the lockout text and closes any running
			// countdown job; a null value stops there.
			enterAvailabled = true
			lockoutMessage.candidates.value = null
			loadingJob?.close()
			loadingJob = null
			if (value == null) return
			startLockoutCountdown(value)
		}

	init {
		items = arrayOf(
			SeparatorItem,
			PasswordItem(passwordState),
			MessageItem(MessageStyleAndItem(MessageStyle.ALERT, MessageAlignment.CENTER, warningState)),
			MessageItem(MessageStyleAndItem(MessageStyle.ANNOTATION, MessageAlignment.CENTER, recoveryAvailableState)),
			MessageItem(MessageStyleAndItem(MessageStyle.ANNOTATION, MessageAlignment.NORMAL, recoveryHintState)),
			SeparatorItem,
			ButtonItem(loginButton),
			MessageItem(MessageStyleAndItem(MessageStyle.INFO, MessageAlignment.CENTER, lockoutMessage)),
			SeparatorItem,
			MessageItem(MessageStyleAndItem(MessageStyle.ANNOTATION, MessageAlignment.NORMAL, deleteDataMessage)),
			PlainButtonItem(ButtonBehaviorAndItem(YesNo.YES, deleteDataButton)),
			SeparatorItem,
		)
		passwordState.enabled.value = true
		// The typed password goes to the model (SubmitAction kind 0). Pressing enter, losing focus
		// and the login button all take the same path, which does nothing without an acceptable
		// password.
		passwordState.clickListener = SubmitAction(this, 0)
		passwordState.focusListener = app.request.Action {
			submitPassword()
			true
		}
		loginButton.clickListener = app.request.Action {
			submitPassword()
			true
		}
		// The recovery hint starts selected; setPasswordRecoveryAvailabled later selects either it
		// or recoveryAvailableState, never both.
		recoveryHintState.selected.value = true
		recoveryHintState.selectionListener = app.request.Callback {
			needsRecoveryPasswordHandler?.invoke()
			true
		}
		deleteDataMessage.selectionListener = app.request.Callback {
			needsLogoutHandler?.invoke()
			true
		}

		deleteDataButton.clickListener = app.request.Action {
			needsLogoutHandler?.invoke()
			true
		}
		updateDeleteDataState()
		setFocusedItem(passwordState)
		updateLoginButton()
	}

	// Declared after init: the login button state above is computed before input is allowed.
	private var enterAvailabled: Boolean = true
		set(value) {
			// Only a real change recomputes the login button, and the field must already hold the
			// new value because availabledPassword reads it.
			val oldValue = field
			if (oldValue == value) return
			field = value
			loginButton.disabled.value = availabledPassword == null
		}

	fun updateLoginButton() {
		loginButton.disabled.value = availabledPassword == null
	}

	fun submitPassword() {
		val newPassword = availabledPassword ?: return
		setFocusedItem(null)
		passwordInputHandler?.invoke(newPassword)
	}

	/**
	 * Example: a deadline 5000 ms ahead locks entry, shows formatDuration(5000) and schedules this
	 * same call 250 ms later; once the clock reaches the deadline, entry unlocks and the other
	 * message is shown.
	 */
	private fun startLockoutCountdown(value: PasswordInputAvailability) {
		val currentTime = System.currentTimeMillis()
		val deadline = value.time
		if (deadline <= currentTime) {
			enterAvailabled = true
			lockoutMessage.candidates.value = "При повторном вводе неверного пароля доступ к приложению будет временно заблокирован"
		} else {
			enterAvailabled = false
			lockoutMessage.candidates.value = "Повторно ввести пароль можно через\u00A0${formatDuration(deadline - currentTime)}"
			// With no lifecycle attached no rerun is scheduled, so the lock holds until
			// attachLifecycle calls this again.
			assignedLifecycleOwner?.lifecycle?.let {
				loadingJob = launchLifecycleJob(
					it,
					250L,
					{ startLockoutCountdown(value) },
				)
			}
		}
	}

	private fun updateDeleteDataState() {
		val warning = warningState.candidates.value
		// With a warning, the delete button is visible only while the recovery hint is selected,
		// and the delete-data message is selected only when the hint is not, so exactly one of the
		// two is offered.
		if (warning != null) {
			deleteDataButton.visible.value = recoveryHintState.selected.nonNullValue as Boolean
			deleteDataMessage.selected.value = !(recoveryHintState.selected.nonNullValue as Boolean)
		} else {
			deleteDataButton.visible.value = true
			deleteDataMessage.selected.value = true
		}
	}

	public fun setPasswordRecoveryAvailabled(available: Boolean) {
		recoveryAvailableState.selected.value = available
		recoveryHintState.selected.value = !available
		// The delete-data controls read the hint's selection, so they must be recomputed after it
		// changes.
		updateDeleteDataState()
	}

	override fun attachLifecycle(owner: LifecycleOwner) {
		super.attachLifecycle(owner)
		// A logout result from a child fragment takes the same handler as the delete-data link and
		// button.
		getChildFragmentManagerOf(this)?.setFragmentResultListener("LOGOUT_REQUEST", owner) { _, _ ->
			needsLogoutHandler?.invoke()
		}
		// A countdown set before attachment never scheduled its reruns, so it is started again
		// here.
		passwordInputingAvailability?.let(::startLockoutCountdown)
	}

	override fun detachLifecycle() {
		super.detachLifecycle()
		// Cancels the pending countdown step so it does not fire after the lifecycle is gone.
		loadingJob?.cancelRequest()
		getChildFragmentManagerOf(this)?.clearFragmentResultListener("LOGOUT_REQUEST")
	}
}
