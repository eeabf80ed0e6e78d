/*
 * Dispatches one callback, chosen by an integer case number, to an untyped payload. Each case
 * casts the payload to the type it expects and then reads or changes that object's state. Each
 * call to invoke runs exactly one branch: case 0 returns a newly built ProfileView, case 14
 * returns a Boolean, and the rest return Unit. A payload whose runtime type differs from the one
 * its case casts to makes invoke throw ClassCastException. Any integer outside 0 to 28 falls
 * through to the TextInputView branch. The dispatcher keeps no state beyond its two constructor
 * values.
 */
package app.actions

import app.auth.DownloadJob
import app.auth.SecretKeySession
import app.auth.flow.AuthFlowPresenter
import app.auth.flow.StepState as AuthFlowState
import app.auth.flow.EventForwarder as CodeHandler
import app.auth.flow.PasswordRecoveryController2
import app.auth.flow.ListLoader as TaskListLoader
import app.auth2.Code
import app.auth5.AuthController
import app.auth5.AccountStep as AuthStage
import app.auth5.EventForwarder
import app.checkout.AuthStatus
import app.checkout.SoundMode
import app.contextmenu.InputField
import app.contextmenu.NumpadField
import app.contextmenu.TextInputField
import app.controller.ListLoader
import app.data.SubscriptionManager
import util.UnknownError
import app.flow.ResourceWrapper
import app.form2.ActionView
import app.form2.TextInputView
import app.list.callbacks.TaskGroupedListCallback
import app.model.ListLoader as TitleSource
import app.notification.PresentationFragment
import auth.change.ApplyStep
import auth.change.PasswordChangeFlow
import app.preview2.PreviewSource
import app.registration2.RegistrationEvent
import app.util5.MiscUtils
import app.sheet.BottomSheetLayout
import app.sheet.SheetContainer
import app.sheet.SheetState
import app.version.VersionHolder
import app.webview.UcfkWebView
import app.wizard.StepState
import app.wizard.WizardButtonStates
import app.wizard.WizardView
import evsanix.PointsMapView
import esign.session.ChainHandler
import esign.session.SigningSession
import esign.session.SigningStage
import esign.session.Workflow
import idpoint.application.MainApplication
import idpoint.impl_window.common.common.PresentationContextHost
import registration.ChildCertRegistration
import registration.RegistrationSession
import registration.ViewStage
import registration.WorkflowAction
import tasklist.observers.TaskListObservers
import ui.availability.AvailabilityView
import ui.textfield.FilledTextField
import ui.textfield.OutlinedTextField
import java.io.File

