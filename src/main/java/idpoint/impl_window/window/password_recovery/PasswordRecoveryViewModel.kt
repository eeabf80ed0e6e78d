/*
 * Drives the password recovery screen from a PasswordRecoveryFlow entry state. In init,
 * updatePasswordRecoveryStep is registered as the flow's state listener and the current uiState is
 * replayed through it. Each AuthState is then published as LiveData together with a matching UI
 * model kept in support. The previous support is closed before each replacement and again in
 * onCleared. Screen commands come back through passwordRecoveryCommand, which either hands them to
 * the flow's sessions and controllers or changes the flow's state directly after checking its
 * current stage.
 */
package idpoint.impl_window.window.password_recovery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks2.AuthenticationKind as AppUseCaseAssembler
import app.callbacks3.RequestCallback as ResponseCallback
import app.callbacks3.ResponseParser
import app.auth.flow.ContinuationTask
import app.auth5.RegistrationCallback
import app.coroutine.ResultHolder
import auth.recovery.SessionHandle
import idpoint.impl_window.common.common.EntryUseCaseViewModel
import app.util4.toFileState
import app.password2.PasswordCandidate as PasswordCandidateModel
import app.recovery2.PasswordRecoveryFlow
import app.auth2.AuthEvent
import app.auth2.Authenticate
import app.auth2.CandidateCommand
import app.auth2.CandidateState
import app.auth2.Code
import recovery.Complete
import recovery.Exit
import app.auth2.AuthState as PasswordRecoveryStep
import app.auth2.Ready
import app.auth.flow.FunctionRef
import recovery.RetryAuthentication
import recovery.RetryCandidate
import app.auth2.SendCode
import app.auth2.CodeChecking as SendingCode
import app.auth.flow.RecoveryStatus as CandidateStatus
import app.auth.flow.StepState as CodeStage
import app.auth.flow.LoadState as CompletionState
import app.auth.flow.EventForwarder
import app.auth.DownloadJob
import app.auth.ResourceHolder
import app.auth.SecretKeySession
import app.drm2.DrmResourceHolder
import app.drm2.DrmSession
import auth.recovery.PasswordRecoveryJob
import ui.passwordrecovery.CodeInput
import ui.passwordrecovery.CustomerRow
import ui.passwordrecovery.InputCandidate
import ui.passwordrecovery.CandidateHolder
import ui.passwordrecovery.ReadyAnimation
import app.selection.AutoInformer
import app.selection.ReadyAnimationModel
import app.selection.TextInputModel
import app.request2.ServiceRequest
import app.document2.EmptyPasswordState
import app.document2.PasswordStatusState as EnteredPasswordState
import app.document2.EmptyMarker as EntryAssembler
import app.document2.RegistrationIdentificationState as EntryState
import app.document2.PasswordCandidate
import app.document2.ProcessingState

