/*
 * Exposes a registration flow to the UI and carries the user's commands back into it. When the
 * inherited entryState is a RegistrationFlow, init registers handlers on its components for step
 * and wizard changes and feeds them the current values at once, so both LiveData fields start
 * filled. updateStep works out a SupportState for each step before publishing the step.
 * registrationCommand passes each RegistrationCommand to the step object that owns it. Most
 * branches act only in one expected stage, so a command that arrives in any other stage does
 * nothing. The password branch moves a TokenState machine forward one stage per subcommand.
 */
package idpoint.impl_window.window.registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.document2.ConfirmPasswordInput
import app.document2.ConfirmedPassword
import app.document2.GeneratePasswordRequest
import app.document2.PasswordEntry
import app.document2.SubmitPasswordState
import app.document2.ConfirmationState
import app.document2.EmptyMarker
import app.document2.EmptyPasswordState
import app.document2.RegistrationIdentificationState as EntryUseCase
import app.document2.PasswordCandidate as GeneratedPasswordState
import app.document2.OpenTokenState
import app.document2.Part
import app.document2.PasswordInput
import auth.state2.PasswordInvalid
import app.document2.PasswordStatusState as PasswordReentry
import app.document2.PasswordValidationError
import app.document2.ProcessingState
import app.document2.ReenterPasswordState
import registration.AuthStep
import registration.FlowStage
import androidx.lifecycle.Observer as Listener
import registration.TokenState
import registration.CertificateState
import auth.state2.Authenticate
import registration.ViewStage
import app.util4.DateFormats
import app.util4.toFileState
import app.password2.PasswordCandidate
import app.request2.IssuingSubstep
import app.request2.ServiceRequest
import app.ui.util.mapResultDefault
import auth.state2.AcceptAgreementEvent
import auth.state2.AgreementAcceptedCommand
import auth.state2.Identify as BackCommand
import auth.state2.CancelRegistrationCommand
import auth.state2.CandidateState
import auth.state2.CandidateSubcommand
import auth.state2.ClearErrorCommand
import auth.state2.ClearTokenCommand
import auth.state2.FinishRegistration
import auth.state2.GuidesStep
import auth.state2.Identification
import auth.state2.NextWizardStep
import auth.state2.ReadyCommand
import auth.state2.RegistrationCommand
import auth.state2.RegistrationStep
import auth.state2.RepeatAuthentication
import auth.state2.RetryCommand
import auth.state2.TokenReadyEvent
import auth.state2.TokenCreation as TokenRequestState
import auth.state2.UpdateWizard
import auth.state2.Viewing
import idpoint.impl_window.common.common.EntryUseCaseViewModel
import app.selection.LockedButtonModel
import app.selection.ReadyAnimationModel
import O8.GuidesAcceptingState
import O8.IdentificationState
import O8.InputCandidateState
import O8.ReadyAnimationState
import O8.ReceiptAutoCandidateState
import O8.SupportState
import app.util5.TaskUtils
import app.util5.toInfoResult
import registrationflow.RegistrationFlow
import app.callback2.WizardPresentation
import app.presentation.bridge.ScreenActionHandler
import registration.SessionCallback
import registration.StepHandler
import registration.TokenCallback
import app.crypto.task.PasswordCryptoTask
import app.crypto.task.CryptoTask
import app.media.ProviderRequest
import app.download.DownloadHandle
import app.cache2.ResourceGuardA
import app.cache2.ResourceGuardB
import app.request3.LifecycleForwarder
import app.request3.DiagnosticReporter
import app.auth5.ActionHandler

/**
 * Both constructor arguments go straight to EntryUseCaseViewModel. Every flow lookup below goes
 * through the inherited entryState, so the class does nothing unless that is a RegistrationFlow.
 */