/** Runs one of several UI and workflow callbacks, selected by [caseId], against [payload]. */
class ActionDispatcher(val caseId: Int, val payload: Any?) : request.Action {
    /**
     * The return type is Any? because the result depends on the case; callers must know which case
     * they built to interpret it.
     */
    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                payload as AuthWay
                val databaseName = payload.databaseName
                // Case 0 chooses where the database lives. When a name is set and useNoBackupDir
                // is true, a name such as "p.db" becomes the absolute path of p.db inside the
                // context's no-backup files directory. Otherwise the bare name, or null, is passed
                // on unchanged.
                val directory = if (databaseName != null && payload.useNoBackupDir) {
                    File(payload.context.getNoBackupFilesDir(), databaseName).absolutePath
                } else {
                    databaseName
                }
                // The profile gets a VersionHolder of 1, and write-ahead logging is set on the
                // built object from the payload flag before it is returned.
                return ProfileView(
                    payload.context,
                    directory,
                    VersionHolder(1),
                    payload.errorHandler,
                    payload.legacyMode
                ).apply { setWriteAheadLoggingEnabled(payload.writeAheadLogging) }
            }
            1 -> {
                payload as AuthFlowPresenter
                // The pending handler receives a Code built from the presenter's phone only while
                // the state is WAIT; in any other state the call does nothing.
                if (payload.state == AuthFlowState.WAIT) {
                    (payload.pending as CodeHandler?)?.invoke(Code(null, payload.readPhone(), 3))
                }
            }
            2 -> (payload as PasswordRecoveryController2).environment.invoke(false)
            3 -> {
                payload as DownloadJob
                // Cases 3 and 4 follow the same steps: the current auth status, if present, is
                // unwrapped through MiscUtils and passed on as credentials, and a null status sets
                // null credentials.
                payload.processActivity.setCredentials(
                    (payload.authorizationManager.authStatus as AuthStatus?)?.let { MiscUtils.unwrapResult(it) })
            }
            4 -> {
                payload as SecretKeySession
                payload.providerHandle.setCredentials(
                    (payload.authorizationManager.authStatus as AuthStatus?)?.let { MiscUtils.unwrapResult(it) })
            }
            5 -> (payload as UcfkWebView).ucfkUnavailableHandler?.invoke()
            6 -> {
                payload as PasswordChangeFlow
                val viewState = payload.changeFlow
                val child = payload.validator
                // The null-stage check makes this run once: the first call marks the flow FINISHED
                // and calls the validator with false, and later calls see a stage already set and
                // skip both.
                if (viewState.stage == null) {
                    viewState.stage = ApplyStep.FINISHED
                    child.invoke(false)
                }
                return Unit
            }
            7 -> {
                // The payload is the UCFK web container (app.filechooser.UcfkViewContainer), a view
                // whose class stays out of the build with app.compat.CallbackAdapter; only its
                // context is read.
                payload as android.view.View
                // The error is reported with UnknownError and the default sound mode; the
                // application context must be a MainApplication, or the cast throws.
                val context = payload.context
                ((context.applicationContext as PresentationContextHost) as MainApplication)
                    .trustCryptoApplication
                    .appComponent.infrastructure.errorHandling
                    .handleError(UnknownError, SoundMode.DEFAULT)
            }
            8 -> {
                // Cases 8, 9, 26 and 27 clear focus first and then fire the return or enter
                // handler, so the handler runs with the field already unfocused.
                payload as TextInputField
                payload.textField.clearFocus()
                payload.returnEventHandler?.invoke()
            }
            9 -> {
                payload as NumpadField
                payload.numericView.clearFocus()
                payload.returnEventHandler?.invoke()
            }
            10 -> {
                payload as InputField
                // Case 10 reverses that order: focus is cleared only when the handler exists and
                // returns true, so a null handler or a false result leaves focus in place.
                if (payload.returnEventHandler?.invoke() == true) {
                    payload.inputView.clearFocus()
                }
            }
            11 -> {
                payload as PresentationFragment
                // requireContext throws if the fragment is not attached; otherwise the current
                // notification, if any, is released with true.
                val context = payload.requireContext()
                ((context.applicationContext as PresentationContextHost) as MainApplication)
                    .trustCryptoApplication
                    .appComponent.infrastructure.notificationManagement
                    .also { if (it.current != null) it.releaseCurrent(true) }
            }
            12 -> {
                payload as PreviewSource
                (payload.source as SubscriptionManager).notifySubscribers()
            }
            13 -> {
                payload as ChildCertRegistration
                payload.pending
                payload.logger.logInfo("Регистрация: принятие пользовательских соглашений выполнено")
                // The stage becomes COMPLETE after logging and before the workflow action runs, so
                // the action sees the finished stage.
                payload.pending = ViewStage.COMPLETE
                (payload.requestData as WorkflowAction?)?.invoke()
            }
            14 -> {
                payload as WizardView
                val currentCardIndex = payload.cardView.currentCardIndex
                // With no current card the result is false. Otherwise it is true when that card's
                // finish button state is ACTIVE, BLANK or PROGRESS, so index 2 with PROGRESS
                // yields true, and any other state yields false.
                return if (currentCardIndex != null) {
                    val state = (payload.steps[currentCardIndex] as WizardButtonStates).finishButtonState.value
                    state == StepState.ACTIVE || state == StepState.BLANK || state == StepState.PROGRESS
                } else {
                    false
                }
            }
            15 -> {
                payload as PointsMapView
                // Case 15 clears the selection everywhere: the handler hears null, the list
                // selects nothing and no point is shown.
                payload.pointsLayer.clearFocus()
                payload.selectedPointChangedHandler?.invoke(null)
                payload.pointListView.setSelectedPoint(null)
                payload.showPoint(null)
            }
            16 -> {
                payload as Workflow
                payload.phase
                payload.sessions.run {
                    active
                    // A new ChainHandler over this workflow, with argument 0, is attached to the
                    // workflow's sessions.
                    attach(ChainHandler(payload, 0))
                }
            }
            17 -> {
                payload as SigningSession
                // Only a session still in DOWNLOAD_DOCUMENTS moves to VIEW_DOCUMENTS and requests
                // a certificate; a second call finds VIEW_DOCUMENTS and does nothing.
                if (payload.state == SigningStage.DOWNLOAD_DOCUMENTS) {
                    payload.state = SigningStage.VIEW_DOCUMENTS
                    payload.requestCertificate()
                }
            }
            18 -> (payload as SheetContainer).contentDidChangeListener?.invoke()
            19 -> (payload as BottomSheetLayout).state = SheetState.NORMAL
            20 -> {
                payload as ListLoader
                if (payload.reloading != null) {
                    payload.autoReload
                }
                // Cases 20 and 23 end a reload the same way: the flag is cleared and the reloading
                // reference dropped before the listener gets the newly built state, so the
                // listener sees the loader idle.
                payload.autoReload = false
                payload.reloading = null
                (payload.listener as TaskGroupedListCallback?)?.invoke(payload.getLoadState())
            }
            21 -> {
                payload as RegistrationSession
                payload.result
                // The result is set before PUSH_ENABLED is forwarded, so the listener reads the
                // updated stage.
                payload.result = AuthStage.ENABLE_PUSH_NOTIFICATIONS
                (payload.listener as EventForwarder?)?.invoke(RegistrationEvent.PUSH_ENABLED)
            }
            22 -> (payload as AuthController).startAuthFlow(false)
            23 -> {
                payload as TaskListLoader
                if (payload.reloading != null) {
                    payload.active
                }
                payload.active = false
                payload.reloading = null
                (payload.listener as TaskListObservers?)?.invoke(payload.buildState())
            }
            24 -> {
                payload as ResourceWrapper
                (Ja.l_2.t((payload.handle as TitleSource).results) as String?).also {
                    // The delegate is told only when the derived title differs from the held one.
                    // A null title is stored as null but reported as the fixed fallback text, so
                    // repeated nulls do not notify again.
                    if (payload.holder != it) {
                        payload.holder = it
                        (payload.delegate as TaskListObservers?)?.invoke(it ?: "Задачи")
                    }
                }
            }
            25 -> {
                payload as AvailabilityView
                // The executor reference is cleared before updateCountdown runs, so that call
                // finds none set.
                payload.countdownExecutor = null
                payload.updateCountdown()
            }
            26 -> {
                payload as OutlinedTextField
                payload.editText.clearFocus()
                payload.enterEventListener?.invoke()
            }
            27 -> {
                payload as FilledTextField
                payload.editText.clearFocus()
                payload.enterEventListener?.invoke()
            }
            // The click listener runs only when both the item and its listener are non-null.
            28 -> (payload as ActionView).item?.clickListener?.invoke()
            else -> (payload as TextInputView).item?.item?.focusListener?.invoke()
        }
        // Every branch except 0, 6 and 14 ends here.
        return Unit
    }
}
