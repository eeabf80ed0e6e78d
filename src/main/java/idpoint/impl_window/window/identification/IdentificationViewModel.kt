/*
 * Bridges an identification session's step pipeline to the UI. The pipeline pushes each new
 * IdentificationStep into identificationStep, and UI commands come back through
 * identificationCommand. On construction the view model registers itself as the pipeline's view
 * and publishes the current state at once. Each command is checked against the AuthSession's
 * current FlowStep, then advances that step and emits the matching event, and the two recovery
 * commands also launch a POST request. Closing and cancelling reset the flow and report a final
 * status through its result callback.
 */
package idpoint.impl_window.window.identification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.workflow4.ContractorActions
import app.document2.EmptyMarker
import app.document2.RegistrationIdentificationState
import contracts.TokenMissing
import recovery.state.Cancel
import recovery.state.CloseEnvironmentInfo
import recovery.state.ConfirmPasswordRecovery
import recovery.state.Credential
import recovery.state.IdentificationRecoveryLaunching
import idpoint.domain_usecase.usecase.identification.IdentificationStep
import recovery.state.Identify
import recovery.state.PasswordState
import recovery.state.RecoverPassword
import recovery.state.RecoverTlsCertificate
import recovery.state.RecoveryPasswordConfirmation
import recovery.state.RecoveryPasswordLaunching
import recovery.state.TokenOpening
import idpoint.impl_window.common.common.EntryUseCaseViewModel
import auth.flow3.AuthSession
import auth.flow3.FlowStep
import app.auth.flow.FunctionRef
import auth.flow3.AuthStatus as IdentificationResult
import auth.flow3.RecoveryHandler
import kotlin.jvm.internal.Ref
import app.context.CombineOperation
import app.dispatch.PasswordInput
import app.dispatch.CandidateState as PasswordInputSupport
import auth.recovery.ResultCallback
import app.request2.ServiceRequest
import app.callbacks3.RequestCallback
import app.callbacks3.RequestHandler
import app.identification3.IdentificationSession
import app.selection.TextInputModel

