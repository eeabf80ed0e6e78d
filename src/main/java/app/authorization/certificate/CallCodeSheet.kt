/*
 * Collects a code typed into a numeric field and passes it to codeInputHandler once it matches the
 * field's template. Its rows are built once in init around state objects that the setters and
 * helpers below then write to. scheduleAutoinform, run from init and setCodeInputing, updates the
 * continue button and, when that button is hidden, delivers the code after a lifecycle-bound wait
 * or at once; focus changes and the continue button deliver directly through deliverAvailableCode.
 * An optional AutoInformer drives the listen-by-phone control through updateAutoinformerState.
 */
package app.authorization.certificate

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.form.ButtonItem
import app.form.ButtonState
import app.form.CandidateState
import app.form.DelayedControlAvailability
import app.form.DelayedControlItem
import app.form.DelayedControlState
import app.form.ItemListView
import app.form.MessageAlignment
import app.form.MessageItem
import app.form.MessageStyle
import app.form.MessageStyleAndItem
import app.form.NumericFieldOptionsAndItem
import app.form.NumericItem
import app.form.PasswordState
import app.form.SeparatorItem
import app.selection.AutoInformer
import app.selection.TextInputModel
import app.selection.Releasable
import app.util5.htmlLinksToSpans
import app.util5.isDigitsMatchingTemplate
import app.util5.launchLifecycleJob
import app.state2.AutoinformerDone
import app.state2.AutoinformerIdle
import app.state2.AutoinformerState
import app.state2.AvailableState
import idpoint.impl_window.common.common.PresentationContextHost

/**
 * Плоский список: информация, поле ввода СМС-кода, сообщение о предупреждении, прослушивание кода по телефону, кнопка продолжения, текст подсказки.
 */
class CallCodeSheet(context: Context) : ItemListView(context) {
    fun getCodeInputing() =  codeInputing

    /**
     * A non-null model disables the field, and its invalid flag sets codeState.visible, which
     * availabledCode treats as a block, so an invalid model's text is never delivered. The !! runs
     * only after the inProgress check, so it cannot throw. A null model sets the text to empty.
     */
    fun setCodeInputing(codeInputing: TextInputModel?) {
        this.codeInputing = codeInputing

        val inProgress = codeInputing != null
        codeState.enabled.value = !inProgress
        codeState.visible.value = inProgress && codeInputing!!.invalid
        val code: String = codeInputing?.text ?: ""
        codeState.text.value = code
        // The continue button is hidden (visible holds the hidden flag) while the code text is empty.
        continueState.visible.value = code.isEmpty()

        scheduleAutoinform()

        // Focus leaves the field whenever that blocking flag is set.
        if (codeState.visible.nonNullValue as Boolean) {
            setFocusedItem(null)
        }
    }

    fun getCodeInputHandler() = codeInputHandler

    fun setCodeInputHandler(codeInputHandler: ((String) -> Any?)?) {
        this.codeInputHandler = codeInputHandler
    }

    fun getCancelHandler() = cancelHandler

    fun setCancelHandler(cancelHandler: (() -> Any?)?) {
        this.cancelHandler = cancelHandler
    }

    /**
     * Closes the previous subscription first so at most one autoinformer updates the listen
     * control, and resets the control to idle before observing; a null argument leaves it idle.
     * Every emitted state must be an AutoinformerState, or the cast throws.
     */
    fun setAutoinformer(autoinformer: AutoInformer?) {
        autoinformerJob?.close()
        autoinformerJob = null
        updateAutoinformerState(AutoinformerIdle)

        if (autoinformer != null) {
            autoinformerJob = observe(autoinformer.state) { updateAutoinformerState(it as AutoinformerState) }
        }

        this.autoinformer = autoinformer
    }

    fun getInfo(): String? = infoState.description.value?.toString()
    fun getWarning(): String? = warningState.description.value?.toString()
    fun setInfo(info: String?) {
        infoState.description.value = info
    }
    fun setWarning(warning: String?) {
        warningState.description.value = warning
    }
    public override fun detachLifecycle() {
        super.detachLifecycle()
        pendingJob?.close()
    }

    // Member variables

    private val infoState = CandidateState()
    private val warningState = CandidateState()
    /**
     * availabledCode reads its text and visible flag; setCodeInputing and the field's listeners
     * write them.
     */
    @JvmField val codeState = PasswordState().apply {
        errors.setValue("СМС-код")
    }
    private val listenState = DelayedControlState().apply {
        visible.setValue(true)
        label.setValue("Прослушать код по телефону")
    }
    private val continueState = ButtonState().apply {
        label.setValue("Продолжить")
        visible.setValue(true)
    }

    /**
     * Set by scheduleAutoinform while a delayed delivery waits; cleared by cancelPendingJob or by
     * the job itself when it runs.
     */
    @JvmField var pendingJob: AutoCloseable? = null
    @JvmField var autoinformer: AutoInformer? = null
    private var autoinformerJob: AutoCloseable? = null

