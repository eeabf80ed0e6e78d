/*
 * Turns one single-argument callback into one of many screen or field updates, picked by the
 * integer kind given when the object is built. invoke casts the stored receiver and the argument
 * to the types that kind expects and then acts on them. Some kinds draw a step of the
 * authorization, registration, recovery or bootstrap flow onto a fragment's surface host. When the
 * view already on that host has the right type, these kinds update it in place; otherwise they
 * build a new view and show it. Other kinds pass a step to a view model, copy a value into a form
 * binder, show or dismiss a wizard screen, or map changed organization fields to sections for an
 * observer. A kind whose receiver or argument has a different type fails with ClassCastException,
 * and a step value that no branch lists throws NoWhenBranchMatchedException.
 */
package app.presentation.bridge

import actions.IdentificationLink
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import authorization.ui.AuthorizationCommandAction
import authorization.ui.AuthorizationFragment
import authorization.ui.AuthorizationInputHandler
import authorization.ui.CodeInput as CodeInputState
import authorization.ui.PhoneInput as PhoneInputState
import app.authorization.certificate.ActivationScreen
import app.authorization.certificate.CallCodeSheet
import app.authorization.certificate.CodeRepeatScreen
import app.authorization.certificate.PhoneNumberScreen
import app.authorization.certificate.PushNotificationsView
import authsteps.AccountLoadFailed
import authsteps.AccountLoading
import authsteps.AccountNotFound
import authsteps.AccountRefreshing
import authsteps.AccountStep
import authsteps.ActivationFailed
import authsteps.ActivationLoading
import authsteps.ActivationRequired
import authsteps.ActivationSending
import authsteps.ActivationStep
import authsteps.ActivationWaiting
import authsteps.AuthorizationStep
import authsteps.ClientRegistrationBlocked
import authsteps.ClientRegistrationChecking
import authsteps.ClientRegistrationComplete
import authsteps.ClientRegistrationConfirm
import authsteps.ClientRegistrationFailed
import authsteps.ClientRegistrationForm
import authsteps.ClientRegistrationLoading
import authsteps.ClientRegistrationRejected
import authsteps.ClientRegistrationSendFailed
import authsteps.ClientRegistrationSending
import authsteps.ClientRegistrationStep
import authsteps.CodeSent
import authsteps.CodeUnavailable
import authsteps.Deleting
import authsteps.Failure
import authsteps.Loading
import authsteps.PhoneAlreadyUsed
import authsteps.PhoneChecking
import authsteps.PhoneDataDeleted
import authsteps.PhoneInput
import authsteps.PhoneNotRegistered
import authsteps.PhoneStep
import authsteps.PushNotificationsRequest
import authsteps.Start
import auth.action.TaskState as BlankStep
import blankwizard.WizardPresenter
import blankwizard.dismiss
import blankwizard.router
import blankwizard.show
import app.onboarding.BootstrapCommandAction
import app.onboarding.BootstrapFragment
import app.onboarding.OnboardingViewing
import authstate.AuthEvent as BootstrapStep
import bootstrapsteps.ConfirmationRequired
import bootstrapsteps.EmulatorDetected
import bootstrap.OnboardingStepStart as OnboardingStep
import bootstrapsteps.Splash
import bootstrapsteps.SystemCheck
import bootstrapsteps.SystemCheckFailed
import bootstrapsteps.Welcome
import app.signing.ui.FilesChangedNotice as ConfirmationView
import app.signing.ui.SplashView
import app.auth5.ActionHandler as RecoveryCallback
import certificates.CertificateScreens
import app.state2.AutoinformerState as CodeCheckState
import dialogs.ErrorDialogs
import identification.IdentificationContent
import identity.IdentityScreens
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.window.authorization.AuthorizationViewModel
import idpoint.impl_window.window.blank.BlankViewModel
import idpoint.impl_window.window.bootstrap.BootstrapViewModel
import idpoint.impl_window.window.password_update.PasswordUpdateViewModel
import idpoint.impl_window.window.registration.RegistrationFragment
import idpoint.impl_window.window.registration.RegistrationViewModel
import idpoint.impl_window.window.registration_recovery.RegistrationRecoveryViewModel
import formbinders.FieldWatcher
import formbinders.NumericFieldBinder
import formbinders.OptionalFieldBinder
import formbinders.PasswordFieldBinder
import formbinders.PhoneFieldBinder
import formbinders.TextAreaBinder
import formbinders.TextFieldBinder
import formbinders.field
import formbinders.isUpdating
import formbinders.setNumeric
import java.util.EnumSet
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import app.pager.PagerView as OnboardingView
import app.onboarding2.OnboardingPage
import app.onboarding2.PictureType
import app.organization.OrganizationField
import idpoint.domain_usecase.entity.ContractorField as OrganizationSection
import auth.recovery.BackgroundTask as PageChangeHandler
import app.candidate.PasswordUpdateStep
import recovery.RecoveryCommandAction
import recovery.RecoveryScreen as RegistrationRecoveryFragment
import recoverysteps.CertificateChoice
import recoverysteps.CertificateLoading
import recoverysteps.CertificateProcessingFailed
import recoverysteps.CertificateRequestFailed
import recoverysteps.DataRemoval
import recoverysteps.IdentificationInterrupted
import recoverysteps.RecoveryIdle
import recoverysteps.RecoveryInfo
import recoverysteps.RecoveryLoading
import recoverysteps.RecoveryPreparing
import recoverysteps.RecoveryRequesting
import auth.state3.AuthEvent as RecoveryStep
import recoverysteps.TokenConfirmation
import registrationcontent.RegistrationFragmentAction
import registrationcontent.StepPlaceholder
import registrationmodels.ConfirmationPending
import app.callback2.EntityObserver as OrganizationObserver
import registrationprogress.RegistrationProgress
import registrationprogress.caption
import registrationprogress.current
import registrationprogress.descriptor
import registrationprogress.key
import registrationprogress.profile
import registrationprogress.progressState
import registrationprogress.stages
import registrationprogress.status
import registrationprogress.stepState
import registrationprogress.title
import registrationsteps.CancelConfirmation
import registrationsteps.ConfirmationError
import registrationsteps.ConfirmationLoading
import registrationsteps.ConfirmationStep
import registrationsteps.DocumentsError
import registrationsteps.DocumentsLoading
import registrationsteps.DocumentsStep
import registrationsteps.IdentificationRequired
import registrationsteps.PersonalDataStep
import registrationsteps.ProfileStep
import registrationsteps.RegistrationBlocked
import registrationsteps.RegistrationCompleted
import registrationsteps.RegistrationError
import registrationsteps.RegistrationHelp
import registrationsteps.RegistrationIntro
import auth.state2.RegistrationStep
import registrationsteps.RegistrationUnavailable
import wizardsteps.WizardStepDescription as WizardItem
import wizardsteps.Phase as WizardPhase
import screens.EditTexts
import screens.ErrorScreens
import screens.MessageScreens
import screens.ProgressScreens
import screens.RegistrationScreens
import screens.StartScreens
import screens.SurfaceViews
import ui.password2.InlinePasswordView as PinInputBinder
import ui.password2.StackedPasswordView as SecretInputBinder
import sharedcontent.StaticContent
import support.RecoverySupport
import stepcontent.StepContentBuilder
import stepwizard.StepWizardPresenter
import stepwizard.router
import stepwizard.show
import switches.SwitchFieldBinder
import switches.isUpdating
import switches.toggleModel
import uiutils.InfoScreens
import uiutils.TextFieldUtils
import uiutils.UiUtils
import android.app.WorkflowsWithWizard as WizardChange
import wizard.WizardScreen
import wizard.WizardStageKind
import app.wizard.StepState as ItemStatus