class RegistrationViewModel(assembler: EmptyMarker, useCaseState: EntryUseCase?) :
    EntryUseCaseViewModel(assembler, useCaseState) {

    /**
     * Typed as read-only LiveData but created as MutableLiveData, so updateStep can cast it back
     * and set it. That setValue call is allowed only on the main thread.
     */
    val registrationStep: LiveData<RegistrationStep> = MutableLiveData<RegistrationStep>()
    /**
     * Nothing in this class assigns it directly. It changes only through the handler installed in
     * init, including when the UpdateWizard branch invokes statusListener.
     */
    val registrationWizard: LiveData<WizardPresentation> = MutableLiveData<WizardPresentation>()

    /**
     * A helper model for the step now published, or null when the step needs none. updateStep
     * replaces it on every call, so it never stays behind from a previous step.
     */
    @JvmField var support: SupportState? = null

    /**
     * Both checks cast the same entryState, so either both subscriptions are made or neither is.
     * Without a RegistrationFlow, the two LiveData fields never get a value.
     */
    init {
        val stepFlow = entryState as? RegistrationFlow
        if (stepFlow != null) {
            // A callable handle bound to this instance's updateStep. Stored as
            // components.listener, it lets the flow push each new RegistrationStep into this
            // class.
            val updateStep = ScreenActionHandler(1, this, RegistrationViewModel::class.java, "updateStep",
                "updateStep(Lauth/state2/RegistrationStep;)V", 0, 5)
            val components = stepFlow.components
            components.listener = updateStep
            // Pushes the state the flow already holds. Without this call, registrationStep and
            // support would stay empty until the flow's next change.
            updateStep.invoke(components.currentState)
        }
        val wizardFlow = entryState as? RegistrationFlow
        if (wizardFlow != null) {
            // ActionHandler kind 4 sets registrationWizard.
            val update = ActionHandler(4, this)
            val components = wizardFlow.components
            // Same pattern as the step listener. registrationCommand's UpdateWizard branch also
            // calls statusListener, so both paths update the wizard in the same way.
            components.statusListener = update
            update.invoke(components.workflowState)
        }
    }

    /**
     * Maps each step type to its helper model. For example, Identification whose state is
     * PasswordInvalid gives IdentificationState built from the invalid password, and any other
     * Identification gives null.
     */
    fun updateStep(command: RegistrationStep) {
        val result: SupportState? = if (command is Identification) {
            val state = command.state
            val fileState = if (state is PasswordInvalid) {
                state.invalidPassword.toFileState()
            } else {
                null
            }
            fileState?.let { IdentificationState(it) }
        } else if (command is GuidesStep) {
            // Only the Viewing substep gets a model, which is a locked button. Every other guides
            // substep leaves support null.
            val lockedButtonModel = if (command.substep is Viewing) {
                val model = LockedButtonModel()
                model.isLocked = true
                model
            } else {
                null
            }
            lockedButtonModel?.let { GuidesAcceptingState(it) }
        } else if (command is CandidateState) {
            val candidate = command.state
            // Empty, re-entry and processing candidate states all map to the same
            // InputCandidateState, built from their part. Only the screen type that observers read
            // from registrationStep tells them apart.
            if (candidate is EmptyPasswordState) {
                InputCandidateState(candidate.part.toFileState())
            } else if (candidate is PasswordReentry) {
                InputCandidateState(candidate.part.toFileState())
            } else if (candidate is ProcessingState) {
                InputCandidateState(candidate.part.toFileState())
            } else if (candidate is GeneratedPasswordState) {
                // The generated state is wrapped into app.password2.PasswordCandidate, a different
                // type from the app.document2 PasswordCandidate imported here as
                // GeneratedPasswordState.
                val passwordCandidate = PasswordCandidate(candidate.password)
                ReceiptAutoCandidateState(passwordCandidate)
            } else {
                null
            }
        } else if (command is ReadyCommand) {
            // Each ReadyCommand creates a new animation model, so publishing it again starts from
            // a fresh model.
            val readyAnimationModel = ReadyAnimationModel()
            ReadyAnimationState(readyAnimationModel)
        } else {
            null
        }
        // support is set before the LiveData value, so an observer woken by registrationStep
        // already reads the matching support.
        support = result
        (registrationStep as MutableLiveData<RegistrationStep>).value = command
    }

    /**
     * Returns null when entryState is not a RegistrationFlow, and Unit otherwise, including when a
     * guard causes the command to be ignored.
     */
    fun registrationCommand(command: RegistrationCommand): Unit? {
        val components = (entryState as? RegistrationFlow)?.components ?: return null

        when (command) {
            // Guarded by VIEWING and moved to ACCEPTING further down, so a repeated accept command
            // sends no second request.
            AgreementAcceptedCommand -> {
                val agreementStep = components.tlsStep

                if (agreementStep.pending == ViewStage.VIEWING) {
                    agreementStep.logger.logInfo("Регистрация: пользователь принял соглашения, отправка информации о принятии соглашений на сервер")

                    // The lifecycle manager is marked accepted before the server request goes out,
                    // not when the response arrives.
                    val lifecycleManager = (agreementStep.handler as LifecycleForwarder).lifecycleManager
                    lifecycleManager.setAgreementAccepted(true)

                    val regTask = agreementStep.task as DownloadHandle

                    // The time is read once on the device, and the request carries it formatted by
                    // DateFormats.dateFormat as date_agreement.
                    val now = System.currentTimeMillis()
                    val lambda: (Any?) -> Unit = { result -> agreementStep.onAgreementSent(result) }
                    // listener captures request before it is assigned. The response must therefore
                    // arrive after execute has returned, because reading it earlier would throw
                    // UninitializedPropertyAccessException.
                    lateinit var request: AutoCloseable

                    val network = regTask.providerHandle.requestController

                    val listener: (Any?) -> Unit = { result -> regTask.onRequestFinished(request, result, lambda) }
                    val compatBase = network.accountServiceRequests
                    // The request body: agreement set to true plus the formatted acceptance date.
                    val resultShareMap = mapOf("agreement" to true, "date_agreement" to DateFormats.dateFormat.format(now))
                    // Sent as a POST to the licence-agreement endpoint through the account service
                    // dispatcher.
                    val serviceRequest = ServiceRequest("POST", "licence-agreement", resultShareMap)
                    // The answer goes on as the Result that onAgreementSent reads (any 2xx is a success).
                    request = compatBase.dispatcher.execute(serviceRequest) { response ->
                        listener(mapResultDefault<Any>(response as IssuingSubstep, null))
                    }
                    // The download handle keeps the running request as its resource, so it is the
                    // handle that holds the request.
                    regTask.resource = request
                    agreementStep.pending = ViewStage.ACCEPTING
                    // The event is sent after pending has become ACCEPTING, so the step handler
                    // already sees the new stage.
                    val stepListener = agreementStep.listener as StepHandler?
                    stepListener?.h(AcceptAgreementEvent)
                }
            }
            is CandidateSubcommand -> {
                // The password step; its state field is the TokenState that each subcommand below
                // checks and advances.
                val passwordStep = components.stepD

                val inputPassword = command.subcommand
                // Moves INFO to INPUT_PASSWORD. EmptyPasswordState(null) shows the input with no
                // validation error attached.
                if (inputPassword == SubmitPasswordState.INSTANCE) {
                    if (passwordStep.state == TokenState.INFO) {
                        (passwordStep.logger as DiagnosticReporter).logInfo("Регистрация: ожидание ввода пользовательского пароля для создания токена")
                        passwordStep.state = TokenState.INPUT_PASSWORD

                        val creationListener = passwordStep.handler as StepHandler?
                        creationListener?.h(
                            CandidateState(EmptyPasswordState(null))
                        )
                    }
                } else if (inputPassword is PasswordEntry) {
                    if (passwordStep.state == TokenState.INPUT_PASSWORD) {
                        // The check uses String.length, which counts UTF-16 units. For example, 7
                        // gives TOO_SHORT, 33 gives TOO_LONG, and 8 to 32 are accepted. A rejected
                        // entry leaves the state at INPUT_PASSWORD.
                        val password1 = inputPassword.password
                        // A user password must be 8 to 32 characters long
                        if (password1.length < 8) {
                            val invalidPassword = Part(password1, PasswordValidationError.TOO_SHORT)
                            val listener1 = passwordStep.handler as StepHandler?
                            if (listener1 != null) {
                                listener1.h(
                                    CandidateState(EmptyPasswordState(invalidPassword))
                                )
                            }
                        } else if (password1.length > 32) {
                            val invalidPassword = Part(password1, PasswordValidationError.TOO_LONG)
                            val listener1 = passwordStep.handler as StepHandler?
                            if (listener1 != null) {
                                listener1.h(
                                    CandidateState(EmptyPasswordState(invalidPassword))
                                )
                            }
                        } else {
                            // The first entry is kept in status so the confirmation branch can
                            // compare against it.
                            passwordStep.status = password1
                            passwordStep.state = TokenState.CONFIRM_PASSWORD

                            val listener1 = passwordStep.handler as StepHandler?
                            if (listener1 != null) {
                                listener1.h(
                                    CandidateState(PasswordReentry(null))
                                )
                            }
                        }
                    }
                } else if (inputPassword is ConfirmPasswordInput) {
                    if (passwordStep.state == TokenState.CONFIRM_PASSWORD) {
                        val password1 = passwordStep.status as String?
                        val password2 = inputPassword.password
                        // Uses structural String equality. A mismatch keeps CONFIRM_PASSWORD and
                        // reports DONT_MATCH with the second entry.
                        if (password2 != password1) {
                            val invalidPassword = Part(password2, PasswordValidationError.DONT_MATCH)
                            val listener1 = passwordStep.handler as StepHandler?
                            if (listener1 != null) {
                                listener1.h(
                                    CandidateState(PasswordReentry(invalidPassword))
                                )
                            }
                        } else {
                            // status is cleared once both entries match, so the step no longer
                            // holds the password while the token is being created.
                            passwordStep.status = null
                            (passwordStep.logger as DiagnosticReporter).logInfo("Регистрация: создание токена с пользовательским паролем")

                            // The user-password path creates the token through the worker field.
                            // The generated-password path uses pending instead.
                            val certFlow = passwordStep.worker as ResourceGuardB
                            // TokenCallback kind 0 handles the result of creating the token.
                            val callback = TokenCallback(passwordStep, password2, 0)
                            // job is the box createToken reads the handle from once the token is
                            // made; the handle goes in right after launch.
                            val job = kotlin.jvm.internal.Ref.ObjectRef<AutoCloseable?>()

                            // createToken gets the password, the job box and the callback. Launch
                            // runs it through the runManager.
                            val lambda = { certFlow.createToken(password2, job, callback) }
                            val compatBase = TaskUtils.launch(certFlow.runManager, lambda, 1)
                            // The handle is stored in job and in certFlow.resource only after
                            // launch returns, which is why it travels in a box and not as a value.
                            job.element = compatBase
                            certFlow.resource = compatBase

                            // The step is set to CREATE_TOKEN after the task is launched.
                            // TokenRequestState gets true only in the generated-password branch.
                            passwordStep.state = TokenState.CREATE_TOKEN

                            val listener3 = passwordStep.handler as StepHandler?
                            if (listener3 != null) {
                                listener3.h(
                                    TokenRequestState(false)
                                )
                            }
                        }
                    }
                } else if (inputPassword == ReenterPasswordState.INSTANCE) {
                    val currentStage2 = passwordStep.state
                    // Re-entry is allowed from CONFIRM_PASSWORD, RECEPTION or CHECKING. It clears
                    // any stored password and goes back to an empty INPUT_PASSWORD screen.
                    if (currentStage2 == TokenState.CONFIRM_PASSWORD || currentStage2 == TokenState.RECEPTION || currentStage2 == TokenState.CHECKING) {
                        passwordStep.status = null
                        (passwordStep.logger as DiagnosticReporter).logInfo("Регистрация: ввод нового пароля-кандидата")
                        passwordStep.state = TokenState.INPUT_PASSWORD

                        val listener1 = passwordStep.handler as StepHandler?
                        if (listener1 != null) {
                            val emptyPasswordState = EmptyPasswordState(null)
                            listener1.h(
                                CandidateState(emptyPasswordState)
                            )
                        }
                    }
                } else if (inputPassword is GeneratePasswordRequest) {
                    // A generated password may be requested only from INPUT_PASSWORD.
                    if (passwordStep.state != TokenState.INPUT_PASSWORD) return Unit
                    (passwordStep.logger as DiagnosticReporter).logInfo("Регистрация: создание токена с автоматически сгененрированным паролем")

                    // Here the token creator comes from pending as ResourceGuardA, and createToken
                    // takes no password because the creator makes one.
                    val certFlow = passwordStep.pending as ResourceGuardA
                    // The result goes to onGeneratedTokenCreated rather than to a TokenCallback.
                    val callback: (Any?) -> Unit = { result -> passwordStep.onGeneratedTokenCreated(result) }
                    val job = kotlin.jvm.internal.Ref.ObjectRef<AutoCloseable?>()

                    // The same box as in the user-password branch: the handle goes in once launch
                    // has returned.
                    val lambda = { certFlow.createToken(job, callback) }
                    // Same launch and handle-storing order as the user-password branch.
                    val compatBase = TaskUtils.launch(certFlow.runManager, lambda, 1)
                    job.element = compatBase
                    certFlow.resource = compatBase

                    passwordStep.state = TokenState.CREATE_TOKEN

                    val listener3 = passwordStep.handler as StepHandler?
                    if (listener3 != null) {
                        listener3.h(
                            TokenRequestState(true)
                        )
                    }
                } else if (inputPassword is ConfirmationState) {
                    // RECEPTION moves to CONFIRMATION and shows the password held in status. The
                    // non-null assertion throws NullPointerException if status is null in this
                    // stage.
                    if (passwordStep.state == TokenState.RECEPTION) {
                        val password1 = passwordStep.status as String?
                        passwordStep.state = TokenState.CONFIRMATION

                        val listener1 = passwordStep.handler as StepHandler?
                        if (listener1 != null) {
                            listener1.h(
                                CandidateState(OpenTokenState(password1!!))
                            )
                        }
                    }
                } else if (inputPassword is ConfirmedPassword) {
                    // CONFIRMATION moves to CHECKING. ProcessingState(null) shows the processing
                    // screen with no error part.
                    if (passwordStep.state == TokenState.CONFIRMATION) {
                        passwordStep.state = TokenState.CHECKING

                        val listener = passwordStep.handler as StepHandler?
                        listener?.h(CandidateState(ProcessingState(null)))
                    }
                } else {
                    // Only OpenTokenState is left to handle. Any other subcommand type throws
                    // NoWhenBranchMatchedException instead of being ignored.
                    if (inputPassword !is OpenTokenState) {
                        throw NoWhenBranchMatchedException()
                    }

                    // CHECKING moves to OPEN_SESSION. The password comes from the command, not
                    // from status.
                    if (passwordStep.state == TokenState.CHECKING) {
                        (passwordStep.logger as DiagnosticReporter).logInfo("Регистрация: открытие токена новым сгенерированным паролем")
                        val writer = passwordStep.channel as PasswordCryptoTask

                        val password1 = inputPassword.password
                        // TokenCallback kind 1 handles the result of opening the token.
                        val opened = TokenCallback(passwordStep, password1, 1)
                        // The crypto task runs with the password, and its result goes into the
                        // TokenCallback built just above.
                        writer.execute(password1) { result -> opened.invoke(result) }

                        passwordStep.state = TokenState.OPEN_SESSION

                        val listener1 = passwordStep.handler as StepHandler?
                        listener1?.h(TokenRequestState(false))
                    }
                }
            }
            // The authentication step (loginStep) takes the chosen method, and after a failure
            // starts again from fetching the methods.
            is Authenticate -> {
                // The command's experience value is passed straight on; this class does not check
                // the step's stage here.
                val registrationController = components.loginStep
                registrationController.handleAuthResponse(command.experience)
            }
            RepeatAuthentication.INSTANCE -> {
                val corePassMapper = components.loginStep
                corePassMapper.reportError()
            }
            // RegistrationCommandAction sends this from the error screens: the flow starts over.
            RetryCommand -> components.restart()
            ClearErrorCommand -> {
                val clearStep = components.stepA

                // An error is cleared only while the stage (certificates) is ERROR. It is reset
                // before restarting.
                if (clearStep.certificates == FlowStage.ERROR) {
                    clearStep.certificates = null
                    clearStep.handleAuthToken()
                }
            }
            ClearTokenCommand -> {
                val tokenStep = components.stepC

                // Same rule for the TLS certificate request step, using pending.
                if (tokenStep.pending == CertificateState.ERROR) {
                    tokenStep.pending = null
                    tokenStep.notifyInfoRequested()
                }
            }
            is BackCommand -> {
                // Acts only in the PASSWORD stage. It starts the password crypto task with the
                // command's value, then moves to TOKEN and announces TokenReadyEvent.
                val session = components.stepB

                val providerStage = command.password
                if (session.callback == AuthStep.PASSWORD) {
                    val writer = session.session as PasswordCryptoTask
                    // SessionCallback kind 0 receives the crypto result for this session step.
                    writer.execute(providerStage, SessionCallback(session, 0))

                    session.callback = AuthStep.TOKEN

                    val listener2 = session.service as StepHandler?
                    listener2?.h(TokenReadyEvent)
                }
            }
            // Cancellation acts only in DISPLAY_ENVIRONMENT_INFO. It clears the stage and the
            // stored action before cancelling the provider request and both crypto tasks.
            CancelRegistrationCommand -> {
                val session = components.stepB

                if (session.callback == AuthStep.DISPLAY_ENVIRONMENT_INFO) {
                    // The stored action is read before listener is nulled and is run last, after
                    // all three cancellations.
                    val pendingAction = session.listener as (() -> Any?)?
                    session.callback = null
                    session.listener = null

                    (session.input as ProviderRequest).cancel()
                    (session.worker as CryptoTask).cancel()
                    (session.session as PasswordCryptoTask).cancel()

                    if (pendingAction != null) {
                        pendingAction.invoke()
                    }
                }
            }
            is UpdateWizard -> {
                // The wizard step decides between restarting and completing, based on the state
                // stored just below.
                val session = components.workflowStep

                val freezableState = command.wizard

                // The converted state replaces components.workflowState first. The listener then
                // receives the same value, and registrationWizard is updated from it.
                val applicableWorkflowState = freezableState.toInfoResult()
                components.workflowState = applicableWorkflowState
                val applyLayoutChange = components.statusListener
                applyLayoutChange?.invoke(applicableWorkflowState)

                // Read after the assignment above, so the branch follows the new state. A non-null
                // currentStep restarts the wizard with the new workflows, and null completes it.
                val stringBase = components.workflowState.currentStep
                val steps = freezableState.workflows

                if (stringBase != null) {
                    session.restartWizard(steps)
                } else {
                    session.completeWizard(steps)
                }
            }
            NextWizardStep -> {
                // The workflow step moves the wizard on; no stage guard is checked in this class.
                val accountEditor = components.workflowStep
                accountEditor.finishWizard()
            }
            // Ends the registration as the wizard's end actions do (WorkflowAction kinds 1 and 7).
            FinishRegistration -> components.contextKey.invoke(true)
            else -> throw NoWhenBranchMatchedException()
        }
        // Reached by every branch that neither returns early nor throws, including guarded
        // branches that changed nothing.
        return Unit
    }
}
