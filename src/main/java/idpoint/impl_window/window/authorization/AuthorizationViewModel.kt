/*
 * Bridges an authorization flow controller to the UI. It mirrors the controller's current step
 * into LiveData and turns user commands into transitions on the controller's per-step session
 * objects. At construction it subscribes to the delegate of entryState when that is an
 * AuthorizationTask, and replays the current step. Every later step flows through
 * updateAuthorizationStep, which rebuilds the input model exposed as support. authorizationCommand
 * dispatches a Command by type to one or more sessions, and each action is gated on that session's
 * current stage, so a command arriving in the wrong stage does nothing. Apart from support and the
 * step LiveData, all shared state lives in the sessions.
 */
package idpoint.impl_window.window.authorization

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.document2.EmptyMarker
import app.document2.RegistrationIdentificationState
import authflow.AccountResult
import app.auth5.AccountStep
import app.auth5.ActionHandler
import app.auth5.EsiaCallback
import app.auth5.AuthCallback2
import app.request3.DiagnosticReporter
import app.edo.flow.ResourceHandle
import android.app.TokenAndPhone
import resources.PhoneCallHolder
import resources.ResourceHolderBackup
import android.app.OrganizationField
import app.auth8.SimpleSession
import app.session9.ManagedMediaSession
import app.session9.ManagedResourceSession
import app.auth5.EsiaStep as EsiaSessionStep
import app.auth5.EsiaStep
import app.auth5.PhoneStep
import authflow.RegistrationCheckStep
import app.auth5.RegistrationStep
import app.auth5.EsiaCallback as SessionCallback
import app.edo.flow.RunHandle
import app.auth5.WelcomeStep
import app.registration2.AccountLoaded
import app.registration2.Activate
import app.registration2.Activation
import app.registration2.ActivationCode
import app.registration2.Step as AuthorizationStep
import app.registration2.Back
import app.registration2.Cancel
import app.registration2.CheckPhone
import app.registration2.Command
import app.registration2.DeleteAccount
import authorization.ESIAConfirmed
import app.registration2.EnablePush
import app.registration2.EsiaAccessFailed
import app.registration2.EsiaBack
import authorization.ESIAConfirmed as EsiaCodeSent
import app.registration2.InputActivationCode
import app.registration2.InputPhone
import app.registration2.SetOrganizationInfo as OrganizationInfo
import app.registration2.Phone
import app.registration2.PhoneInput as PhoneSubstepInput
import app.registration2.Register
import app.registration2.RegisterClient
import app.registration2.PhoneConfirmation as RegistrationSuccess
import app.auth5.EventForwarder
import app.presentation.bridge.ScreenActionHandler
import authorization.RequisitesReceived
import app.registration2.ResendCode
import app.registration2.RetryAuth
import app.registration2.Submit
import app.certificate3.ResumableCallback
import app.selection.AutoInformer
import app.selection.TextInputModel
import app.edo.flow.EdoStepFunction
import app.document.loader.OuterAuthenticationCredentialsError as UseCaseException
import app.util5.TaskUtils
import app.crypto4.ResponseHandler
import idpoint.impl_window.common.common.EntryUseCaseViewModel
import authorization.ui.AuthorizationInput as CandidateState
import authorization.ui.CodeInput
import authorization.ui.PhoneInput
import kotlin.jvm.internal.Ref
import app.room.ResponseMapper
import app.callbacks2.AuthenticationKind as PresenterFactory
import app.registration.callback.RegistrationCallback
import app.request2.ServiceRequest
import app.callbacks3.RequestCallback
import app.hash.StringUtils
import app.session5.RequestTask
import app.auth4.AuthorizationTask
import app.presentation.bridge.extractResponseCode
import auth.recovery.ResultCallback as ProfileView
import media.resource.ProviderResourceHolder

/**
 * Holds the authorization screen state for the lifetime of the ViewModel. If entryState is not an
 * AuthorizationTask, no listener is registered, authorizationStep never receives a value and
 * authorizationCommand does nothing.
 */
