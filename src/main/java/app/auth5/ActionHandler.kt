/*
 * Routes one callback value to one of 29 numbered behaviours or a fallback, chosen by the integer
 * kind, with target holding the object that behaviour acts on. Each call goes through invoke into
 * dispatch. Dispatch casts arg and target to the types its branch expects, so a kind paired with
 * the wrong target or argument type throws at the cast. The branches cover registration and
 * environment checks during authorization, workflow and wizard results, view updates, and building
 * the file viewer's state from a fetch result. Most branches change fields on the target and pass
 * a derived value to a listener it holds; branches 2 and 18 return mapped lists, and every other
 * branch returns Unit.
 */
package app.auth5

import Ia.j_2
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.util.Size
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import auth.state3.Authenticate
import app.document2.EmptyPasswordState
import app.document2.Experience
import app.document2.PasswordCandidate
import app.esia.model.Finished
import app.file_viewer.DisposableView
import app.file_viewer.DownloadState
import app.file_viewer.FilePageView
import app.file_viewer.FileViewerFragment
import app.file_viewer.NoFileState
import app.file_viewer.ReadyState
import app.registration.callback.RegistrationCallback
import app.registration2.EnvironmentInfo
import app.registration2.RegistrationError
import app.session3.SessionHost
import app.window.SendReportView
import authevents.EnvironmentHashFailed
import app.presentation.bridge.ScreenActionHandler
import auth.recovery.ResultCallback
import resources.DelayedResourceHolder
import app.form2.CandidateView
import auth.action.Blank
import app.picker.PlainCellHolder
import app.selection.StatusTextFormatter
import app.selection.DocumentContent
import app.selection.EmptyValue
import app.selection.FieldSet
import app.selection.FieldsInfo
import app.selection.ImageContent
import app.selection.InfoContent
import content.LoadingState
import app.selection.Pkcs10Content
import app.selection.TextContent
import holders.ContractorHolder
import support.tasks.TimedDispatchQueue
import entity.UnionItemEntity
import entity.WorkflowItemEntity
import auth.change.EnvironmentChecker
import exif.ExifReader
import filetypes.fileTypeForMime
import app.auth.flow.AuthFlowPresenter
import app.auth.flow.CertRequestFlow
import request.Callback as IdentificationHandler
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.common.fragment.certificate_request_info.RegionPickerFragment
import idpoint.impl_window.common.fragment.file_viewer.FileViewerViewModel
import app.contextmenu.TextFieldRow
import idpoint.impl_window.window.registration.RegistrationViewModel
import idpoint.impl_window.window.ring.RingFragment
import app.data.FetchResult
import idpoint.workflow.InfoSession
import idpoint.workflow.InfoStep
import app.card.TitleInfoCardView
import command.CompleteCommand
import command.StateCommand
import java.nio.file.Files
import registration.ChildCertRegistration
import kotlin.jvm.internal.Ref
import request.Callback as ValueListener
import app.request3.DiagnosticReporter
import lookup.findItemAfterId
import app.util.ResourceUtils
import android.app.DatedState
import model.CodeInfo
import android.app.WorkflowTaskInfo
import android.app.WorkflowWithFullInfo
import android.app.WorkflowWithUnion
import android.app.WorkflowsWithWizard
import app.request2.RequestControllerImpl
import app.request2.ServiceRequest
import app.ui.message.MessageView
import onboarding.OnboardingStep
import request.Callback as PanelCallback
import loading.PanelState
import app.auth7.PassportView
import pdf.render.PdfDocument
import pdf.render.PdfPage
import app.imageview.ImageSource
import app.callback2.ActionAdapter
import app.callback2.EntityHolder
import app.callback2.PresentedEntity
import app.callback2.WizardPresentation
import app.preview2.CompletionWorker
import app.preview2.PreviewSource
import recovery.RecoveryScreen
import media.resource.DrmResourceHolder
import support.tasks.HandlerDispatchQueue
import render.exists
import app.crypto4.ResponseHandler
import app.flow.ResourceWrapper
import entropy.RandomNumberView
import app.session5.SessionAction
import session.lifecycle.SessionLifecycle
import app.authorization.certificate.CallCodeSheet
import app.auth6.SigningStep
import session.Cancellable as CancellableRequest
import tiles.FrameTileRequest
import app.cache.ImageRequest
import tiles.PageTileRequest
import app.data.CachedFile
import app.data.Day
import app.data.DownloadResult
import app.data.EmptySource
import app.data.NoSource
import ui.numeric.NumericInputView2
import ui.numeric.NumericInputView3
import util.getRawHeader
import utils.findTemplateMatch
import app.util5.formatDate
import utils.getFileExtension
import utils.getFileName
import app.util5.PassportUtils
import tiff.Dimensions
import app.controller.WorkerTask

