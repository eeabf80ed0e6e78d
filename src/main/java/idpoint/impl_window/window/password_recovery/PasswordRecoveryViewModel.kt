package idpoint.impl_window.window.password_recovery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import assembly.AppUseCaseAssembler
import http.ResponseCallback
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
import recovery.SendingCode
import recoveryflow.CandidateStatus
import recoveryflow.CodeStage
import recoveryflow.CompletionState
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
     * Rebuilt on every step. Only the latest instance is kept open.
     */
    var support: CustomerRow? = null
        private set

    val passwordRecoveryStep: LiveData<PasswordRecoveryStep> = MutableLiveData()

    init {
        (this.entryState as? PasswordRecoveryFlow)?.flow?.apply {
            // The current uiState is applied right after registering, so support and the LiveData
            // reflect a flow that is already in progress.
            stateListener = FunctionRef(1, this@PasswordRecoveryViewModel, PasswordRecoveryViewModel::class.java,
                "updatePasswordRecoveryStep", "updatePasswordRecoveryStep(Lapp/auth2/AuthState;)V", 0, 0)
            updatePasswordRecoveryStep(uiState)
        }
    }

    private fun updatePasswordRecoveryStep(
        step: PasswordRecoveryStep,
    ) {
        // The previous support is closed before it is replaced. onCleared closes the last one.
        support?.close()

        support = when (step) {
            is Code -> {
                // Tooltip support exists only when the step has autoinformer data. The cast throws
                // if the assembler is not an AppUseCaseAssembler.
                val tooltipSupport = step.autoinformer?.let { autoinformerInfo ->
                    (assembler as AppUseCaseAssembler).createTooltipSupport(tooltipData = autoinformerInfo)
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
            Ready.INSTANCE -> {
                ReadyAnimation(
                    ReadyAnimationModel(),
                )
            }
            else -> null
        }

        (passwordRecoveryStep as MutableLiveData<PasswordRecoveryStep>).value = step
    }

    fun passwordRecoveryCommand(
        command: AuthEvent,
    ): Unit? {
        // Returns null only when the entry state is not a PasswordRecoveryFlow. Any other command
        // returns Unit, even when it is ignored.
        val recoveryFlow = entryState as? PasswordRecoveryFlow ?: return null
        val flow = recoveryFlow.flow
        when (command) {
            is SendCode -> {
                val codeSender = flow.codeSender
                val code = command.code
                // Only the WAIT stage sends. A repeated SendCode while sending is ignored.
                if (codeSender.stage == CodeStage.WAIT) {
                    val onDocumentLoaded = { document: Any? ->
                        codeSender.onConfirmationDocument(code, document)
                    }
                    val documentLoader = codeSender.documentLoader
                    // The response callback needs the task handle, so the handle is declared first
                    // and assigned from enqueue's result.
                    lateinit var task: AutoCloseable
                    val client = documentLoader.services.client()
                    task = client.transport.executor.enqueue(
                        ServiceRequest("GET", "password-recovery/confirmation-document", null),
                        ResponseCallback(
                            { response: Any? ->
                                documentLoader.onResponse(task, response, onDocumentLoaded, code)
                            },
                            17,
                            { body: Any? -> body },
                        ),
                    )
                    // The task is stored and the stage moved to SEND before listeners hear
                    // SendingCode.
                    documentLoader.task = task
                    codeSender.stage = CodeStage.SEND
                    codeSender.listener?.invoke(SendingCode)
                }
            }
            is Authenticate -> {
                flow.authentication.authenticate(command.experience)
            }
            RetryAuthentication -> {
                flow.authentication.retry()
            }
            is CandidateCommand -> {
                flow.candidates.codeSender.handle(command.command)
            }
            RetryCandidate -> {
                val candidates = flow.candidates
                // Retry is allowed only after a failure. The status is cleared before restarting.
                if (candidates.status == CandidateStatus.FAILURE) {
                    candidates.status = null
                    candidates.restart()
                }
            }
            Complete -> {
                val completion = flow.completion
                // Only READY moves to COMPLETE, so the listener receives true at most once.
                if (completion.state == CompletionState.READY) {
                    completion.state = CompletionState.COMPLETE
                    completion.listener?.invoke(true)
                }
            }
            Exit -> {
                val candidates = flow.candidates
                // After a failure, every listener is detached before its task is cancelled, so
                // cancellation cannot call back into stale listeners. The status listener is saved
                // first, so it can still be told null after cleanup.
                if (candidates.status == CandidateStatus.FAILURE) {
                    val statusListener = candidates.statusListener
                    candidates.status = null
                    candidates.statusListener = null
                    val codeSender = candidates.codeSender
                    codeSender.confirmation = null
                    codeSender.stage = null
                    codeSender.listener = null
                    codeSender.codeTask.cancel()
                    val uploader = candidates.uploader
                    uploader.progressListener = null
                    uploader.resultListener = null
                    uploader.uploadTask.cancel()
                    uploader.downloadTask.cancel()
                    val passportReader = candidates.passportReader
                    passportReader.stepListener = null
                    passportReader.errorListener = null
                    passportReader.resultListener = null
                    passportReader.readTask.cancel()
                    passportReader.checkTask.cancel()
                    passportReader.authTask.cancel()
                    candidates.input.reset()
                    statusListener?.invoke(null)
                }
                // Guards against finishing the flow twice.
                if (!flow.finished) {
                    flow.finish()
                }
            }
        }
        return Unit
    }

    override fun onCleared() {
        support?.close()
    }
}