/**
 * The first six constructor parameters go to the superclass unchanged. kind is kept privately and
 * only read by invoke, so one class can serve many unrelated callbacks. receiver is the object
 * each branch casts and acts on, and p0 is the value the callback delivers.
 */
class ScreenActionHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int
) : Ya.i(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?>, request.Callback {
    /**
     * Dispatches on kind. Kinds 0 to 28 each have their own branch, and any other value falls to
     * the organization-field branch at the end. Every branch casts first, so a mismatched pairing
     * fails before anything is drawn. For example, kind 1 needs an AuthorizationFragment receiver
     * and an AuthorizationStep argument.
     */
    override fun invoke(p0: Any?) { when (kind) {
        // Kind 0 only forwards the step to the view model; nothing is drawn here.
        0 -> (receiver as PasswordUpdateViewModel).updatePasswordUpdateStep(p0 as PasswordUpdateStep)
        1 -> {
            // Kind 1 draws an AuthorizationStep. The singleton steps (Start, Loading, Deleting)
            // are matched by equality and the steps that carry data by type. Each nested step
            // (phone, activation, client registration, account) holds a substep that has its own
            // cascade below.
            val step = p0 as AuthorizationStep
            val fragment = receiver as AuthorizationFragment

            if (step == Start) {
                // The start screen's action is command 0 on the fragment.
                StartScreens.showStart(fragment.surfaceHost(), AuthorizationCommandAction(fragment, 0))
            } else if (step == Loading) {
                ProgressScreens.showProgress(fragment.surfaceHost(), "Загрузка данных")
            } else if (step is Failure) {
                val host = fragment.surfaceHost()
                // Command 9 is the retry action shown with the error info the Failure step
                // carries.
                val retryAction = AuthorizationCommandAction(fragment, 9)
                ErrorScreens.showError(host, step.info, retryAction)
            } else if (step is PhoneStep) {
                val host = fragment.surfaceHost()
                val phoneState = step.substep
                if (phoneState is PhoneInput) {
                    // The typed number is read from the view model's support object, but only when
                    // that object is a PhoneInputState. Any other support gives null, so the
                    // screen gets no prefilled number.
                    val phoneNumberInputing = (fragment.getViewModel().support as? PhoneInputState)?.phoneNumber

                    val inputHandler = AuthorizationInputHandler(fragment, 0)
                    // A new PhoneNumberScreen is created and shown only when the surfaced view is
                    // absent or of another type. Otherwise the existing screen is updated, so
                    // repeated PhoneInput emissions go to one instance.
                    var phoneNumberScreen = host.surfacedView as? PhoneNumberScreen
                    if (phoneNumberScreen == null) {
                        phoneNumberScreen = PhoneNumberScreen(host.context)
                        SurfaceViews.show(host, phoneNumberScreen)
                    }

                    // Both setters run on a reused screen as well as a new one, so the latest
                    // number and input handler 0 are applied on every emission.
                    phoneNumberScreen.setPhoneNumberInputing(phoneNumberInputing)
                    phoneNumberScreen.setPhoneInputListener(inputHandler)
                } else if (phoneState == PhoneChecking) {
                    ProgressScreens.showProgress(host, "Проверка телефонного номера")
                } else if (phoneState is PhoneNotRegistered) {
                    // The number is formatted by UiUtils.formatPhone and put into the %s slot.
                    // Acknowledging the message runs command 5.
                    MessageScreens.showMessage(host, String.format("Номер %s не\u00A0зарегистрирован.", UiUtils.formatPhone(phoneState.phoneNumber)), AuthorizationCommandAction(fragment, 5))
                } else if (phoneState is PhoneDataDeleted) {
                    // Same message pattern as above, with command 6 as the action.
                    MessageScreens.showMessage(host, String.format("Данные по номеру %s были удалены.", UiUtils.formatPhone(phoneState.phoneNumber)), AuthorizationCommandAction(fragment, 6))
                } else {
                    // Every other substep must be PhoneAlreadyUsed; any unlisted substep throws
                    // instead of leaving the screen unchanged.
                    if (phoneState !is PhoneAlreadyUsed) {
                        throw NoWhenBranchMatchedException()
                    }
                    // Command 7 is the action for the already-used number message.
                    MessageScreens.showMessage(host, String.format("Номер %s использовался ранее и не может быть использован повторно.", UiUtils.formatPhone(phoneState.phoneNumber)), AuthorizationCommandAction(fragment, 7))
                }
            } else if (step is ActivationStep) {
                val host = fragment.surfaceHost()
                // ActivationLoading and ActivationSending are both sent to the final else branch,
                // which shows the same loading progress.
                val activationState = step.substep

                if (activationState is ActivationWaiting) {
                    // The waiting screen gets command 15 as its action.
                    ProgressScreens.showWaiting(host, AuthorizationCommandAction(fragment, 15))
                } else if (activationState != ActivationLoading && activationState != ActivationSending) {
                    if (activationState == ActivationFailed) {
                        // Two actions are given: command 16 is retry and command 17 is cancel.
                        ErrorDialogs.showRetryOrCancel(host, "Не удалось выполнить активацию приложения", AuthorizationCommandAction(fragment, 16), AuthorizationCommandAction(fragment, 17))
                    } else if (activationState == ActivationRequired) {
                        val activationHandler = AuthorizationCommandAction(fragment, 18)
                        val logoutHandler = AuthorizationCommandAction(fragment, 19)

                        // Same reuse rule as the phone screen: a new ActivationScreen is built
                        // only when the surfaced view is not one already. Both handlers are set
                        // again on every emission.
                        var activationScreen = host.surfacedView as? ActivationScreen
                        if (activationScreen == null) {
                            activationScreen = ActivationScreen(host.context)
                            SurfaceViews.show(host, activationScreen)
                        }

                        activationScreen.setActivationHandler(activationHandler)
                        activationScreen.setLogoutHandler(logoutHandler)
                    } else if (activationState is CodeSent) {
                        // The entered code and, below, the autoinformer are read only when support
                        // is a CodeInputState. Any other support gives null for both.
                        val codeInputing = (fragment.getViewModel().support as? CodeInputState)?.code

                        val info = String.format("Код активации отправлен на номер %s.", UiUtils.formatPhone(activationState.phoneNumber))
                        // The warning text is set only when the step flags the code as invalid;
                        // otherwise null is passed.
                        val warning = if (activationState.isCodeInvalid) "Неверный код активации" else null

                        val autoinformer = (fragment.getViewModel().support as? CodeInputState)?.autoinformer
                        val codeInputHandler = AuthorizationInputHandler(fragment, 3)
                        val cancelHandler = AuthorizationCommandAction(fragment, 20)

                        // A CallCodeSheet is reused when it is already surfaced. All six setters
                        // run on every CodeSent emission, so a changed isCodeInvalid flag or phone
                        // number reaches the existing sheet.
                        var callCodeSheet = host.surfacedView as? CallCodeSheet
                        if (callCodeSheet == null) {
                            callCodeSheet = CallCodeSheet(host.context)
                            SurfaceViews.show(host, callCodeSheet)
                        }

                        callCodeSheet.setInfo(info)
                        callCodeSheet.setCodeInputing(codeInputing)
                        callCodeSheet.setWarning(warning)
                        callCodeSheet.setCodeInputHandler(codeInputHandler)
                        callCodeSheet.setCancelHandler(cancelHandler)
                        callCodeSheet.setAutoinformer(autoinformer)
                    } else {
                        if (activationState !is CodeUnavailable) {
                            throw NoWhenBranchMatchedException()
                        }
                        // The message is chosen by the reason enum's ordinal, not by its constant.
                        // Ordinals 0, 1 and 2 map to three texts; for example, ordinal 1 selects
                        // the second text. Any fourth constant would throw
                        // NoWhenBranchMatchedException here.
                        val message = when (activationState.reason.ordinal) {
                            0 -> "Превышено количество попыток ввода кода активации. Получите СМС с новым кодом активации."
                            1 -> "Время действия кода активации истекло. Получите СМС с новым кодом активации."
                            2 -> "Используемый для активации телефонный номер не зарегистрирован в системе."
                            else -> throw NoWhenBranchMatchedException()
                        }
                        val repeatHandler = AuthorizationCommandAction(fragment, 21)
                        // Cancel on this screen runs command 1, while repeat runs command 21.
                        val cancelHandler = AuthorizationCommandAction(fragment, 1)

                        // The CodeRepeatScreen is reused when already surfaced. The warning and
                        // both handlers are reapplied on each emission.
                        var codeRepeatScreen = host.surfacedView as? CodeRepeatScreen
                        if (codeRepeatScreen == null) {
                            codeRepeatScreen = CodeRepeatScreen(host.context)
                            SurfaceViews.show(host, codeRepeatScreen)
                        }

                        codeRepeatScreen.setWarning(message)
                        codeRepeatScreen.setRepeatHandler(repeatHandler)
                        codeRepeatScreen.setCancelHandler(cancelHandler)
                    }
                } else {
                    ProgressScreens.showProgress(host, "Загрузка данных")
                }
            } else if (step is ClientRegistrationStep) {
                val host = fragment.surfaceHost()
                val registrationState = step.substep
                // Loading, Checking and Sending show the same progress caption. Only the failure,
                // form, confirmation and final states show their own screens.
                if (registrationState == ClientRegistrationLoading) {
                    ProgressScreens.showProgress(host, "Загрузка данных")
                } else if (registrationState is ClientRegistrationForm) {
                    // The identity form gets the session URL from the state, input handler 1 for
                    // its results and command 8 as its other action.
                    IdentityScreens.showForm(host, registrationState.sessionUrl, AuthorizationInputHandler(fragment, 1), AuthorizationCommandAction(fragment, 8))
                } else if (registrationState == ClientRegistrationChecking) {
                    ProgressScreens.showProgress(host, "Загрузка данных")
                } else if (registrationState is ClientRegistrationConfirm) {
                    // The confirmation lists the state's organizations, and input handler 2
                    // receives the choice.
                    MessageScreens.showConfirmation(host, registrationState.organizations, AuthorizationInputHandler(fragment, 2))
                } else if (registrationState == ClientRegistrationFailed) {
                    // ClientRegistrationFailed and ClientRegistrationSendFailed show the same
                    // text. Only the retry command differs: 10 here and 11 below.
                    ErrorDialogs.showRetry(host, "Не удалось зарегистрировать клиента", AuthorizationCommandAction(fragment, 10))
                } else if (registrationState == ClientRegistrationSending) {
                    ProgressScreens.showProgress(host, "Загрузка данных")
                } else if (registrationState == ClientRegistrationSendFailed) {
                    ErrorDialogs.showRetry(host, "Не удалось зарегистрировать клиента", AuthorizationCommandAction(fragment, 11))
                } else if (registrationState == ClientRegistrationComplete) {
                    RegistrationScreens.showComplete(host, AuthorizationCommandAction(fragment, 12))
                } else if (registrationState is ClientRegistrationRejected) {
                    // The rejected screen gets the state's esiaInvalidCode as it stands, with
                    // command 13.
                    RegistrationScreens.showRejected(host, registrationState.esiaInvalidCode, AuthorizationCommandAction(fragment, 13))
                } else {
                    if (registrationState !is ClientRegistrationBlocked) {
                        throw NoWhenBranchMatchedException()
                    }
                    // Blocked is the last allowed substep; it passes its data with command 14. Any
                    // other substep throws.
                    RegistrationScreens.showBlocked(host, registrationState.data, AuthorizationCommandAction(fragment, 14))
                }
            } else if (step is AccountStep) {
                val host = fragment.surfaceHost()
                val accountState = step.substep
                // AccountLoading and AccountRefreshing both go to the progress screen in the final
                // else branch.
                if (accountState != AccountLoading && accountState != AccountRefreshing) {
                    if (accountState == AccountLoadFailed) {
                        // Retry runs command 2.
                        ErrorDialogs.showRetry(host, "Не удалось загрузить данные вашего аккаунта. Проверьте настройки интернета и попробуйте повторить еще раз.", AuthorizationCommandAction(fragment, 2))
                    } else if (accountState == AccountNotFound) {
                        // The notice's action is command 3.
                        MessageScreens.showNotice(host, "Данные вашего аккаунта не найдены.\nОбратитесь к администратору или войдите под другим аккаунтом", AuthorizationCommandAction(fragment, 3))
                    } else {
                        if (accountState != PushNotificationsRequest) {
                            throw NoWhenBranchMatchedException()
                        }
                        // Handler 4 is built on every emission and attached to both a reused view
                        // and a new one.
                        val enableHandler = AuthorizationCommandAction(fragment, 4)
                        var pushNotificationsView = host.surfacedView as? PushNotificationsView
                        if (pushNotificationsView == null) {
                            val context = host.context
                            pushNotificationsView = PushNotificationsView(context)
                            // The info text is set only when the view is created, so a reused view
                            // keeps the text it already has.
                            pushNotificationsView.setInfo("Загрузка данных")
                            // Fails if the branding configuration is missing.
                            (context.applicationContext as PresentationContextHost).presentationComponent().appearanceProvider().appearance.branding
                            // From API 33 onward, posting notifications needs the
                            // POST_NOTIFICATIONS runtime permission, and checkSelfPermission
                            // returns 0 when it is granted. So permissionsAsked is false only on
                            // API 33 or higher without the grant; for example, API 34 without the
                            // grant gives false, and API 30 gives true regardless. The value is
                            // set only at creation.
                            pushNotificationsView.permissionsAsked =
                                if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) false else true
                            SurfaceViews.show(host, pushNotificationsView)
                        }
                        pushNotificationsView.setPushNotificationsEnableHandler(enableHandler)
                    }
                } else {
                    ProgressScreens.showProgress(host, "Загрузка данных")
                }
            } else {
                // Deleting is the last allowed step; any unlisted AuthorizationStep throws here.
                if (step != Deleting) {
                    throw NoWhenBranchMatchedException()
                }
                ProgressScreens.showProgress(fragment.surfaceHost(), "Удаление данных")
            }
        }
        // Kind 2 forwards the authorization step to the view model.
        2 -> (receiver as AuthorizationViewModel).updateAuthorizationStep(p0 as AuthorizationStep)
        3 -> {
            // Kind 3 rebuilds the fragment's wizard item list from the registration progress. The
            // stages keep their order, with one item per stage.
            val progress = p0 as RegistrationProgress
            val fragment = receiver as RegistrationFragment
            fragment.wizardItems = progress.stages.map { stage ->
                val caption = stage.caption.value
                val key = stage.descriptor.key
                // The stage status is mapped by ordinal position. Ordinals 0 to 6 give BLANK,
                // CANCELED, DISABLE, PROGRESS, COMPLETE, FAILURE and ACTIVE; for example, ordinal
                // 4 gives COMPLETE. A higher ordinal throws.
                val status = when (stage.status.value.ordinal) {
                    0 -> ItemStatus.BLANK
                    1 -> ItemStatus.CANCELED
                    2 -> ItemStatus.DISABLE
                    3 -> ItemStatus.PROGRESS
                    4 -> ItemStatus.COMPLETE
                    5 -> ItemStatus.FAILURE
                    6 -> ItemStatus.ACTIVE
                    else -> throw NoWhenBranchMatchedException()
                }
                WizardItem(caption, key, status)
            }
            // renderWizard runs after wizardItems is assigned, so it draws the new list.
            fragment.renderWizard()
            // The profile is redrawn here only while the registration's current step is the
            // profile step (the wizard under way). It is animated only until the fragment has recorded a visit.
            if (fragment.wizardViewModel().stepState.current() == ProfileStep) {
                val animated = !fragment.profileVisited
                fragment.showProfile(progress.profile, animated)
            }
        }
        4 -> {
            // Kind 4 draws a RegistrationStep into the fragment as static, modal or phased
            // content. After every step except one that throws, it also syncs the profile menu
            // item at the end of the branch.
            val step = p0 as RegistrationStep
            val fragment = receiver as RegistrationFragment

            if (step == RegistrationIntro) {
                // Intro uses StaticContent 13 as a static page, while Help uses StaticContent 14
                // as a modal.
                fragment.showStatic(StaticContent(13))
            } else if (step == RegistrationHelp) {
                fragment.showModal(StaticContent(14))
            } else if (step is RegistrationError) {
                // The builder gets the step's error, the selector 15 and the fragment.
                fragment.showStatic(StepContentBuilder(step.error, 15, fragment))
            } else if (step is PersonalDataStep) {
                // Whether to animate is decided by the fragment view model's wasShown flag: the
                // content is animated only while that flag is false.
                val animated = !fragment.fragmentViewModel.wasShown
                val data = step.data
                // Focus is reset before the new phase content is built and shown, and the same
                // happens for the documents and confirmation steps below.
                fragment.resetFocus()
                val content = StepContentBuilder(data, 12, fragment)
                val phase = fragment.phase
                // The wizard is re-rendered only when the phase changes to PHASE1 or the dirty
                // flag is set. The dirty flag is cleared at the same time. For example, arriving
                // in PHASE1 with the flag clear skips renderWizard.
                if (phase != WizardPhase.PHASE1 || fragment.phaseDirty) {
                    fragment.phase = WizardPhase.PHASE1
                    fragment.phaseDirty = false
                    fragment.renderWizard()
                }
                // The personal data content is shown at index 0.
                fragment.showPhase(content, 0, animated)
            } else if (step is DocumentsStep) {
                val documents = step.documents
                fragment.resetFocus()
                // Documents, their placeholder and their error all go to the second phase with
                // false as the second argument.
                fragment.showSecondPhase(StepContentBuilder(documents, 16, fragment), false)
            } else if (step is DocumentsLoading) {
                fragment.showSecondPhase(StepPlaceholder(step, 0), false)
            } else if (step is DocumentsError) {
                fragment.showSecondPhase(StepContentBuilder(step.error, 13, fragment), false)
            } else if (step is ConfirmationStep) {
                val confirmation = step.confirmation
                // This is an identity comparison against the ConfirmationPending singleton, so
                // pending is true only for that exact object.
                val pending = confirmation === ConfirmationPending
                fragment.resetFocus()
                fragment.showThirdPhase(StepContentBuilder(confirmation, 17, fragment), pending)
            } else if (step is ConfirmationLoading) {
                // The loading placeholder (variant 1) and the error both pass true to
                // showThirdPhase, the same value as a pending confirmation.
                fragment.showThirdPhase(StepPlaceholder(step, 1), true)
            } else if (step is ConfirmationError) {
                fragment.showThirdPhase(StepContentBuilder(step.error, 14, fragment), true)
            } else if (step == ProfileStep) {
                // The progress is read from the wizard view model's progressState. When it is
                // null, the profile is shown with null and without animation.
                val progress = fragment.wizardViewModel().progressState.current() as RegistrationProgress?
                fragment.showProfile(progress?.profile, false)
            } else if (step is IdentificationRequired) {
                val progress = fragment.wizardViewModel().progressState.current() as RegistrationProgress?
                // Shared with the identification content, which reads the title later.
                val title = Ref.ObjectRef<String?>()
                title.element = progress?.title
                // How the title is chosen: with no progress or no stages, it is the IDENTIFICATION
                // stage title; with stages and a profile, it is null; with stages but no profile,
                // it stays the progress title. For example, a progress with an empty stage list
                // gets the stage title.
                val stages = progress?.stages as Collection<*>?
                if (stages != null && !stages.isEmpty()) {
                    if (progress?.profile != null) {
                        title.element = null
                    }
                } else {
                    title.element = ErrorDialogs.stageTitle(WizardStageKind.IDENTIFICATION)
                }
                val reference = step.reference
                // The link wraps the step's reference with the selector 26 and the fragment.
                val link = IdentificationLink(fragment, 26, reference)
                fragment.showModal(IdentificationContent(title, link, fragment))
            } else if (step == RegistrationCompleted) {
                // Completion shows a static action (4), while CancelConfirmation shows a modal
                // action (5).
                fragment.showStatic(RegistrationFragmentAction(fragment, 4))
            } else if (step == CancelConfirmation) {
                fragment.showModal(RegistrationFragmentAction(fragment, 5))
            } else if (step == RegistrationUnavailable) {
                fragment.showStatic(StaticContent(15))
            } else {
                // RegistrationBlocked is the last allowed step; any other value throws before the
                // profile sync below runs.
                if (step != RegistrationBlocked) {
                    throw NoWhenBranchMatchedException()
                }
                fragment.showStatic(StaticContent(16))
            }

            // The menu action item follows profile mode and changes only when the mode flips. For
            // example, going from ProfileStep to RegistrationIntro clears the action item and
            // refreshes the menu once, and two non-profile steps in a row do neither.
            val isProfile = step is ProfileStep
            if (fragment.profileMode != isProfile) {
                fragment.profileMode = isProfile
                val profileItem = fragment.profileItem
                fragment.wizardView.setWizardActionItem(if (isProfile) profileItem else null)
                UiUtils.refreshMenu(fragment)
            }
        }
        // Kind 5 forwards the registration step to the view model.
        5 -> (receiver as RegistrationViewModel).updateStep(p0 as RegistrationStep)
        6 -> {
            // Kind 6 writes a model value into a text field binder. The write is skipped while the
            // binder reports isUpdating. A null text is passed through to setText as it is.
            val text = p0 as String?
            val binder = receiver as TextFieldBinder
            if (!binder.isUpdating) {
                binder.field.setText(text)
            }
        }
        7 -> {
            // Kind 7 sets an optional field's message. Visibility depends only on null: null hides
            // the view with GONE, and any non-null text, even an empty one, makes it VISIBLE.
            val text = p0 as String?
            val messageView = (receiver as OptionalFieldBinder).messageView
            messageView.setText(text)
            messageView.setVisibility(if (text == null) View.GONE else View.VISIBLE)
        }
        8 -> {
            // Kind 8 replaces the field's text through TextFieldUtils and passes a FieldWatcher
            // built from the binder with selector 1.
            val sequence = p0 as CharSequence?
            val binder = receiver as OptionalFieldBinder
            TextFieldUtils.replaceText(binder.field, sequence, FieldWatcher(binder, 1))
        }
        9 -> {
            // Kind 9 reads the value as "unavailable": true disables the input and false enables
            // it. Unless the binder is syncing, the availability box is set to the opposite of the
            // value; for example, true unchecks the box.
            val booleanValue = p0 as Boolean
            val binder = receiver as OptionalFieldBinder
            val enabled = !booleanValue
            binder.valueInput.setEnabled(enabled)
            if (!binder.isSyncing) {
                binder.availabilityBox.setChecked(enabled)
            }
        }
        10 -> {
            // Kind 10 is the numeric variant of the guarded write: the value is set through
            // setNumeric only while isUpdating is false.
            val text = p0 as String?
            val binder = receiver as NumericFieldBinder
            if (!binder.isUpdating) {
                binder.field.setNumeric(text)
            }
        }
        11 -> {
            // Kind 11 is the password variant of the same isUpdating-guarded write.
            val text = p0 as String?
            val binder = receiver as PasswordFieldBinder
            if (!binder.isUpdating) {
                binder.field.setPassword(text)
            }
        }
        12 -> {
            // Kind 12 writes a phone number. It is guarded by isUpdating like the other binders.
            val text = p0 as String?
            val binder = receiver as PhoneFieldBinder
            if (!binder.isUpdating) {
                val input = binder.field
                // The field holds the number without the leading country code.
                val number = if (text != null) {
                    // Only a single leading 7 is dropped. For example, "71234567890" becomes
                    // "1234567890", while "81234567890" and the empty string pass through
                    // unchanged.
                    if (text.startsWith("7")) text.drop(1) else text
                } else {
                    null
                }
                input.setNumeric(number)
            }
        }
        13 -> {
            // Kind 13 is the text area variant of the isUpdating-guarded write.
            val text = p0 as String?
            val binder = receiver as TextAreaBinder
            if (!binder.isUpdating) {
                binder.field.setText(text)
            }
        }
        // Kind 14 forwards the autoinformer state to the call code sheet, where it is applied.
        14 -> (receiver as CallCodeSheet).updateAutoinformerState(p0 as CodeCheckState)
        15 -> {
            // Kind 15 sets the switch only when the binder is not updating and has a toggle model;
            // with a null model, nothing changes.
            val booleanValue = p0 as Boolean
            val binder = receiver as SwitchFieldBinder
            if (!binder.isUpdating) {
                val toggleModel = binder.toggleModel
                if (toggleModel != null) {
                    toggleModel.checked = booleanValue
                }
            }
        }
        16 -> {
            // Kinds 16 and 17 behave the same on a WizardPresenter: a null screen dismisses the
            // router, and any other screen is shown.
            val screen = p0 as WizardScreen?
            val presenter = receiver as WizardPresenter
            if (screen == null) {
                presenter.router.dismiss()
            } else {
                presenter.show(screen)
            }
        }
        17 -> {
            val screen = p0 as WizardScreen?
            val presenter = receiver as WizardPresenter
            if (screen == null) {
                presenter.router.dismiss()
            } else {
                presenter.show(screen)
            }
        }
        // Kinds 18 and 19 forward to the blank view model: 18 passes a wizard change and 19 passes
        // a blank step.
        18 -> (receiver as BlankViewModel).handleWizardChange(p0 as WizardChange)
        19 -> (receiver as BlankViewModel).updateBlankStep(p0 as BlankStep)
        20 -> {
            // Kind 20 draws a recovery step on the recovery fragment's surface host.
            val step = p0 as RecoveryStep
            val fragment = receiver as RegistrationRecoveryFragment

            if (step == RecoveryLoading) {
                ProgressScreens.showProgress(fragment.surfaceHost(), "Загрузка данных")
            } else if (step != RecoveryPreparing && step != RecoveryRequesting) {
                if (step == CertificateRequestFailed) {
                    // Retry runs command 0 and cancel runs command 1.
                    ErrorDialogs.showRetryOrCancel(fragment.surfaceHost(), "Не удалось выполнить запрос на выпуск сертификата аутентификации", RecoveryCommandAction(fragment, 0), RecoveryCommandAction(fragment, 1))
                } else if (step is CertificateChoice) {
                    val host = fragment.surfaceHost()
                    val cancelAction = RecoveryCommandAction(fragment, 2)
                    // The choice callback is built with selector 16 on the fragment, and command 2
                    // cancels the choice.
                    val callback = RecoveryCallback(16, fragment)
                    ErrorDialogs.showChoice(host, step.state, cancelAction, callback)
                } else if (step is RecoveryInfo) {
                    // Only the step's delayed flag is passed to the info screen.
                    InfoScreens.showInfo(fragment.surfaceHost(), step.delayed)
                } else if (step == CertificateLoading) {
                    ProgressScreens.showProgress(fragment.surfaceHost(), "Загрузка и регистрация сертификата")
                } else if (step == CertificateProcessingFailed) {
                    // This failure uses commands 3 and 4 for retry and cancel.
                    ErrorDialogs.showRetryOrCancel(fragment.surfaceHost(), "Не удалось обработать полученный сертификат", RecoveryCommandAction(fragment, 3), RecoveryCommandAction(fragment, 4))
                } else if (step is TokenConfirmation) {
                    val host = fragment.surfaceHost()
                    // The title comes from the VELRILOR stage kind, and confirming runs command 5.
                    val title = ErrorDialogs.stageTitle(WizardStageKind.VELRILOR)
                    val confirmAction = RecoveryCommandAction(fragment, 5)
                    // The token model is null when the view model has no recovery support yet.
                    val tokenModel = (fragment.viewModel().support as? RecoverySupport)?.model
                    CertificateScreens.showTokenConfirmation(host, title = title, data = step.command, onConfirm = confirmAction, tokenModel = tokenModel)
                } else if (step == IdentificationInterrupted) {
                    // Acknowledging the notice runs command 6.
                    MessageScreens.showNotice(fragment.surfaceHost(), "Идентификация прервана.\nОбратитесь в службу поддержки.", RecoveryCommandAction(fragment, 6))
                } else if (step == DataRemoval) {
                    ProgressScreens.showProgress(fragment.surfaceHost(), "Удалить данные")
                } else {
                    // RecoveryIdle is the last allowed step. It shows a progress screen with a
                    // null caption, and any unlisted step throws.
                    if (step != RecoveryIdle) {
                        throw NoWhenBranchMatchedException()
                    }
                    ProgressScreens.showProgress(fragment.surfaceHost(), null)
                }
            } else {
                ProgressScreens.showProgress(fragment.surfaceHost(), "Загрузка данных")
            }
        }
        // Kind 21 forwards the recovery step to its view model.
        21 -> (receiver as RegistrationRecoveryViewModel).updateStep(p0 as RecoveryStep)
        22 -> {
            // Kinds 22, 23 and 24 behave the same on a StepWizardPresenter: null dismisses the
            // router, and any other screen is shown.
            val screen = p0 as WizardScreen?
            val presenter = receiver as StepWizardPresenter
            if (screen == null) {
                presenter.router.dismiss()
            } else {
                presenter.show(screen)
            }
        }
        23 -> {
            val screen = p0 as WizardScreen?
            val presenter = receiver as StepWizardPresenter
            if (screen == null) {
                presenter.router.dismiss()
            } else {
                presenter.show(screen)
            }
        }
        24 -> {
            val screen = p0 as WizardScreen?
            val presenter = receiver as StepWizardPresenter
            if (screen == null) {
                presenter.router.dismiss()
            } else {
                presenter.show(screen)
            }
        }
        25 -> {
            // Kind 25 changes the highlight only when the field is focused and holds at least one
            // character. With an unfocused or empty field, the current highlight stays as it is in
            // both directions.
            val booleanValue = p0 as Boolean
            val editText = (receiver as SecretInputBinder).passwordField
            if (editText.isFocused) {
                val text = EditTexts.textOf(editText)
                if (text != null && text.length != 0) {
                    EditTexts.setHighlighted(editText, booleanValue)
                }
            }
        }
        26 -> {
            // Kind 26 applies the same focus and non-empty rule to the inline password view.
            val booleanValue = p0 as Boolean
            val editText = (receiver as PinInputBinder).passwordField
            if (editText.isFocused) {
                val text = EditTexts.textOf(editText)
                if (text != null && text.length != 0) {
                    EditTexts.setHighlighted(editText, booleanValue)
                }
            }
        }
        27 -> {
            // Kind 27 draws a bootstrap step on the bootstrap fragment's surface host.
            val step = p0 as BootstrapStep
            val fragment = receiver as BootstrapFragment
            val host = fragment.surfaceHost()

            if (step == Splash) {
                val completion = BootstrapCommandAction(fragment, 0)
                // On API 31 and above, no splash view is built and the completion, command 0, runs
                // at once. Below that level, the completion runs through the splash view's pending
                // callback.
                if (Build.VERSION.SDK_INT >= 31) {
                    completion.invoke()
                } else {
                    // Fails if the branding configuration is missing.
                    (host.context.applicationContext as PresentationContextHost).presentationComponent().appearanceProvider().appearance.branding
                    var splashView = host.surfacedView as? SplashView
                    if (splashView == null) {
                        splashView = SplashView(host.context)
                        SurfaceViews.show(host, splashView)
                    }
                    // The pending callback and the animator field are cleared before the old
                    // animator is cancelled. The new callback is set only afterwards, so anything
                    // reached through cancel finds neither.
                    splashView.pendingCallback = null
                    val animator = splashView.fadeAnimator
                    splashView.fadeAnimator = null
                    animator?.cancel()
                    // The logo is reset to full opacity before the fade-in starts, including on a
                    // reused splash view.
                    splashView.logoView.setAlpha(1.0f)
                    splashView.pendingCallback = completion
                    splashView.startFadeIn()
                }
            } else if (step == OnboardingStep) {
                // The page model is read from support only when it is OnboardingViewing; otherwise
                // null is passed to setPageModel.
                val pageModel = (fragment.getBootstrapViewModel().support as? OnboardingViewing)?.pageModel
                val skippingHandler = BootstrapCommandAction(fragment, 1)
                // Fails if the branding configuration is missing.
                (host.context.applicationContext as PresentationContextHost).presentationComponent().appearanceProvider().appearance.branding
                var onboardingView = host.surfacedView as? OnboardingView
                if (onboardingView == null) {
                    val viewContext = host.context
                    onboardingView = OnboardingView(viewContext)
                    // assets.list("") lists the root asset folder and may return null. A null list
                    // takes the welcome text path.
                    val assetFiles = viewContext.assets.list("")
                    // A bundled caption image replaces the welcome text.
                    val caption = if (assetFiles != null && assetFiles.contains("OnboardingCaption.png")) {
                        null
                    } else {
                        (viewContext.applicationContext as PresentationContextHost).presentationComponent().appearanceProvider().appearance.branding
                        (viewContext.applicationContext as PresentationContextHost).presentationComponent().appearanceProvider().appearance.branding
                        String.format("Добро пожаловать\nв %s", "Госключ")
                    }
                    // There are four pages in fixed order. The first has no picture, and its
                    // caption may be null when the caption image exists.
                    onboardingView.setPages(
                        listOf(
                            OnboardingPage(null, caption),
                            OnboardingPage(PictureType.APPLICATION, "Активируйте приложение"),
                            OnboardingPage(PictureType.CERTIFICATE, "Получите сертификат цифровой подписи"),
                            OnboardingPage(PictureType.SIGNATURE, "Подписывайте документы прямо в приложении")
                        )
                    )
                    onboardingView.setButtonTitle("Приступить")
                    // Pages, button title and page-change handler are set only when the view is
                    // created. The skipping handler (command 1) and the page model are reapplied
                    // on every Onboarding emission.
                    onboardingView.setCurrentPageDidChangeHandler(PageChangeHandler(11, onboardingView))
                    SurfaceViews.show(host, onboardingView)
                }
                onboardingView.setSkippingHandler(skippingHandler)
                onboardingView.setPageModel(pageModel)
            } else if (step == Welcome) {
                // Welcome reuses the start screen with command 2 as its action.
                StartScreens.showStart(host, BootstrapCommandAction(fragment, 2))
            } else if (step == EmulatorDetected) {
                // The fatal message is shown with no action.
                MessageScreens.showFatal(host, "Приложение запущено в виртуальной среде или эмуляторе. Дальнейшая работа невозможна. Пожалуйста установите приложение на реальное устройство.")
            } else if (step == SystemCheck) {
                ProgressScreens.showProgress(host, "Проверка системы")
            } else if (step == SystemCheckFailed) {
                // Retrying the failed system check runs command 3.
                ErrorDialogs.showRetry(host, "Не удалось выполнить проверку системы", BootstrapCommandAction(fragment, 3))
            } else {
                // ConfirmationRequired is the last allowed step, and any unlisted step throws. Its
                // view is reused when already surfaced, and handler 4 is reattached on every
                // emission.
                if (step != ConfirmationRequired) {
                    throw NoWhenBranchMatchedException()
                }
                val confirmHandler = BootstrapCommandAction(fragment, 4)
                var confirmationView = host.surfacedView as? ConfirmationView
                if (confirmationView == null) {
                    confirmationView = ConfirmationView(host.context)
                    SurfaceViews.show(host, confirmationView)
                }
                confirmationView.setConfirmHandler(confirmHandler)
            }
        }
        // Kind 28 forwards the bootstrap step to its view model.
        28 -> (receiver as BootstrapViewModel).updateBootstrapStep(p0 as BootstrapStep)
        else -> {
            @Suppress("UNCHECKED_CAST")
            val fields = p0 as EnumSet<OrganizationField>
            val observer = receiver as OrganizationObserver
            val sections = EnumSet.noneOf(OrganizationSection::class.java)
            if (fields.contains(OrganizationField.NAME)) {
                sections.add(OrganizationSection.NAME)
            }
            if (fields.contains(OrganizationField.STATUS)) {
                sections.add(OrganizationSection.STATUS)
            }
            // All six of these fields fold into the single REQUISITES section, so any of them, or
            // several, adds it once.
            val requisiteFields = EnumSet.of(
                OrganizationField.INN,
                OrganizationField.KPP,
                OrganizationField.OGRN,
                OrganizationField.OPERATOR,
                OrganizationField.ROAMING_GUID,
                OrganizationField.ADDRESS
            )
            // The incoming set is copied before retainAll, so the caller's EnumSet is not changed.
            // For example, {INN, NAME} gives changedRequisites {INN}, and the sections become
            // {NAME, REQUISITES}.
            val changedRequisites = LinkedHashSet(fields)
            changedRequisites.retainAll(requisiteFields)
            if (!changedRequisites.isEmpty()) {
                sections.add(OrganizationSection.REQUISITES)
            }
            // The field constant EMPLOEES maps to the section EMPLOYEES.
            if (fields.contains(OrganizationField.EMPLOEES)) {
                sections.add(OrganizationSection.EMPLOYEES)
            }
            // The listener is called only when at least one section was found and statusObserver
            // is not null. An empty field set, or one with only fields not mapped above, calls
            // nothing.
            if (!sections.isEmpty()) {
                val listener = observer.statusObserver
                if (listener != null) {
                    listener.invoke(observer, sections)
                }
            }
        }
    }
    }
}