/**
 * kind is fixed at construction and selects the branch for every later call, and target is typed
 * Any? so one class can serve all branches. The class implements both a Kotlin function type and
 * request.Callback, so the same instance can be handed to either kind of consumer.
 */
class ActionHandler(@JvmField val kind: Int, @JvmField val target: Any?) : (Any?) -> Any?, request.Callback {

    /**
     * The argument may be null only for branches that cast it to a nullable type; a null reaching
     * a non-null cast throws.
     */
    override fun invoke(arg: Any?): Any? = dispatch(arg)

    /**
     * Each `arg as T` or `target as T` also smart-casts the variable for the rest of its branch,
     * which is why a bare cast statement is enough before its fields are used.
     */
    private fun dispatch(arg: Any?): Any? {
        // Unit is the default result; only the list-mapping branches return something else.
        val u = Unit

        when (kind) {
            0 -> {
                arg as CodeInfo?
                target as RegistrationFlow
                // Kind 0 takes the CodeInfo computed for device-crypto registration on a
                // RegistrationFlow.
                val scopeProgress = target.step
                val errorCallback = target.logger
                // A null CodeInfo means computing the requisites failed: the step becomes
                // REGISTRATION_FAILURE and RegistrationError is passed to the state listener, if
                // one is set; nothing is sent.
                if (arg == null) {
                    errorCallback.logInfo("Авторизация: сбой при вычислении реквизитов для регистрации СКЗИ")
                    target.step = RegistrationStep.REGISTRATION_FAILURE
                    val result = target.state as EventForwarder?
                    result?.invoke(RegistrationError.INSTANCE)
                } else {
                    errorCallback.logInfo("Авторизация: отправка реквизитов для регистрации СКЗИ на сервер регистрации")
                    // The request is built from the DRM holder's provider, and the AuthCallback
                    // wrapping the target and the CodeInfo is what ResultCallback hands control to
                    // on success.
                    val credentialStore = target.drmHolder as DrmResourceHolder
                    val onSuccess = AuthCallback(target, arg, 0)
                    // The reference exists before ResultCallback is built so the callbacks
                    // can reach the handle that send returns later.
                    val taskRef = Ref.ObjectRef<AutoCloseable>()
                    val notifier: RequestControllerImpl = credentialStore.provider.getRequestController()
                    val apiClient = ResultCallback(credentialStore, taskRef, onSuccess, 2)
                    val registrationRequests = notifier.registrationRequests
                    // the requisites travel to the server as lowercase hex strings
                    var csHex = ""
                    // Each byte becomes two lowercase hex digits, and a negative byte prints as
                    // its unsigned value, so the bytes {0x0A, -1, 0x01} give "0aff01" and an empty
                    // array gives an empty string.
                    for (b in arg.cs) {
                        csHex += String.format("%02x", b)
                    }
                    var ccHex = ""
                    for (b in arg.cc) {
                        ccHex += String.format("%02x", b)
                    }
                    var hashHex = ""
                    for (b in arg.hash) {
                        hashHex += String.format("%02x", b)
                    }
                    // CS, CC and h carry the three hex strings built above and TN the phone number
                    // from CodeInfo; the map becomes the body of the request below.
                    val body = mapOf(
                        "CS" to csHex,
                        "CC" to ccHex,
                        "SN" to "00000000-0000-0000-0000-000000000000",
                        "TN" to arg.phoneNumber,
                        "h" to hashHex,
                    )
                    // A PUT to the "client" resource of the registration requests dispatcher.
                    val request = ServiceRequest("PUT", "client", body)
                    val handler = ResponseHandler(15, apiClient)
                    // The handle returned by execute goes into taskRef, where the callbacks built
                    // earlier can reach it, and into the holder's closeable, so the pending call
                    // can be closed from there; the step advances only after dispatch has
                    // returned.
                    taskRef.element = registrationRequests.dispatcher.execute(request, handler)
                    credentialStore.closeable = taskRef.element
                    target.step = RegistrationStep.REGISTRATION_REQUISITES_SEND
                }
            }
            1 -> {
                arg as String?
                target as CompletionWorker
                // Kind 1 receives environment info for a CompletionWorker; the stage is set to
                // DISPLAY_ENVIRONMENT_INFO before the null check.
                val s = target.stage
                target.stage = WelcomeStep.DISPLAY_ENVIRONMENT_INFO
                // A null string ends the worker: stage and callback are cleared and the resource
                // cancelled before the saved callback runs, so that callback sees a worker that is
                // already reset.
                if (arg == null) {
                    // The callback is read into a local first because the field is nulled on the
                    // next lines.
                    val result = target.callback
                    target.stage = null
                    target.callback = null
                    (target.resource as CancellableRequest).cancel()
                    result?.invoke()
                } else {
                    // A non-null string is wrapped in EnvironmentInfo and passed to the handler,
                    // if one is set.
                    val detailedInfo = target.handler as EventForwarder?
                    detailedInfo?.invoke(EnvironmentInfo(arg))
                }
            }
            // Kind 2 returns a new list in which every WorkflowItemEntity is wrapped in a
            // PresentedEntity that shares the single StatusTextFormatter instance; an element of
            // another type throws during mapping, and an empty list maps to an empty list.
            2 -> {
                arg as List<*>
                target as SessionHost
                val obj = StatusTextFormatter.INSTANCE
                return arg.map { item -> PresentedEntity(item as WorkflowItemEntity, obj) }
            }
            3 -> {
                arg as WorkflowWithUnion
                target as SessionLifecycle
                // Kind 3 builds a workflow request from the session scope and the workflow, and
                // stores it as sessionId before the same value is passed to sessionStore, if one
                // is set.
                val workflowRequest = ResourceUtils.buildWorkflowRequest(target.scope, arg, null, 6)
                target.sessionId = workflowRequest
                val errorCallback = target.sessionStore
                errorCallback?.invoke(workflowRequest)
            }
            4 -> {
                arg as WizardPresentation
                target as RegistrationViewModel
                // Kind 4 publishes the wizard presentation through LiveData; setting value
                // directly requires the caller to be on the main thread.
                val callbackRequest = target.registrationWizard as MutableLiveData<WizardPresentation>
                callbackRequest.value = arg
            }
            5 -> {
                // Kind 5 unpacks a workflow with full info and its task info from the argument.
                val entity = arg as j_2
                val ingredientInfo2 = entity.j as WorkflowWithFullInfo
                val info = entity.k as WorkflowTaskInfo
                target as ResourceWrapper
                val progressCallback = target.delegate
                // The panel message prefers the task's additionalDescription and falls back to the
                // full info's stateMessage only when that is null; for a null description and a
                // state message "Pending", the message is "Pending".
                val detailedInfo = ingredientInfo2.fullInfo
                var stateMessage = info.additionalDescription
                if (stateMessage == null) {
                    stateMessage = detailedInfo.stateMessage
                }
                // The delegate is reset to BLANK before the callback runs, so the state is already
                // blank when the Blank panel built from the title and message is delivered.
                target.delegate = PanelState.BLANK
                val uiCallback = target.holder as PanelCallback?
                if (uiCallback != null) {
                    val title = detailedInfo.title
                    uiCallback.invoke(Blank(title, stateMessage))
                }
            }
            6 -> {
                arg as WorkflowsWithWizard
                target as ScreenActionHandler
                // Kind 6 passes the wizard result unchanged to a ScreenActionHandler target.
                target.invoke(arg)
            }
            7 -> {
                arg as CharSequence?
                target as CandidateView
                // Kind 7 shows the given text in the candidate view's text view; a null
                // CharSequence is passed through to setText.
                val textView = target.textView
                textView.setText(arg)
            }
            8 -> {
                // Kind 8 reacts to a link tapped in the call-code sheet.
                val r = target as CallCodeSheet
                arg as String
                // Only the exact literal key opens the fixed account settings page through the
                // application's link services. Any other string runs the cancel handler, if one is
                // set. The application context must implement PresentationContextHost or the cast
                // throws.
                if (arg == "gosuslugi") {
                    val context = r.context
                    val context2 = context.applicationContext
                    val ctx = context2 as PresentationContextHost
                    // An external link of another scheme is handed to the system browser.
                    ctx.trustCryptoApplication.linkServices().browser.launcher.openDeeplink(
                        "https://lk.gosuslugi.ru/settings/account",
                        true,
                    )
                } else {
                    val e = r.getCancelHandler()
                    e?.invoke()
                }
            }
            9 -> {
                // Kind 9 handles the environment checksum computed for an EnvironmentChecker.
                arg as ByteArray?
                target as EnvironmentChecker
                val scopeProgress2 = target.stage
                val progressCallback = target.reporter
                if (arg == null) {
                    progressCallback.logInfo("Авторизация: сбой при вычислении контрольной суммы окружения")
                    target.stage = OnboardingStep.SYSTEM_HASH_CALCULATING_FAILED
                    target.publish(EnvironmentHashFailed)
                } else {
                    // A null checksum means the calculation failed: the stage becomes
                    // SYSTEM_HASH_CALCULATING_FAILED and EnvironmentHashFailed is published.
                    val stateStore = target.lifecycleForwarder
                    val store2 = stateStore.lifecycleManager
                    val firstByteArray = store2.getSystemHash()
                    // contentEquals compares the bytes, not array identity, so a stored hash [1,
                    // 2] matches a fresh [1, 2]. On a match the stage becomes COMPLETE and the
                    // session action runs at once. A missing stored hash always takes the else
                    // branch.
                    if (firstByteArray != null && arg.contentEquals(firstByteArray)) {
                        progressCallback.logInfo("Авторизация: контрольная сумма окружения совпала с вычисленной ранее")
                        target.stage = OnboardingStep.COMPLETE
                        val task = target.session as SessionAction
                        task.run()
                    } else {
                        progressCallback.logInfo("Авторизация: вычисление контрольной суммы окружения")
                        // On a mismatch or with no stored hash, the hardware-id call starts, and
                        // the RegistrationCallback it receives carries the newly computed
                        // checksum.
                        val entity = target.hardwareIdExecutor as DelayedResourceHolder
                        entity.startCall(RegistrationCallback(target, 18, arg))
                    }
                }
            }
            10 -> {
                // Kind 10 passes the wizard result unchanged to the identification callback.
                target as IdentificationHandler
                arg as WorkflowsWithWizard
                target.invoke(arg)
            }
            11 -> {
                arg as DatedState
                target as CertRequestFlow
                val scopeProgress3 = target.stage
                // Kind 11 hands the dated state to the flow's pending state handler, if one is
                // set; nothing is stored on the flow.
                val stateHandler = target.pendingState as ScreenActionHandler?
                stateHandler?.invoke(arg)
            }
            12 -> {
                val progressCallback = target as MessageView
                arg as String
                // Kind 12 passes the tapped link string to the message view's link handler, if one
                // is set.
                val callback = progressCallback.linkHandler
                callback?.invoke(arg)
            }
            13 -> {
                target as NumericInputView2
                arg as String?
                if (arg != null) {
                    // Kind 13 searches the input against the view's template; a null input or no
                    // match leaves the view unchanged, and otherwise only the matched string is
                    // applied.
                    val template = target.template
                    val string = findTemplateMatch(template, arg)
                    if (string != null) {
                        target.applyFormattedNumber(string)
                    }
                }
            }
            14 -> {
                target as NumericInputView3
                arg as String?
                if (arg != null) {
                    // Kind 14 does the same template match as kind 13 for the other numeric input
                    // view, and applies the match through applyInput.
                    val template2 = target.template
                    val string2 = findTemplateMatch(template2, arg)
                    if (string2 != null) {
                        target.applyInput(string2)
                    }
                }
            }
            15 -> {
                target as TitleInfoCardView
                arg as String
                // Kind 15 opens whatever link string arrives through the application's browser
                // launcher. The application context must implement PresentationContextHost or the
                // cast throws.
                val context3 = target.context
                val context4 = context3.applicationContext
                val ctx = context4 as PresentationContextHost
                ctx.trustCryptoApplication.linkServices().browser.launcher.openDeeplink(arg, true)
            }
            16 -> {
                target as RecoveryScreen
                // Kind 16 wraps the experience in Authenticate, passing null through, and sends it
                // as the registration recovery command of the screen's recovery host.
                arg as Experience?
                target.recoveryHost().registrationRecoveryCommand(Authenticate(arg))
            }
            17 -> {
                arg as WorkflowsWithWizard
                target as ActionAdapter
                target.invoke(arg)
            }
            18 -> {
                // Kind 17 passes the wizard result unchanged to the ActionAdapter. Kind 18 returns
                // every UnionItemEntity of the list wrapped in its own EntityHolder.
                arg as List<*>
                target as WorkerTask
                return arg.map { item -> EntityHolder(item as UnionItemEntity) }
            }
            19 -> {
                val point = arg as PointF
                val scopeProgress3 = target as RingFragment
                val progressCallback = scopeProgress3.progressViewModel
                val generator = scopeProgress3.presenter
                // Kind 19: the touch point's coordinates go to the presenter's
                // registerEventHandler, whose Number result becomes the float progress in the view
                // model. That value is then read back and drawn on the root view, which must be a
                // RandomNumberView.
                progressCallback.progress = (generator.registerEventHandler.invoke(point.x, point.y) as Number).toFloat()
                val f = scopeProgress3.progressViewModel.progress
                val r = scopeProgress3.requireView() as RandomNumberView
                r.setProgress(f)
            }
            20 -> {
                arg as WorkflowWithUnion?
                target as ContractorHolder
                // Kind 20: a null workflow means starting certificate issuance failed. STOP is
                // stored in extra and passed to the result listener. In both paths extra is set
                // before the listener is called.
                if (arg == null) {
                    (target.aux as DiagnosticReporter).logInfo("Выпуск сертификата: сбой при инициировании выпуска сертификата")
                    val failure = StateCommand.STOP
                    target.extra = failure
                    val listener = target.result as ValueListener?
                    listener?.invoke(failure)
                } else {
                    // A non-null workflow is turned into a request with the diagnostic reporter
                    // and wrapped in CompleteCommand, which becomes both the stored extra and the
                    // listener's value.
                    val message = ResourceUtils.buildWorkflowRequest(target.aux as DiagnosticReporter, arg, null, 4)
                    val issueMessage = CompleteCommand(message)
                    target.extra = issueMessage
                    val listener = target.result as ValueListener?
                    listener?.invoke(issueMessage)
                }
            }
            21 -> {
                target as AuthFlowPresenter
                arg as String?
                val scopeProgress4 = target.tertiary
                val sessionReadableMessage = target.secondary as DiagnosticReporter
                // Kind 21: a null password candidate means generation failed; the step returns to
                // INPUT_PASSWORD and the observer gets an EmptyPasswordState with no value.
                if (arg == null) {
                    sessionReadableMessage.logInfo("Пароль-кандидат: сбой при генерации пароля-кандидата")
                    target.tertiary = SigningStep.INPUT_PASSWORD
                    val presenter = target.observer as ValueListener?
                    presenter?.invoke(EmptyPasswordState(null))
                } else {
                    // On success the candidate is kept in state, the step moves to RECEPTION, and
                    // the same string is sent to the observer wrapped in PasswordCandidate.
                    sessionReadableMessage.logInfo("Пароль-кандидат: сгенерирован новый пароль-кандидат")
                    target.state = arg
                    target.tertiary = SigningStep.RECEPTION
                    val presenter = target.observer as ValueListener?
                    val passwordCandidate = PasswordCandidate(arg)
                    presenter?.invoke(passwordCandidate)
                }
            }
            22 -> {
                arg as List<*>?
                target as ChildCertRegistration
                val previousState = target.listener
                // A null list means re-encryption failed and cancelAll(false) is called. On success
                // the re-encrypted keys are sent.
                if (arg == null) {
                    target.logger.logInfo("Перешифровка секретных ключей: сбой при перешифровке секретных ключей на новом пароле-кандидате")
                    target.cancelAll(false)
                } else {
                    target.sendEncryptedSecretKeys(arg)
                }
            }
            23 -> {
                arg as String?
                target as RegionPickerFragment
                // Kind 23 stores the search keyword, which may be null, in the view model. The
                // adapter's items are then replaced with a fresh loadRegions result, and
                // notifyDataSetChanged redraws every row.
                target.viewModel.keyword = arg
                val sessionIndexSelector = target.regionAdapter
                sessionIndexSelector.items = target.loadRegions()
                sessionIndexSelector.notifyDataSetChanged()
            }
            24 -> {
                arg as String
                target as SendReportView
                // Kind 24 runs the send-report handler, if one is set.
                val e = target.sendReportHandler
                e?.invoke()
            }
            25 -> {
                arg as WorkflowsWithWizard
                target as InfoSession
                val scopeProgress5 = target.stage
                // Kind 25 marks the info session FINISHED before anything else, whether or not the
                // workflow is found.
                target.stage = InfoStep.FINISHED
                // The workflow is looked up by the session's id; when it is found and has a union,
                // that union's handle is applied as the fetcher's result code.
                val detailedInfo2 = findItemAfterId(target.sessionId, arg.workflows)
                if (detailedInfo2 != null) {
                    val i2 = detailedInfo2.union
                    if (i2 != null) {
                        val handle = i2.handle
                        target.fetcher.applyResultCode(handle)
                    }
                }
                val s = target.logger
                // A found workflow yields a workflow request and a missing one a group request
                // with no inputs; either is wrapped in Finished for the listener, if one is set.
                val workflowRequest = if (detailedInfo2 != null) {
                    ResourceUtils.buildWorkflowRequest(s, detailedInfo2, null, 6)
                } else {
                    ResourceUtils.buildGroupRequest(s, null, null)
                }
                val progressCallback = target.listener
                progressCallback?.invoke(Finished(workflowRequest))
            }
            26 -> {
                arg as Day
                target as PassportView
                // Kind 26 stores the new upper date bound on the passport view.
                target.maxBound = arg
                // findViewHolderForAdapterPosition returns null when the row at adapter position 2
                // is not currently laid out; only a bound row has its text field refreshed with
                // the formatted date.
                val progressCallback = target.findViewHolderForAdapterPosition(2)
                if (progressCallback != null) {
                    val holder = progressCallback as PlainCellHolder
                    val textFieldRow = holder.wrappedView as TextFieldRow
                    textFieldRow.setText(target.maxBound?.formatDate())
                }
                // The disabled flag is recomputed from isPassportMismatched on every date change,
                // and then the change handler runs, if one is set.
                val validationFailureState = target.validationState
                val callback = target.isPassportMismatched()
                validationFailureState.disabled.value = callback
                val cVar = target.passportChangedHandler
                cVar?.invoke()
            }
            27 -> {
                arg as FetchResult?
                target as FileViewerFragment
                val sessionViewModel = target.viewModel
                // Kind 27 builds the viewer state only when none exists and the remote file state
                // holds a result; otherwise it only pushes the current state to the view below.
                if (sessionViewModel.viewerState == null) {
                    val result7 = target.viewModel.remoteFileState.value as FetchResult?
                    if (result7 != null) {
                        val fileState = target.viewModel
                        val state = when {
                            // NoSource gives a download state with no progress, a DownloadResult
                            // gives one with its load state, EmptySource gives NoFileState, and
                            // any other result throws.
                            result7 == NoSource -> DownloadState(null)
                            // A cached file becomes a ready state whose content type is chosen
                            // from the file's MIME type; each branch falls back to InfoContent
                            // with the file name when its preview cannot be built.
                            result7 is CachedFile -> {
                                val sourceHolder = target.dispatchProvider
                                val context = target.requireContext()
                                val dispatchQueue = sourceHolder.previewQueue()
                                val queue = sourceHolder.renderQueue()
                                val d = result7.file
                                val extension = getFileExtension(d)
                                // The extensions p10 and csr, compared case-insensitively, are
                                // mapped to application/pkcs10 without consulting MimeTypeMap,
                                // which returns null for an extension it does not know.
                                val mimeType = if (!extension.equals("p10", true) && !extension.equals("csr", true)) {
                                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                                } else {
                                    "application/pkcs10"
                                }
                                // The branch is chosen by the enum ordinal returned for the MIME
                                // type: 0 shows only file info, 1 a bitmap, 2 PDF pages, 3 a
                                // PKCS#10 request, 4 text and 5 frames read through PassportUtils.
                                val sessionUiState = when (fileTypeForMime(mimeType).ordinal) {
                                    0 -> InfoContent(getFileName(d))
                                    1 -> {
                                        // inJustDecodeBounds makes decodeFile fill in only the
                                        // dimensions without allocating pixels; a file that cannot
                                        // be decoded leaves non-positive sizes, which turn into
                                        // null and so InfoContent.
                                        val options = BitmapFactory.Options()
                                        options.inJustDecodeBounds = true
                                        BitmapFactory.decodeFile(d.toString(), options)
                                        val outWidth = options.outWidth
                                        val width: Int? = if (outWidth > 0) outWidth else null
                                        val bitmapSource = if (width != null) {
                                            val outHeight = options.outHeight
                                            val height: Int? = if (outHeight > 0) outHeight else null
                                            if (height != null) {
                                                // power-of-two sample size so the image fits about 3000 px
                                                var max = maxOf(width / 3000, height / 3000)
                                                // For 12000x8000 the ratios are 4 and 2, so max is
                                                // 4, the loop doubles twice to a sample size of 4,
                                                // and the request is 3000x2000. For 7000x5000 max is
                                                // 2 and the sample size is 2, giving 3500x2500, so a
                                                // side can land up to nearly twice the 3000 target.
                                                var sampleSize = 1
                                                while (max > 1) {
                                                    sampleSize *= 2
                                                    max /= 2
                                                }
                                                var scaledWidth = width / sampleSize
                                                var scaledHeight = height / sampleSize
                                                var orientation = 0
                                                // Any exception while opening the file or reading
                                                // EXIF leaves orientation at 0, so the size is not
                                                // swapped.
                                                try {
                                                    orientation = Files.newInputStream(d).use { stream ->
                                                        ExifReader(stream).orientation()
                                                    }
                                                } catch (e: Exception) {
                                                    // unreadable EXIF data: keep the default orientation
                                                }
                                                // EXIF orientations 5 to 8 are turned by 90 degrees
                                                if (orientation == 5 || orientation == 6 || orientation == 7 || orientation == 8) {
                                                    // The swap makes the requested size follow the
                                                    // rotated image: a 4000x3000 photo with orientation
                                                    // 6 has a sample size of 1 and is requested as
                                                    // 3000x4000.
                                                    val swapped = scaledHeight
                                                    scaledHeight = scaledWidth
                                                    scaledWidth = swapped
                                                }
                                                // Both queues from the dispatch provider are cast to
                                                // concrete queue types here, so a provider returning
                                                // other implementations throws before the request is
                                                // built.
                                                val imageRequest = ImageRequest(
                                                    d,
                                                    sampleSize,
                                                    Size(scaledWidth, scaledHeight),
                                                    dispatchQueue as TimedDispatchQueue,
                                                    queue as HandlerDispatchQueue,
                                                )
                                                PreviewSource(context, imageRequest)
                                            } else {
                                                null
                                            }
                                        } else {
                                            null
                                        }
                                        if (bitmapSource != null) {
                                            ImageContent(bitmapSource)
                                        } else {
                                            InfoContent(getFileName(d))
                                        }
                                    }
                                    2 -> {
                                        // Any Throwable while opening the PDF falls back to
                                        // InfoContent.
                                        val document = try {
                                            PdfDocument(d)
                                        } catch (e: Throwable) {
                                            null
                                        }
                                        val renderedPdf = if (document != null) {
                                            // documents with more than four pages get smaller tiles
                                            val maxSide = if (document.pageCount > 4) 1500 else 3000
                                            val pageRequests = try {
                                                (document.loadPages() as List<PdfPage>).map { pdfPage ->
                                                    val dims = pdfPage.size
                                                    val limit = maxSide.toFloat()
                                                    // scale is the larger of the two side-to-limit
                                                    // ratios, so the longer side lands exactly on
                                                    // maxSide and the aspect ratio is kept. A 600x800
                                                    // page with a 3000 limit has scale 800/3000, about
                                                    // 0.267, giving 2250x3000; pages smaller than the
                                                    // limit are scaled up.
                                                    val scale = maxOf(dims.width / limit, dims.height / limit)
                                                    val size = Size((dims.width / scale).toInt(), (dims.height / scale).toInt())
                                                    PageTileRequest(
                                                        pdfPage,
                                                        size,
                                                        dispatchQueue as TimedDispatchQueue,
                                                        queue as HandlerDispatchQueue,
                                                    )
                                                }
                                            } catch (e: Throwable) {
                                                // On this path the document is never handed to a
                                                // ResourceWrapper, so it is closed here when mapping
                                                // any page throws.
                                                document.close()
                                                null
                                            }
                                            if (pageRequests != null) {
                                                // The wrapper receives the open document together
                                                // with one tile request per page, in page order.
                                                ResourceWrapper(context, document, ArrayList<ImageSource>(pageRequests))
                                            } else {
                                                null
                                            }
                                        } else {
                                            null
                                        }
                                        if (renderedPdf != null) {
                                            DocumentContent(renderedPdf)
                                        } else {
                                            InfoContent(getFileName(d))
                                        }
                                    }
                                    3 -> {
                                        // A PKCS#10 preview is built only when the file exists;
                                        // the wrapper gets the file, the context and the render
                                        // queue.
                                        if (exists(d)) {
                                            val resourceWrapper = ResourceWrapper(d, context, queue as HandlerDispatchQueue)
                                            Pkcs10Content(resourceWrapper)
                                        } else {
                                            InfoContent(getFileName(d))
                                        }
                                    }
                                    4 -> {
                                        // Text content shows the raw header read from the file; a
                                        // null header falls back to file info.
                                        val rawHeader = getRawHeader(d, false)
                                        if (rawHeader != null) {
                                            TextContent(rawHeader)
                                        } else {
                                            InfoContent(getFileName(d))
                                        }
                                    }
                                    5 -> {
                                        // Any Throwable while reading the frame dimensions falls
                                        // back to InfoContent; an empty list still yields an
                                        // ImageContent with no requests.
                                        val pages = try {
                                            PassportUtils.readImageDimensions(d) as List<Dimensions>
                                        } catch (e: Throwable) {
                                            null
                                        }
                                        val previewSource = if (pages == null) {
                                            null
                                        } else {
                                            // more than four pages get smaller tiles
                                            val maxSide = if (pages.size > 4) 1500 else 3000
                                            // Each frame is scaled with the same rule as the PDF
                                            // pages and keeps its index, so the requests stay in
                                            // frame order.
                                            val requests = pages.mapIndexed { index, page ->
                                                val limit = maxSide.toFloat()
                                                val height = page.height
                                                val scale = maxOf(page.width / limit, height / limit)
                                                val size = Size((page.width / scale).toInt(), (height / scale).toInt())
                                                FrameTileRequest(
                                                    d,
                                                    index,
                                                    size,
                                                    dispatchQueue as TimedDispatchQueue,
                                                    queue as HandlerDispatchQueue,
                                                )
                                            }
                                            PreviewSource(context, ArrayList(requests))
                                        }
                                        if (previewSource != null) {
                                            ImageContent(previewSource)
                                        } else {
                                            InfoContent(getFileName(d))
                                        }
                                    }
                                    else -> throw NoWhenBranchMatchedException()
                                }
                                // Whatever content was chosen, a cached file always yields
                                // ReadyState.
                                ReadyState(sessionUiState)
                            }
                            result7 is DownloadResult -> DownloadState(result7.loadState)
                            else -> {
                                if (result7 != EmptySource) {
                                    throw NoWhenBranchMatchedException()
                                }
                                NoFileState
                            }
                        }
                        // Storing the state in the view model makes later calls skip the rebuild
                        // until kind 28 clears it.
                        fileState.viewerState = state
                    }
                }
                // This step runs on every call, so the page view always gets the current state,
                // which may still be null, and the fragment's action item is synced afterwards.
                val mimeTypeQueryAction2 = target.requireView() as FilePageView
                val sessionUiState2 = target.viewModel.viewerState
                mimeTypeQueryAction2.fileState = sessionUiState2
                app.util4.AppUtilsKt.syncActionItem(target)
            }
            28 -> {
                arg as FetchResult
                target as FileViewerViewModel
                // Kind 28 clears viewerState before posting the new result, because the kind 27
                // branch rebuilds the viewer state only while viewerState is null.
                target.viewerState = null
                val liveData = target.remoteFileState as MutableLiveData<FetchResult?>
                liveData.value = arg
            }
            else -> {
                arg as FieldSet
                var loading = false
                // Any kind outside 0 to 28 reaches this fallback. The loading marker sets loading
                // with no fields, the empty value gives no fields and no loading, FieldsInfo
                // supplies its field list, and any other FieldSet throws.
                val fields = if (arg == LoadingState) {
                    loading = true
                    null
                } else if (arg == EmptyValue) {
                    null
                } else if (arg is FieldsInfo) {
                    arg.fields
                } else {
                    throw NoWhenBranchMatchedException()
                }
                // Loading is set before fields, and both are written on every call, so an earlier
                // list is replaced by null when loading or empty.
                val view = target as DisposableView
                view.loading = loading
                view.fields = fields as List<app.document2.CertificateSection>?
            }
        }
        return u
    }
}