    init {
        val annotationState = CandidateState()
        // Requires the application to be a PresentationContextHost.
        (context.applicationContext as PresentationContextHost).presentationContext.configuration.texts.serviceNames
        (context.applicationContext as PresentationContextHost).presentationContext.configuration.texts.serviceNames
        annotationState.description.value = htmlLinksToSpans("Если номер телефона указан неверно, измените его на Госуслугах или используйте <a href=\"input_phone\">другой аккаунт ЕСИА</a>")

        // The entries wrap the same state objects that the setters and helpers below write to.
        setItems(arrayOf(
            SeparatorItem,
            MessageItem(MessageStyleAndItem(MessageStyle.TITLE, MessageAlignment.CENTER, infoState)),
            NumericItem(NumericFieldOptionsAndItem("X X X X X X X X", codeState)),
            MessageItem(MessageStyleAndItem(MessageStyle.ALERT, MessageAlignment.CENTER, warningState)),
            SeparatorItem,
            DelayedControlItem(listenState),
            SeparatorItem,
            ButtonItem(continueState),
            MessageItem(MessageStyleAndItem(MessageStyle.ANNOTATION, MessageAlignment.NORMAL, annotationState)),
            SeparatorItem
        ))

        codeState.enabled.value = true
        // The typed code goes to the model (OtherNumberAction mode 0); the annotation link goes to
        // the cancel handler. A focus change and the continue button both try to deliver the code.
        codeState.clickListener = OtherNumberAction(this, 0)
        codeState.focusListener = app.request.Action { deliverAvailableCode() }
        continueState.clickListener = app.request.Action { deliverAvailableCode() }
        annotationState.selectionListener = app.request.Callback { cancelHandler?.invoke() }
        listenState.clickListener = app.request.Action { autoinformer?.startInformerCall() }
        // Focus starts on the code field, then the continue button's disabled flag is computed for
        // the initial text.
        setFocusedItem(codeState)
        scheduleAutoinform()
    }

    /**
     * Yields the text only when the blocking flag is off, the text is non-null and it passes
     * isDigitsMatchingTemplate for the same template the field uses; null disables the continue
     * button and makes deliverAvailableCode do nothing.
     */
    private val availabledCode: String?
        get() {
            val code = codeState.text.value as String?
            return if (codeState.visible.nonNullValue as Boolean || code == null || !code.isDigitsMatchingTemplate("X X X X X X X X")) {
                null
            } else code
        }

    fun scheduleAutoinform() {
        // Closing any earlier job first means only the latest call's job stays scheduled.
        cancelPendingJob()

        // The button is disabled exactly when no complete code is available. The check below
        // therefore means the button is hidden and a code is ready.
        continueState.disabled.setValue(availabledCode == null)
        if (continueState.visible.nonNullValue as Boolean && !(continueState.disabled.nonNullValue as Boolean)) {
            val lifecycle = assignedLifecycleOwner?.lifecycle
            if (lifecycle != null && lifecycle.currentState != Lifecycle.State.DESTROYED) {
                // The job clears pendingJob before delivering, so the cancelPendingJob call in
                // deliverAvailableCode finds nothing to close. Without a live lifecycle there is
                // no wait and the code is delivered at once.
                val duration = 500L
                pendingJob = launchLifecycleJob(lifecycle, duration) {
                    pendingJob = null
                    deliverAvailableCode()
                }
                return
            }
            deliverAvailableCode()
        }
    }

    @JvmName("getDefaultConfirmationPadding")
    fun deliverAvailableCode() {
        // Cancelling first keeps a scheduled job from delivering again after a focus change or
        // button press has already delivered; with no available code nothing else happens.
        cancelPendingJob()

        val code = availabledCode
        if (code != null) {
            setFocusedItem(null)
            codeInputHandler?.invoke(code)
        }
    }

    fun cancelPendingJob() {
        pendingJob?.close()
        pendingJob = null
    }

    /**
     * Idle sets visible, disabled and call time 0; AvailableState clears visible, stays disabled
     * and passes its callTime; Done clears visible and enables the control. Any other
     * AutoinformerState subtype throws NoWhenBranchMatchedException.
     */
    fun updateAutoinformerState(state: AutoinformerState) {
        val visible: Boolean
        val enabled: Boolean
        val callTime: Long
        when (state) {
            AutoinformerIdle -> {
                visible = true
                enabled = false
                callTime = 0L
            }
            is AvailableState -> {
                visible = false
                enabled = false
                callTime = state.callTime
            }
            AutoinformerDone -> {
                visible = false
                enabled = true
                callTime = 0L
            }
            else -> throw NoWhenBranchMatchedException()
        }

        // The this. prefixes are needed because the locals visible and enabled shadow the
        // receiver's properties of the same names.
        with(listenState) {
            this.visible.value = visible
            this.enabled.value = enabled
            availability.setValue(DelayedControlAvailability(callTime, "Прослушивание кода будет доступно через\u00A0%s"))
        }
    }

    @JvmField var codeInputing: TextInputModel? = null
    private var codeInputHandler: ((String) -> Any?)? = null
    private var cancelHandler: (() -> Any?)? = null
}