internal class PasswordRecoveryViewModel(
    assembler: EntryAssembler,
    entryState: EntryState?,
) : EntryUseCaseViewModel(assembler, entryState) {

    /**
     * Assigned only inside this class, and null when the current step has no UI model.
     */
    var support: CustomerRow? = null
        private set

    val passwordRecoveryStep: LiveData<PasswordRecoveryStep> = MutableLiveData()

    init {
        (this.entryState as? PasswordRecoveryFlow)?.flow?.apply {
            // The name and signature strings describe updatePasswordRecoveryStep(AuthState), so
            // they have to change together with that method.
            stateListener = FunctionRef(1, this@PasswordRecoveryViewModel, PasswordRecoveryViewModel::class.java,
                "updatePasswordRecoveryStep", "updatePasswordRecoveryStep(Lapp/auth2/AuthState;)V", 0, 0)
            updatePasswordRecoveryStep(uiState)
        }
    }

    private fun updatePasswordRecoveryStep(
        step: PasswordRecoveryStep,
    ) {
        // Closing first keeps at most one support open at a time.
        support?.close()

        support = when (step) {
            is Code -> {
                // A tooltip support is made only when the step carries autoinformer data;
                // otherwise AutoInformer receives null.
                val tooltipSupport = step.autoinformer?.let { autoinformerInfo ->
                    (assembler as AppUseCaseAssembler).createTooltipSupport(autoinformerInfo)
                }
                CodeInput(
                    TextInputModel(
                        step.code,
                        step.isCodeInvalid,
                    ),
                    AutoInformer(
                        tooltipSupport,
                    ),
                )
            }
            is CandidateState -> when (val state = step.candidateState) {
                is EmptyPasswordState -> {
                    // All three input states build the same InputCandidate from their part. Only a
                    // PasswordCandidate shows the chosen password, and any other candidate state
                    // leaves support null.
                    InputCandidate(
                        state.part.toFileState(),
                    )
                }
                is EnteredPasswordState -> {
                    InputCandidate(
                        state.part.toFileState(),
                    )
                }
                is ProcessingState -> {
                    InputCandidate(
                        state.part.toFileState(),
                    )
                }
                is PasswordCandidate -> {
                    CandidateHolder(
                        PasswordCandidateModel(
                            state.password,
                        ),
                    )
                }
                else -> null
            }
            // Ready is matched against its single instance. Any other step type gets no support
            // but is still published below.
            Ready.INSTANCE -> {
                ReadyAnimation(
                    ReadyAnimationModel(),
                )
            }
            else -> null
        }

        (passwordRecoveryStep as MutableLiveData<PasswordRecoveryStep>).value = step
    }

    /**
     * Returns null only when the entry state is not a PasswordRecoveryFlow. Every command
     * otherwise returns Unit, whether or not its stage check let it act.
     */
    fun passwordRecoveryCommand(
        command: AuthEvent,
    ): Unit? {
        val recoveryFlow = entryState as? PasswordRecoveryFlow ?: return null
        val flow = recoveryFlow.flow
        when (command) {
            is SendCode -> {
                val codeSender = flow.connection
                val code = command.code
                // Sending is allowed only from WAIT. Afterwards the state is SEND, so a repeated
                // SendCode in that state does nothing.
                if (codeSender.state == CodeStage.WAIT) {
                    // The outcome of the code (a PasswordResult) goes to the code step's
                    // continuation (ContinuationTask kind 0), with the code for a retry.
                    val onDocumentLoaded = ContinuationTask(codeSender, code, 0)
                    // The code step's session: the recovery code sending (variant 0's secondary).
                    val documentLoader = codeSender.secondary as SessionHandle
                    // The response callback needs the task handle, so the holder is made first
                    // and filled from execute's result. With the confirmation document's id
                    // (ResponseParser kind 6) the session's default RegistrationCallback puts the
                    // code to that document (RequestTask run18).
                    val task = ResultHolder()
                    task.value = documentLoader.provider.requests().passwordRecoveryRequests.dispatcher.execute(
                        ServiceRequest("GET", "password-recovery/confirmation-document", null),
                        ResponseCallback(
                            RegistrationCallback(documentLoader, task, onDocumentLoaded, code, 7),
                            17,
                            ResponseParser(6),
                        ),
                    )
                    // The handle returned by execute becomes the session's resource. The state
                    // then moves to SEND, and the pending forwarder, if set, receives SendingCode.
                    documentLoader.resource = task.value as AutoCloseable?
                    codeSender.state = CodeStage.SEND
                    (codeSender.pending as EventForwarder?)?.invoke(SendingCode.INSTANCE)
                }
            }
            is Authenticate -> {
                // Authentication results and authentication retries go straight to the password
                // session, with no stage check here.
                flow.passwordSession.handleAuthResponse(command.experience)
            }
            RetryAuthentication -> {
                flow.passwordSession.reportError()
            }
            is CandidateCommand -> {
                flow.tokenController.sessionController.handleCommand(command.command)
            }
            RetryCandidate -> {
                // RetryCandidate acts only when the controller's status is FAILURE, and it clears
                // the status to null before calling start again.
                val candidates = flow.tokenController
                if (candidates.status == CandidateStatus.FAILURE) {
                    candidates.status = null
                    candidates.start()
                }
            }
            Complete -> {
                val completion = flow.tokenHandler
                // Completion happens once: from READY it moves to COMPLETE and sends true to the
                // stage forwarder. In any other state, Complete does nothing.
                if (completion.sink == CompletionState.READY) {
                    completion.sink = CompletionState.COMPLETE
                    (completion.stage as EventForwarder?)?.invoke(true)
                }
            }
            Exit -> {
                val candidates = flow.tokenController
                // After a FAILURE, Exit tears the candidate controller down. The result callback
                // is saved first, then the status and callback are cleared. Next, each
                // sub-controller's fields are nulled and its jobs cancelled, and the storage is
                // reset. Last of all, the saved callback receives null.
                if (candidates.status == CandidateStatus.FAILURE) {
                    val statusListener = candidates.resultCallback
                    candidates.status = null
                    candidates.resultCallback = null
                    val codeSender = candidates.sessionController
                    codeSender.tertiary = null
                    codeSender.state = null
                    codeSender.quaternary = null
                    (codeSender.primary as DrmResourceHolder).cancel()
                    val uploader = candidates.dataController
                    uploader.status = null
                    uploader.log = null
                    (uploader.worker as DrmSession).cancel()
                    (uploader.dispatcher as PasswordRecoveryJob).cancel()
                    val passportReader = candidates.keyController
                    passportReader.listener = null
                    passportReader.pending = null
                    passportReader.requestData = null
                    (passportReader.session as DownloadJob).cancel()
                    (passportReader.stage as SecretKeySession).cancel()
                    (passportReader.handler as ResourceHolder).cancel()
                    candidates.storage.reset()
                    statusListener?.invoke(null)
                }
                // The session is closed whether or not the teardown above ran, but only while the
                // flow is not busy.
                if (!flow.busy) {
                    flow.closeSession()
                }
            }
        }
        return Unit
    }

    /**
     * Closes whichever support the last step created.
     */
    override fun onCleared() {
        support?.close()
    }
}