class AuthorizationViewModel(
    assembler: EmptyMarker,
    useCaseState: RegistrationIdentificationState
) : EntryUseCaseViewModel(assembler, useCaseState) {

    /**
     * Backing store for authorizationStep. Only updateAuthorizationStep writes it, and views
     * observe the read-only LiveData.
     */
    private val authorizationStepValue = MutableLiveData<AuthorizationStep>()
    val authorizationStep: LiveData<AuthorizationStep> get() = authorizationStepValue

    /**
     * Input model for the current step: PhoneInput for a phone-input substep, CodeInput for an
     * activation-code substep, and null for every other step. It is replaced on each step change,
     * and closed when it is AutoCloseable. Only this class can assign it.
     */
    var support: CandidateState? = null
        private set

    init {
        // This is a safe cast, so any other entry state leaves the view model without a step
        // source.
        val authorizationTask = entryState as? AuthorizationTask
        if (authorizationTask != null) {
            with(authorizationTask.delegate) {
                // The listener is registered first and the current state is pushed right away, so
                // the view starts on the step that is already active.
                // The controller calls its state listener with each step; kind 2 routes it to
                // updateAuthorizationStep.
                stateListener = ScreenActionHandler(1, this@AuthorizationViewModel, AuthorizationViewModel::class.java,
                    "updateAuthorizationStep", "updateAuthorizationStep(Lapp/registration2/Step;)V", 0, 2)
                updateAuthorizationStep(state)
            }
        }
    }

    /**
     * Called once from init and then by the controller's state listener. Example: an Activation
     * whose substep is ActivationCode with code "12" and isCodeInvalid true yields a CodeInput
     * wrapping TextInputModel("12", true) plus an AutoInformer. A Phone step with a non-input
     * substep yields null. Because the LiveData is set with setValue, callers must be on the main
     * thread.
     */
    fun updateAuthorizationStep(authorizationStep: AuthorizationStep) {
        (support as? AutoCloseable)?.close()
        val nextSupport = when (authorizationStep) {
            is Phone -> {
                when (val substep = authorizationStep.substep) {
                    is PhoneSubstepInput ->
                        PhoneInput(
                            TextInputModel(
                                substep.phoneNumber, false
                            )
                        )

                    else -> null
                }
            }

            is Activation -> {
                // Only the ActivationCode substep gets an input model. It carries the invalid-code
                // flag through to the text model and needs assembler to be a PresenterFactory,
                // otherwise the cast throws ClassCastException.
                when (val substep = authorizationStep.substep) {
                    is ActivationCode -> CodeInput(
                        TextInputModel(
                            substep.code,
                            substep.isCodeInvalid
                        ),
                        AutoInformer(
                            (assembler as PresenterFactory).create(
                                substep.autoinformer
                            )
                        )
                    )

                    else -> null
                }
            }

            else -> null
        }
        // support is assigned before the step is published, so an observer reacting to the new
        // step already reads the matching input model.
        support = nextSupport
        authorizationStepValue.value = authorizationStep
    }

    /**
     * Releases the last input model when the ViewModel is cleared. The support field itself is
     * left as it is.
     */
    override fun onCleared() {
        (support as? AutoCloseable)?.close()
    }

    /**
     * Routes a UI command by its type. Back and Cancel go to the welcome session, InputPhone to
     * the phone session, and Activate to the SKZI registration and registration check. Register
     * goes to both ESIA sessions, and AccountLoaded, EnablePush and DeleteAccount go to the
     * account session, with DeleteAccount also unwinding every failed session. Each branch acts
     * only when its session is in the expected stage; an unknown command or subcommand throws
     * NoWhenBranchMatchedException.
     */
    fun authorizationCommand(command: Command) {
        val authorizationTask = entryState as? AuthorizationTask
        authorizationTask?.let {
            val welcomeSession = it.delegate.welcomeStep
            // Back is delegated wholesale to the welcome session, with no stage check here.
            if (command == Back) {
                welcomeSession.goBack()
            } else if (command == Cancel) {
                // Cancel only has an effect while the environment info is shown. The callback is
                // read first, then stage and callback are cleared and the resource is cancelled
                // before the callback runs. So code the callback triggers sees an idle welcome
                // session, and a repeated Cancel finds the stage null and does nothing.
                if (welcomeSession.stage == WelcomeStep.DISPLAY_ENVIRONMENT_INFO) {
                    val callback = welcomeSession.callback
                    welcomeSession.stage = null
                    welcomeSession.callback = null
                    welcomeSession.resource.cancel()
                    callback?.invoke()
                }
            } else {
                val phoneSession = it.delegate.successStep
                if (command is InputPhone) {
                    val phone = command.phoneNumber
                    // A phone number is sent only from PHONE_INPUT. Moving to PHONE_CHECKING below
                    // makes a second InputPhone during the request a no-op.
                    if (phoneSession.stage == PhoneStep.PHONE_INPUT) {
                        phoneSession.logger.logInfo("Авторизация: проверка телефонного номера")
                        val accountRequests = phoneSession.providerHolder as ProviderResourceHolder
                        val reservationCallback = RegistrationCallback(phoneSession, 10, phone)
                        // Shared box: the result callback receives it before the request exists.
                        // The handle returned by execute is stored into it afterwards, so the
                        // callback can reach the running request.
                        val resourceHolder = Ref.ObjectRef<AutoCloseable>()
                        val accountRequests2 = accountRequests.provider.requestController().accountRequests
                        val resultCallback = ProfileView(
                            accountRequests,
                            resourceHolder,
                            reservationCallback,
                            3
                        )
                        // For phone "123" the request is GET reservation/123/keys-recovery, with
                        // no body.
                        val reservationRequest = ServiceRequest(
                            "GET",
                            "reservation/$phone/keys-recovery",
                            null
                        )
                        val reservationParser = ResponseMapper(12)
                        val reservationCallback2 = ResumableCallback(
                            reservationParser,
                            29,
                            resultCallback
                        )
                        // The response passes through a ResumableCallback built from the parser
                        // and the result callback. The returned handle is kept both in the box and
                        // as the provider holder's closeable.
                        resourceHolder.element = accountRequests2.dispatcher.execute(
                            reservationRequest,
                            reservationCallback2
                        )
                        accountRequests.closeable = resourceHolder.element
                        // The stage changes before the handler is notified with CheckPhone, so any
                        // listener reading the session sees PHONE_CHECKING.
                        phoneSession.stage = PhoneStep.PHONE_CHECKING
                        (phoneSession.handler as EventForwarder?)?.invoke(CheckPhone)
                    }
                } else {
                    val registrationSession = it.delegate.phoneStep
                    val registrationSession2 = it.delegate.phoneConfirmation
                    // Activate is applied in two passes: the phoneConfirmation session first, then
                    // the phoneStep session, each gated by its own step. ResendCode can therefore
                    // act on both in one call. RetryAuth acts only on the second pass, while
                    // Submit and InputActivationCode act only on the first.
                    if (command is Activate) {
                        val subcommand = command.subcommand
                        val isSubmit = subcommand == Submit
                        val isRetryAuth = subcommand == RetryAuth
                        val isResendCode = subcommand == ResendCode
                        // The SKZI registration handles the subcommand first, then the registration check
                        if (isSubmit) {
                            // Submit needs CONFIRM_PHONE and a non-null sessionCode, otherwise the
                            // !! throws NullPointerException. startCall receives that code and an
                            // ActionHandler bound to the session. The step advances to
                            // REGISTRATION_REQUISITES_RECEIVE before RequisitesReceived is
                            // emitted.
                            if (registrationSession2.step == RegistrationStep.CONFIRM_PHONE) {
                                registrationSession2.logger.logInfo("Авторизация: вычисление реквизитов для регистрации СКЗИ")
                                val callback = registrationSession2.sessionCode!!
                                val resourceHolder2 = registrationSession2.requisitesStore as PhoneCallHolder
                                val callHandler = ActionHandler(0, registrationSession2)
                                resourceHolder2.startCall(callback, callHandler)
                                registrationSession2.step = RegistrationStep.REGISTRATION_REQUISITES_RECEIVE
                                (registrationSession2.state as EventForwarder?)?.invoke(RequisitesReceived)
                            }
                        } else if (!isRetryAuth) {
                            if (isResendCode) {
                                // ResendCode after REGISTRATION_FAILURE drops the stale codeInfo
                                // and returns to CONFIRM_PHONE. It then re-emits PhoneConfirmation
                                // with the existing sessionCode, which must be non-null.
                                if (registrationSession2.step == RegistrationStep.REGISTRATION_FAILURE) {
                                    registrationSession2.codeInfo = null
                                    val sessionCode = registrationSession2.sessionCode
                                    registrationSession2.step = RegistrationStep.CONFIRM_PHONE
                                    (registrationSession2.state as EventForwarder?)?.invoke(
                                        RegistrationSuccess(sessionCode!!)
                                    )
                                }
                            } else if (subcommand is InputActivationCode) {
                                // Code entry is accepted only in INPUT_CODE and requires codeInfo
                                // from the earlier step, or the !! throws. The task is submitted
                                // through the storage's runManager. Its handle is stored both in
                                // the box handed to the task and in storage.resource.
                                if (registrationSession2.step == RegistrationStep.INPUT_CODE) {
                                    registrationSession2.logger.logInfo("Авторизация: вычисление кода для регистрации СКЗИ")
                                    val codeInfo = registrationSession2.codeInfo!!
                                    val storage = registrationSession2.sessionRepository as ResourceHolderBackup
                                    val code = subcommand.code
                                    val callback =
                                        RegistrationCallback(
                                            registrationSession2,
                                            9,
                                            code
                                        )
                                    val holder = Ref.ObjectRef<AutoCloseable>()
                                    val task = RequestTask(
                                        storage,
                                        code,
                                        codeInfo,
                                        holder,
                                        callback,
                                        13
                                    )
                                    val submit = TaskUtils.submitTask(storage.runManager, task, 1)
                                    holder.element = submit
                                    storage.resource = submit
                                    // The step leaves INPUT_CODE, so a repeated code entry while
                                    // the task runs is ignored by the check above.
                                    registrationSession2.step = RegistrationStep.REGISTRATION_CODE_RECEIVE
                                    (registrationSession2.state as EventForwarder?)?.invoke(RequisitesReceived)
                                }
                            } else {
                                // Any subcommand outside Submit, RetryAuth, ResendCode and
                                // InputActivationCode throws here, before the second pass runs.
                                throw NoWhenBranchMatchedException()
                            }
                        }
                        if (!isSubmit) {
                            if (isRetryAuth) {
                                // RetryAuth only acts after a failed registration check. The
                                // pending AuthCallback2 is captured before reset() and invoked
                                // with false after it, so the session is already idle when the
                                // callback runs.
                                if (registrationSession.session == RegistrationCheckStep.REGISTRATION_CHECKING_FAILED) {
                                    val pendingResult = registrationSession.service as AuthCallback2?
                                    registrationSession.reset()
                                    pendingResult?.invoke(false)
                                }
                            } else if (isResendCode) {
                                // ResendCode after a failed check clears the stage and starts
                                // verifyRegistrationCode again.
                                if (registrationSession.session == RegistrationCheckStep.REGISTRATION_CHECKING_FAILED) {
                                    registrationSession.session = null
                                    registrationSession.verifyRegistrationCode()
                                }
                            } else if (subcommand !is InputActivationCode) {
                                throw NoWhenBranchMatchedException()
                            }
                        }
                    } else {
                        // Register is applied in two passes, over confirmStep and then codeStep.
                        // Both use the same EsiaStep values, so when both sessions are at
                        // ESIA_AUTHORIZATION, one RegisterClient sends the code for both the
                        // confirmation and the registration.
                        val welcomeSession2 = it.delegate.codeStep
                        val registrationSession3 = it.delegate.confirmStep
                        if (command is Register) {
                            val subcommand2 = command.subcommand
                            // ESIA confirmation of an existing user; a failure here still lets the registration flow run
                            run confirmation@{
                                if (subcommand2 is RegisterClient) {
                                    val url = subcommand2.credentialsUrl
                                    val logger = registrationSession3.session as DiagnosticReporter
                                    if (registrationSession3.result == EsiaSessionStep.ESIA_AUTHORIZATION) {
                                        // extractResponseCode reads the value later sent as code
                                        // from the credentials URL. Any Throwable counts as a
                                        // portal error; only a UseCaseException passes its code
                                        // into EsiaAccessFailed, and any other error gives null.
                                        val extractResponseCode = try {
                                            extractResponseCode(url)
                                        } catch (exception: Throwable) {
                                            logger.logInfo("Авторизация: аутентификация в ЕСИА не выполнена - портал вернул ошибку")
                                            registrationSession3.result = EsiaSessionStep.ESIA_FAILED
                                            val useCaseException = exception as? UseCaseException
                                            val callback =
                                                registrationSession3.listener as EventForwarder?
                                            callback?.invoke(
                                                EsiaAccessFailed(useCaseException?.code)
                                            )
                                            return@confirmation
                                        }
                                        logger.logInfo("Авторизация: отправка авторизационного кода ЕСИА для подтверждения пользователя")
                                        // The run handle supplies the request controller and holds
                                        // the running request. callback carries the token and
                                        // phone for the path: token "t" and phone "p" give PUT
                                        // consumers/t/p/identification-esia, with the single pair
                                        // code mapped to the extracted value.
                                        val edoStepRunHandle = registrationSession3.input as RunHandle
                                        val phoneNumber = registrationSession3.callback as TokenAndPhone
                                        val callback =
                                            SessionCallback(
                                                registrationSession3,
                                                0
                                            )
                                        val holder = Ref.ObjectRef<AutoCloseable>()
                                        val accountRequests = edoStepRunHandle.session.requestController().accountRequests
                                        val consumer = EdoStepFunction(
                                            edoStepRunHandle,
                                            holder,
                                            callback,
                                            0
                                        )
                                        val request = ServiceRequest(
                                            "PUT",
                                            "consumers/${phoneNumber.token}/${phoneNumber.phone}/identification-esia",
                                            StringUtils.singlePair("code", extractResponseCode)
                                        )
                                        val requestCallback = ResponseHandler(8, consumer)
                                        holder.element = accountRequests.dispatcher.execute(request, requestCallback)
                                        edoStepRunHandle.resource = holder.element
                                        // ESIA_CODE_SENING moves the session off
                                        // ESIA_AUTHORIZATION, so a second RegisterClient does not
                                        // resend the code.
                                        registrationSession3.result = EsiaSessionStep.ESIA_CODE_SENING
                                        (registrationSession3.listener as EventForwarder?)?.invoke(ESIAConfirmed)
                                    }
                                } else if (subcommand2 !is OrganizationInfo) {
                                    // OrganizationInfo leaves the confirmation untouched. Anything
                                    // other than RegisterClient, OrganizationInfo or EsiaBack
                                    // throws before the registration pass.
                                    if (subcommand2 != EsiaBack) {
                                        throw NoWhenBranchMatchedException()
                                    }
                                    val registrationStep = registrationSession3.result
                                    // EsiaBack restarts the confirmation only from
                                    // ESIA_AUTHORIZATION or REQUEST_FAILED. The result is cleared
                                    // before requestEsiaSession is called.
                                    if (registrationStep == EsiaSessionStep.ESIA_AUTHORIZATION || registrationStep == EsiaSessionStep.REQUEST_FAILED) {
                                        registrationSession3.result = null
                                        registrationSession3.requestEsiaSession()
                                    }
                                }
                            }
                            // ESIA registration of a new user
                            val esiaAuthorizationStep2 = EsiaStep.ESIA_AUTHORIZATION
                            if (subcommand2 is RegisterClient) {
                                val url = subcommand2.credentialsUrl
                                val logger2 = welcomeSession2.logger as DiagnosticReporter
                                if (welcomeSession2.dispatcher == esiaAuthorizationStep2) {
                                    val extractResponseCode2 = try {
                                        extractResponseCode(url)
                                    } catch (exception: Throwable) {
                                        logger2.logInfo("Авторизация: аутентификация в ЕСИА не выполнена - портал вернул ошибку")
                                        welcomeSession2.dispatcher = EsiaStep.ESIA_FAILED
                                        val useCaseException = exception as? UseCaseException
                                        val callback =
                                            welcomeSession2.log as EventForwarder?
                                        callback?.invoke(
                                            EsiaAccessFailed(useCaseException?.code)
                                        )
                                        // This is a non-local return out of authorizationCommand,
                                        // which is allowed because let is inline. Nothing else
                                        // remains to run for this command.
                                        return
                                    }
                                    logger2.logInfo("Авторизация: отправка авторизационного кода ЕСИА для регистрации пользователя")
                                    val accountRequestsHolder = welcomeSession2.worker as ManagedResourceSession
                                    // state holds the phone as a String here: phone "p" gives PUT
                                    // consumers/p/identification-esia. The response goes through a
                                    // RequestCallback with its own mapper instead of the
                                    // ResponseHandler used for the confirmation.
                                    val phoneNumber2 = welcomeSession2.state as String
                                    val callback =
                                        EsiaCallback(
                                            welcomeSession2,
                                            0
                                        )
                                    val holder = Ref.ObjectRef<AutoCloseable>()
                                    val accountRequests = accountRequestsHolder.provider.requestController().accountRequests
                                    val consumer = EdoStepFunction(
                                        accountRequestsHolder,
                                        holder,
                                        callback,
                                        18
                                    )
                                    val request = ServiceRequest(
                                        "PUT",
                                        "consumers/$phoneNumber2/identification-esia",
                                        StringUtils.singlePair("code", extractResponseCode2)
                                    )
                                    val requestCallback = RequestCallback(
                                        consumer,
                                        1,
                                        ResponseMapper(14)
                                    )
                                    // As with the other requests, the handle is stored in the box
                                    // given to EdoStepFunction and on the managed session. The
                                    // dispatcher moves to ESIA_CODE_SENING before EsiaCodeSent is
                                    // emitted.
                                    holder.element = accountRequests.dispatcher.execute(request, requestCallback)
                                    accountRequestsHolder.resource = holder.element
                                    welcomeSession2.dispatcher = EsiaStep.ESIA_CODE_SENING
                                    (welcomeSession2.log as EventForwarder?)?.invoke(EsiaCodeSent)
                                }
                            } else if (subcommand2 is OrganizationInfo) {
                                // Organization details are accepted only at
                                // INPUT_ORGANIZATION_INFO. They are kept in status and passed to
                                // registerByPhone through an unchecked cast to a map of
                                // OrganizationField to String.
                                if (welcomeSession2.dispatcher == EsiaStep.INPUT_ORGANIZATION_INFO) {
                                    welcomeSession2.status = subcommand2.info
                                    welcomeSession2.registerByPhone(subcommand2.info as Map<OrganizationField, String>)
                                }
                            } else {
                                if (subcommand2 != EsiaBack) {
                                    throw NoWhenBranchMatchedException()
                                }
                                val registrationStep = welcomeSession2.dispatcher
                                // EsiaBack from ESIA_AUTHORIZATION or REQUEST_FAILED clears the
                                // stored phone, organization info and stage before fetchEsiaLink
                                // is called.
                                if (registrationStep == esiaAuthorizationStep2 || registrationStep == EsiaStep.REQUEST_FAILED) {
                                    welcomeSession2.state = null
                                    welcomeSession2.status = null
                                    welcomeSession2.dispatcher = null
                                    welcomeSession2.fetchEsiaLink()
                                }
                            }
                        } else {
                            // The remaining commands concern the requisitesStep session;
                            // DeleteAccount also sweeps every other session.
                            val phoneSession2 = it.delegate.requisitesStep
                            if (command == AccountLoaded) {
                                // AccountLoaded retries the account check only after
                                // LOAD_ACCOUNT_FAILURE.
                                if (phoneSession2.result == AccountStep.LOAD_ACCOUNT_FAILURE) {
                                    phoneSession2.result = null
                                    phoneSession2.checkAccountAccess()
                                }
                            } else if (command == EnablePush) {
                                if (phoneSession2.result == AccountStep.ENABLE_PUSH_NOTIFICATIONS) {
                                    // EnablePush ends the account flow: the callback is captured,
                                    // the session is reset, and the callback then receives
                                    // AccountExists.
                                    val callback = phoneSession2.callback as AuthCallback2?
                                    phoneSession2.reset()
                                    callback?.invoke(AccountResult.AccountExists)
                                }
                            } else {
                                // The checks after this one are independent and run in order, so
                                // one DeleteAccount can end several flows at once. The account
                                // step ends with AccountDeleted, the ESIA confirmation with false,
                                // and the ESIA registration with null. Both SKZI sessions end with
                                // null, and a BAD_PHONE phone step returns to input.
                                if (command != DeleteAccount) {
                                    throw NoWhenBranchMatchedException()
                                }
                                // Logout cancels every flow that is waiting for the user
                                if (phoneSession2.result == AccountStep.ACCOUNT_DELETED) {
                                    val pendingResult2 = phoneSession2.callback as AuthCallback2?
                                    phoneSession2.reset()
                                    pendingResult2?.invoke(AccountResult.AccountDeleted)
                                }
                                // The ESIA confirmation is cancelled only if it has already failed
                                // (ESIA_FAILED or REQUEST_FAILED). Its callback gets false after
                                // reset().
                                val registrationStep2 = registrationSession3.result
                                if (registrationStep2 == EsiaSessionStep.ESIA_FAILED || registrationStep2 == EsiaSessionStep.REQUEST_FAILED) {
                                    (registrationSession3.session as DiagnosticReporter).logInfo("Авторизация: отмена подтверждения клиента в ЕСИА")
                                    val callback = registrationSession3.service as AuthCallback2?
                                    registrationSession3.reset()
                                    callback?.invoke(false)
                                }
                                val registrationStep3 = welcomeSession2.dispatcher
                                // A failed ESIA registration is torn down by hand. Its fields are
                                // cleared, the channel, worker and pending sessions are cancelled,
                                // and then the handler captured beforehand is invoked with null.
                                if (registrationStep3 == EsiaStep.ESIA_FAILED || registrationStep3 == EsiaStep.REQUEST_FAILED) {
                                    (welcomeSession2.logger as DiagnosticReporter).logInfo("Авторизация: отмена регистрации клиента в ЕСИА")
                                    val callback = welcomeSession2.handler as EventForwarder?
                                    welcomeSession2.dispatcher = null
                                    welcomeSession2.handler = null
                                    welcomeSession2.state = null
                                    welcomeSession2.status = null
                                    (welcomeSession2.channel as SimpleSession).cancel()
                                    (welcomeSession2.worker as ManagedResourceSession).cancel()
                                    (welcomeSession2.pending as ManagedMediaSession).cancel()
                                    callback?.invoke(null)
                                }
                                if (registrationSession2.step == RegistrationStep.INPUT_CODE || registrationSession2.step == RegistrationStep.REGISTRATION_FAILURE) {
                                    registrationSession2.logger.logInfo("Авторизация: отмена регистрации СКЗИ - логаут")
                                    // The registration's completion is read before reset() and
                                    // receives null after it, ending the SKZI registration.
                                    val state2 = registrationSession2.pendingResult as RegistrationCallback?
                                    registrationSession2.reset()
                                    state2?.invoke(null)
                                }
                                // A failed registration check is reset, and its AuthCallback2
                                // receives null, unlike the false passed on RetryAuth.
                                if (registrationSession.session == RegistrationCheckStep.REGISTRATION_CHECKING_FAILED) {
                                    (registrationSession.worker as DiagnosticReporter).logInfo("Авторизация: отмена регистрации СКЗИ - логаут")
                                    val pendingResult = registrationSession.service as AuthCallback2?
                                    registrationSession.reset()
                                    pendingResult?.invoke(null)
                                }
                                // A BAD_PHONE phone step goes back to PHONE_INPUT. The rejected
                                // number is cleared from the session but passed to the PhoneInput
                                // substep that is emitted.
                                if (phoneSession.stage == PhoneStep.BAD_PHONE) {
                                    val phoneNumber3 = phoneSession.phone
                                    phoneSession.phone = null
                                    phoneSession.stage = PhoneStep.PHONE_INPUT
                                    (phoneSession.handler as EventForwarder?)?.invoke(PhoneSubstepInput(phoneNumber3))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