class IdentificationViewModel(
    assembler: EmptyMarker,
    entryState: RegistrationIdentificationState?,
) : EntryUseCaseViewModel(assembler, entryState) {

    /**
     * Built only while the current step is a PasswordState, from its password text and invalid
     * flag; any other step sets it back to null.
     */
    var support: PasswordInputSupport? = null
        private set

    /**
     * Exposed read-only; only updateIdentificationStep writes it, by casting it back to
     * MutableLiveData.
     */
    val identificationStep: LiveData<IdentificationStep> = MutableLiveData()

    /**
     * If entryState is not an IdentificationSession or its pipeline is null, nothing is registered
     * and identificationStep stays without a value.
     */
    init {
        (this.entryState as? IdentificationSession)?.pipeline?.let {
            // Points the pipeline's view at updateIdentificationStep on this instance, so later
            // step changes arrive here.
            it.view = FunctionRef(1, this@IdentificationViewModel, IdentificationViewModel::class.java,
                "updateIdentificationStep", "updateIdentificationStep(Lidpoint/domain_usecase/usecase/identification/IdentificationStep;)V", 0, 0)
            // The current state must already be an IdentificationStep, or the cast throws.
            // Publishing it now covers any step reached before registration.
            updateIdentificationStep(it.state as IdentificationStep)
        }
    }

    /**
     * Uses LiveData.setValue, so calls are expected on the main thread.
     */
    private fun updateIdentificationStep(state: IdentificationStep) {
        support = (state as? PasswordState)?.let {
            PasswordInput(TextInputModel(it.password, it.isInvalidPassword))
        }

        (identificationStep as MutableLiveData<IdentificationStep>).value = state
    }

    fun identificationCommand(command: Credential) {
        // Commands are silently ignored when no pipeline is available.
        val session = (entryState as? IdentificationSession)?.pipeline ?: return
        val flow = session.tertiary as AuthSession

        when (command) {
            is Identify -> {
                val password = command.password
                // Each branch acts only in its expected step. For example, a second Identify after
                // the step became TOKEN_OPENING does nothing.
                if (flow.step == FlowStep.PASSWORD_INPUTING) {
                    flow.reporter.log("Идентификация: открытие токена пользовательским паролем")
                    // Starts opening the token with the entered password, then moves to
                    // TOKEN_OPENING and notifies listeners.
                    flow.registrationJob.execute(password, ContractorActions(flow, password))
                    flow.step = FlowStep.TOKEN_OPENING
                    flow.onEvent?.invoke(TokenOpening)
                }
            }
            RecoverTlsCertificate -> {
                // Both conditions are needed. Without certificate recovery the command is ignored
                // and the step stays TLSCERTIFICATE_NON_ACTIVE.
                if (flow.step == FlowStep.TLSCERTIFICATE_NON_ACTIVE && flow.certificateRecoveryAvailable) {
                    flow.reporter.log("Идентификация: инициирование восстановления tls-сертификата")
                    val recovery = flow.recoveryJob
                    val handler = RecoveryHandler(flow, 0)
                    // The holder is handed to the request handler before the task exists. It is
                    // filled once execute returns.
                    val taskRef = Ref.ObjectRef<AutoCloseable>()
                    val requests = recovery.providerSession.getRequestController()
                    val requestHandler = RequestHandler(recovery, taskRef, handler, 22)
                    val identificationRequests = requests.identificationRequests
                    val request = ServiceRequest("POST", "identification", null)
                    val parser = CombineOperation(19)
                    val callback = RequestCallback(requestHandler, 12, parser)
                    // The running request is kept so it can be cancelled later
                    val task = identificationRequests.dispatcher.execute(request, callback)
                    taskRef.element = task
                    recovery.activeRequest = task
                    flow.step = FlowStep.LAUNCH_IDENTIFICATION_RECOVERY
                    flow.onEvent?.invoke(IdentificationRecoveryLaunching)
                }
            }
            RecoverPassword -> {
                if (flow.step == FlowStep.PASSWORD_INPUTING) {
                    // Without stored credential requisites, TokenMissing is reported and the step
                    // stays PASSWORD_INPUTING.
                    if (flow.certStore.credentials?.requisites == null) {
                        flow.reporter.reportError(TokenMissing)
                        return
                    }
                    // Only asks for confirmation; the request itself is sent by
                    // ConfirmPasswordRecovery.
                    flow.step = FlowStep.RECOVERY_PASSWORD_CONFIRMATION
                    flow.onEvent?.invoke(RecoveryPasswordConfirmation)
                }
            }
            ConfirmPasswordRecovery -> {
                if (flow.step == FlowStep.RECOVERY_PASSWORD_CONFIRMATION) {
                    flow.reporter.log("Идентификация: инициирование восстановления пароля")
                    val recovery = flow.tokenService
                    val handler = RecoveryHandler(flow, 1)
                    val taskRef = Ref.ObjectRef<AutoCloseable>()
                    val requests = recovery.provider.getRequestController()
                    val resultCallback = ResultCallback(recovery, taskRef, handler, 0)
                    val passwordRecoveryRequests = requests.passwordRecoveryRequests
                    val request = ServiceRequest("POST", "password-recovery", null)
                    val parser = CombineOperation(21)
                    val callback = RequestCallback(resultCallback, 16, parser)
                    // The running request is kept so it can be cancelled later
                    val task = passwordRecoveryRequests.dispatcher.execute(request, callback)
                    taskRef.element = task
                    recovery.resource = task
                    flow.step = FlowStep.RECOVERY_PASSWORD_LAUNCHING
                    flow.onEvent?.invoke(RecoveryPasswordLaunching)
                }
            }
            CloseEnvironmentInfo -> {
                if (flow.step == FlowStep.DISPLAY_ENVIRONMENT_INFO) {
                    // Read before flow.reset(), so the callback invoked is the one held before
                    // resetting.
                    val onFinished = flow.onResult
                    flow.reset()
                    // The status is chosen after the reset from the lifecycle manager: IDENTIFIED
                    // if it reports identification, otherwise NEEDS_REGISTRATION.
                    val result = if (flow.environment.lifecycleManager.isIdentified()) {
                        IdentificationResult.IDENTIFIED
                    } else {
                        IdentificationResult.NEEDS_REGISTRATION
                    }
                    onFinished?.invoke(result)
                }
            }
            Cancel -> {
                val step = flow.step
                // Cancel is honoured only while a password is awaited or an inactive TLS
                // certificate is shown. In other steps, such as TOKEN_OPENING, it is ignored.
                if (step == FlowStep.PASSWORD_INPUTING || step == FlowStep.TLSCERTIFICATE_NON_ACTIVE) {
                    flow.reporter.log("Идентификация: отмена идентификации - логаут")
                    val onFinished = flow.onResult
                    flow.reset()
                    // The callback captured before the reset receives CANCELED.
                    onFinished?.invoke(IdentificationResult.CANCELED)
                }
            }
        }
    }
}
