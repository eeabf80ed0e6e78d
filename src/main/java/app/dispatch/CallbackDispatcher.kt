/*
 * Runs one of many small callback handlers chosen by a case number fixed at construction, each
 * casting the held target and the incoming value to the types that handler expects. The branches
 * cover identification and password commands, network and availability flags, workflow and union
 * storage updates, sharing a log file by intent, opening links, certificate and organization
 * tasks, registration and authorization steps, and LiveData or state updates. Most branches act by
 * side effect and return Unit. Cases 17, 22 and 24 return a value (a container, a union model or a
 * string).
 */
package app.dispatch

import app.callback2.ActionAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.MimeTypeMap
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import authflow.AccountResult
import app.auth5.AuthCallback2
import app.auth5.AccountStep as AuthStep
import app.auth5.EventForwarder
import authflow.RegistrationCheckStep as RegistrationCheckState
import app.auth5.RegistrationCallback as SystemInfoCallbacks
import evsanix.PointsMapView
import app.selection.AutoInformer
import bridge.PresentationBridge
import app.actions.ActionDispatcher as SessionCallbacks
import app.candidate.SubcommandCandidate
import app.candidate.SuccessResult
import app.certificate.CertFetchTask
import app.crypto4.ConfigurationWrapper
import app.document2.EmptyPasswordState
import app.document2.ErrorType
import app.document2.PasswordCandidate
import app.document2.PasswordInput
import app.document2.RegistrationState
import authsteps.ActivationFailed as RegistrationError
import authsteps.ActivationRequired as RegistrationFailure
import authsteps.AccountRefreshing as RegistrationResult
import app.filecache.FileReference
import app.cert.GroupLoader
import app.auth.outer.PageUtils as AppHelpers
import idpoint.application.MainApplication
import idpoint.impl_window.common.common.PresentationContextHost
import idpoint.impl_window.window.log_sending.TeldeRixViewModel
import idpoint.impl_window.window.passport_scanning.PrivaVanViewModel
import app.imageview.ImageSourceView
import app.state2.AutoinformerState
import java.util.Locale
import kotlin.jvm.internal.Ref
import app.telderix.TeldeRixFragment
import app.state4.BitmapScaler as FileEvent
import app.state4.FileReadyEvent
import android.app.TokenAndPhone as AccountData
import android.app.UnionWithMainInfo
import android.app.WorkflowType
import android.app.WorkflowWithFullInfo
import android.app.WorkflowWithMainInfo
import android.app.WorkflowsWithWizard
import app.flow.NetworkReachabilityMonitor
import app.notification.NotificationContainerView
import app.notification.PresentationFragment
import app.workflow.OrganizationTask
import idpoint.domain_usecase.usecase.passport_scanning.PassportScanningStep as ScanResult
import password.EncryptedHashSuccess
import password.InitialState
import password.PasswordState
import auth.change.ApplyStep
import auth.change.EnvironmentChecker
import auth.change.FlowCallback
import app.picker.CaptionCell
import app.installer.MultiTypeHolder
import app.preview2.LifecycleServiceHolder
import app.preview2.ServiceHolder
import recovery.state.Identify
import registration.CallbackHandler
import registration.ChildCertRegistration
import registration.FlowStage
import registration.RegistrationSession
import registration.StepHandler
import registration.TokenState
import registration.ViewStage
import registration.WorkflowController
import account.DeviceInfo as DeviceInfoParams
import app.chain.RequestScope
import app.request3.DiagnosticReporter as AppLogger
import app.request3.EdoAuthorizationUpdater
import app.request3.EdoCredentialStorage
import app.request3.EdoIdentificationUpdater
import app.request3.IdentificationCertificateUpdater
import app.request3.LifecycleForwarder
import app.guide.task.ResourceSession
import app.status.ItemContainer
import app.stepper.StepView
import auth.state2.CandidateState
import auth.state2.Viewing
import storage.controller.StorageController
import app.media.MediaSession as SystemInfoService
import app.auth.flow.ContinuationTask
import app.auth.flow.PassportReader
import app.data.ListState
import app.data.ListLife as UnionModel
import app.util5.AppUtils3
import app.util5.CommonUtils
import app.util5.KeyEventCompat
import app.util5.copyMainInfo
import androidx.core.os.bundleOf as emptyBundle
import app.util5.ViewDataUtils.getOrCreateRecord
import android.net.Uri
import app.util5.ViewDataUtils.saveRecord
import androidx.fragment.app.setFragmentResult
import app.util5.toRequestModel
import app.wizard.StepState

/**
 * The case number picks the branch for the object's whole life, and target is the one object that
 * branch acts on. A caseId paired with a target or input of the wrong type fails with a
 * ClassCastException on the first invoke, not at construction.
 */
class CallbackDispatcher(val caseId: Int, val target: Any) : request.Callback {
    /**
     * The input is the value delivered to the callback, and each branch casts it itself. Branches
     * without their own return fall through to the final Unit.
     */
    override fun invoke(input: Any?): Any? {
        when (caseId) {
            0 -> {
                // Case 0 wraps the command string in an Identify event and passes it to the view
                // model that the RequestBodyStore target exposes.
                val identifyCommand = input as String
                val decisionEngine = (target as RequestBodyStore)
                val viewModel = decisionEngine.viewModel()
                val identifyEvent = Identify(identifyCommand)
                viewModel.identificationCommand(identifyEvent)
            }
            1 -> {
                // Case 1 runs the lambda at once. Only true triggers a reachability update and
                // false does nothing. A null input fails on the Boolean cast.
                val updateAction = { 
                    if (input as Boolean) {
                        (target as NetworkReachabilityMonitor).updateNetworkReachability()
                    }
                }
                updateAction()
            }
            2 -> {
                // Case 2 applies the result of setting the candidate password. The success path
                // forwards the encrypted hash bytes first and then needs a TLS certificate to
                // finish.
                val result = input as PasswordState
                val self = target as EnvironmentChecker
                val currentPhase = self.stage
                val logger = self.reporter
                when (result) {
                    is EncryptedHashSuccess -> {
                        self.lifecycleForwarder.sendBytes(result.encryptedPasswordHash)
                        val cert = self.credentialStorage.getTlsCertificate()
                        // With no certificate, the stage is cleared and the pending callback is
                        // taken out of resultHolder and nulled before it is invoked with false. A
                        // callback that re-enters therefore finds no holder.
                        if (cert == null) {
                            logger.logInfo("Изменение пароля: tls-сертификат не найден")
                            logger.reportError(ErrorType.CERTIFICATE_NOT_FOUND)
                            self.stage = null
                            val callback = self.resultHolder?.let { it as FlowCallback }
                            self.resultHolder = null
                            callback?.invoke(false)
                        } else {
                            (self.state as IdentificationCertificateUpdater).setIdentificationCertificate(cert)
                            val edoAuthToken = (self.hardwareIdExecutor as EdoCredentialStorage).getEdoAuthToken()
                            (self.systemHashExecutor as EdoIdentificationUpdater).setEdoIdentification(edoAuthToken)
                            self.stage = ApplyStep.READY
                            self.callback?.let { it as FlowCallback }?.invoke(SuccessResult)
                        }
                    }
                    else -> {
                        // Only InitialState.INSTANCE counts as the failure state here. Any other
                        // PasswordState that is not EncryptedHashSuccess throws
                        // NoWhenBranchMatchedException.
                        if (result != InitialState.INSTANCE) {
                            throw NoWhenBranchMatchedException()
                        }
                        logger.logInfo("Изменение пароля: сбой при применении пароля-кандидата в качестве пароля для токена")
                        self.stage = null
                        val callback = self.resultHolder?.let { it as FlowCallback }
                        self.resultHolder = null
                        callback?.invoke(false)
                    }
                }
            }
            3 -> {
                // Case 3 removes the stored workflow whose kind is held by the RequestScope
                // target.
                val storageController = input as StorageController
                val scope = target as RequestScope
                storageController.removeWorkflow(scope.kind)
            }
            4 -> {
                val dbController = input as StorageController
                // The target is the fetched triple (Ia.j_2). Its first element must be a
                // WorkflowWithFullInfo; its third is an optional UnionWithMainInfo.
                val args = target as Ia.j_2
                // Case 4 merges fetched workflow details into storage. The cast requires the first
                // element to be a WorkflowWithFullInfo.
                val workflowBequest = args.j as WorkflowWithFullInfo
                val workflowHandle = workflowBequest.handle
                val unionRequest = args.l as UnionWithMainInfo?
                val fullInfo = workflowBequest.fullInfo
                val storageTransactions = dbController.workflowStorageTransactions
                val database = storageTransactions.database
                // Fetches the stored record for this handle or creates one. Every field below is
                // then overwritten from fullInfo, so stale values do not survive.
                val workflowWithBagEntity = getOrCreateRecord(database.workflowDao, workflowHandle)
                workflowWithBagEntity.workflow.type = fullInfo.type
                workflowWithBagEntity.workflow.role = fullInfo.role
                workflowWithBagEntity.workflow.title = fullInfo.title
                workflowWithBagEntity.workflow.state = fullInfo.state
                workflowWithBagEntity.workflow.stateMessage = fullInfo.stateMessage
                workflowWithBagEntity.workflow.certificateState = fullInfo.certificateState
                workflowWithBagEntity.workflow.certificateVariant = fullInfo.certificateVariant
                workflowWithBagEntity.workflow.contractorName = fullInfo.contractorName
                val term = fullInfo.createTime
                val token = fullInfo.updateTime
                // The list time prefers the update time. For example, createTime 100 with
                // updateTime null gives time 100, and updateTime 200 gives time 200. The bag keeps
                // both raw values.
                workflowWithBagEntity.workflow.time = if (token == null) term else token
                workflowWithBagEntity.bag.createTime = term
                workflowWithBagEntity.bag.updateTime = token
                workflowWithBagEntity.bag.error = fullInfo.error
                workflowWithBagEntity.bag.errorMessage = fullInfo.errorMessage
                workflowWithBagEntity.bag.certificate = fullInfo.certificateFields
                workflowWithBagEntity.bag.documentsArchive = fullInfo.documentsArchive
                // A union is optional. When present, its main info is copied onto the stored or
                // new union entity and saved, and its title is put on the bag.
                if (unionRequest != null) {
                    val unionDao = database.unionDao
                    val unionHandle = unionRequest.handle
                    val unionEntity = KeyEventCompat.getOrCreateItem(unionDao, unionHandle)
                    val mainInfo = unionRequest.mainInfo
                    unionEntity.copyMainInfo(mainInfo)
                    database.unionDao.saveUnion(unionEntity)
                    KeyEventCompat.removeHandle(database.unionDao, unionHandle)
                    workflowWithBagEntity.bag.unionTitle = mainInfo.title
                }
                // The workflow record is saved last, so the stored bag already carries the union
                // title set just above.
                saveRecord(database.workflowDao, workflowWithBagEntity)
            }
            5 -> {
                // Case 5 shares a finished log file. Only a FileReadyEvent carries a file
                // reference, so other events and null do nothing.
                val fileEvent = input as FileEvent?
                val fileRead = when {
                    fileEvent is FileReadyEvent -> fileEvent.fileReference
                    else -> null
                }
                if (fileRead != null) {
                    val fileRef = fileRead as FileReference
                    val fragment = target as TeldeRixFragment
                    // Walks from the application object to the crypto component's configuration to
                    // reach the log recipients. The casts fail if the application is not a
                    // MainApplication.
                    val applicationContext = fragment.requireContext().getApplicationContext()
                    val context = applicationContext as PresentationContextHost
                    val mainApp = context as MainApplication
                    val trustCrypto = mainApp.trustCryptoApplication
                    val crypto = trustCrypto.cryptoComponent()
                    val identificationRules = crypto.identificationRules
                    val previewSource = identificationRules.previewSource
                    val config = previewSource.target as ConfigurationWrapper
                    val configData = config.configuration
                    // The subject line joins the app label, the build string, the platform label
                    // hyphenated with the Android release, and the device name in parentheses. The
                    // body text reuses the same string.
                    val infoText = String.format("%s %s %s-%s (%s)", "Госключ", "2.9.0." + 2882, "Google Android", Build.VERSION.RELEASE, AppHelpers.getDeviceName())
                    // The FileProvider authority is the package name plus ".FileProvider". It has
                    // to match the authority the provider is registered under, or no URI can be
                    // produced for the file.
                    val billingAddressField = fragment.requireContext().getApplicationContext().getPackageName() + ".FileProvider"
                    val host = fragment.requireContext()
                    val path = fileRef.path
                    val resolvedUri = CommonUtils.getUriForFile2(host, path, billingAddressField)
                    val emailIntent = Intent("android.intent.action.SEND")
                    emailIntent.putExtra("android.intent.extra.STREAM", resolvedUri)
                    // EXTRA_EMAIL expects a String array, so the configured recipient collection
                    // is copied into one.
                    emailIntent.putExtra("android.intent.extra.EMAIL", (configData.logRecipients as Collection<String>).toTypedArray())
                    emailIntent.putExtra("android.intent.extra.SUBJECT", infoText)
                    emailIntent.putExtra("android.intent.extra.TEXT", String.format("Опишите, пожалуйста, с какой проблемой Вы столкнулись? Без описания мы не сможем помочь с решением.\n...\nОтчет о работе приложения %s", infoText))
                    val extension = AppUtils3.getFileExtension(path)
                    val mimeType: String? = if (extension.equals("p10", ignoreCase = true) || extension.equals("csr", ignoreCase = true)) {
                        "application/pkcs10"
                    } else {
                        val singleton = MimeTypeMap.getSingleton()
                        singleton.getMimeTypeFromExtension(extension)
                    }
                    emailIntent.setType(mimeType ?: "*/*")
                    val packageManager = fragment.requireContext().getPackageManager()
                    val activityInfo = emailIntent.resolveActivity(packageManager)
                    if (activityInfo == null) {
                        emailIntent.setType("*/*")
                    }
                    // The chooser is titled with the file name. If launching throws, the fragment
                    // posts an empty result bundle instead, under the key from its arguments.
                    try {
                        val senderLauncher = fragment.senderLauncher
                        val chooserIntent = Intent.createChooser(emailIntent, AppUtils3.getFileName(path))
                        senderLauncher.launch(chooserIntent)
                    } catch (error: Throwable) {
                        val fragmentArgs = fragment.arguments
                        val argumentKey = if (fragmentArgs != null) {
                            // The key is null when the argument is missing or the fragment has no
                            // arguments. Both cases end as the empty key on the setFragmentResult
                            // call.
                            val key = fragmentArgs.getString("RESULT_REQUEST_KEY_ARGUMENT")
                            key
                        } else {
                            "" as String?
                        }
                        val resultBundle = emptyBundle()
                        fragment.setFragmentResult(argumentKey ?: "", resultBundle)
                    }
                }
            }
            6 -> {
                // Case 6 publishes the file event to the view model's step LiveData. setValue has
                // to be called on the main thread.
                val fileState = input as FileEvent
                val uiStep = (target as TeldeRixViewModel).teldeRixStep as MutableLiveData<FileEvent>
                uiStep.setValue(fileState)
            }
            7 -> {
                // Case 7 opens a tapped link. A text formatter, if set, gets the URL first, and a
                // true result means it handled the link, so nothing is opened.
                val urlString = input as String
                val cell = target as CaptionCell
                val urlFormatter = cell.textFormat
                val runUrl = {
                    urlFormatter == null || !(urlFormatter.invoke(urlString) as Boolean)
                }
                if (runUrl()) {
                    val uri = Uri.parse(urlString)
                    // A string with a scheme, such as "tel:123", becomes an ACTION_VIEW intent for
                    // that URI. A string without one is used as the intent action itself.
                    val linkIntent = if (uri != null && uri.getScheme() != null) {
                        Intent("android.intent.action.VIEW", uri)
                    } else {
                        Intent(urlString)
                    }
                    val contextHolder = cell.textView
                    val androidContext = contextHolder 
                    // Any error from startActivity, such as no app handling the intent, is
                    // swallowed, so a tap never crashes the cell.
                    try {
                        (androidContext as AppCompatTextView).context.startActivity(linkIntent)
                    } catch (error: Throwable) {
                    }
                }
            }
            8 -> {
                // Case 8 clears the view's decoder and then invalidates it, so the next draw runs
                // without a decoder.
                val bitmap = input as Bitmap?
                val view = target as ImageSourceView
                view.decoder = null
                val updateAction = { 
                    view.invalidate()
                }
                updateAction()
            }
            9 -> {
                // Case 9 always records the fetch outcome in finished. Further work happens only
                // while the task is marked cancelled: false closes and drops the held resource,
                // and true sends the request.
                val fetchComplete = input as Boolean
                val task = target as CertFetchTask
                task.finished = fetchComplete
                val cancel = { 
                    if (!fetchComplete) {
                        task.resource?.close()
                        task.resource = null
                    } else {
                        task.sendRequest()
                    }
                }
                if (task.cancelled) {
                    cancel()
                }
            }
            10 -> {
                // Case 10 accepts a null state and passes it through to the notification view as
                // its pending state.
                val incomingState = input as RegistrationState?
                val fragment = target as PresentationFragment
                val viewState = fragment.viewLifecycleOwner
                // The pending state and the visible flag are both set before refresh(), so a single
                // refresh sees both. visible is true only when the view lifecycle is at least
                // STARTED. requireView() throws if the fragment has no view.
                val checkActive = {
                    val isStarted = viewState.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                    val host = fragment.requireView()
                    val notificationView = host as NotificationContainerView
                    notificationView.pendingState = incomingState
                    notificationView.visible = isStarted
                    notificationView.refresh()
                }
                checkActive()
            }
            11 -> {
                val bridgeAvailable = input as Boolean
                val controller = target as ServiceHolder
                // Cases 11 and 12 forward the availability flag unchanged to the holder's flow.
                controller.flow.update(bridgeAvailable)
            }
            12 -> {
                val available = input as Boolean
                val host = target as LifecycleServiceHolder
                host.flow.update(available)
            }
            13 -> {
                // Case 13 dispatches true only when the list holds at least one workflow whose
                // type is not IDENTIFICATION. For example, two identification workflows give false
                // and adding one other gives true. A null or empty list gives false, and the
                // lambda's own true result is discarded.
                val workflowList = input as List<WorkflowWithMainInfo>? 
                val syncTask = target as ContinuationTask
                val hasOtherWorkflow = { 
                    if (workflowList != null && !workflowList.isEmpty()) {
                        // looks for any workflow that is not an identification one
                        val match = workflowList.firstOrNull {
                            it.mainInfo.type != WorkflowType.IDENTIFICATION
                        }
                        syncTask.dispatch(match != null)
                        true
                    } else {
                        syncTask.dispatch(false)
                        true
                    }
                }()
            }
            14 -> {
                // Case 14 logs, then moves the registration to VIEWING before notifying the
                // listener with the agreement texts, so the listener already sees the new stage.
                val eulaText = input as List<String>
                val registrationTask = target as ChildCertRegistration
                val pendingEdo = registrationTask.pending
                registrationTask.logger.logInfo("Регистрация: отображение пользователю соглашений")
                registrationTask.pending = ViewStage.VIEWING
                registrationTask.listener?.let { it as StepHandler }?.invoke(Viewing(eulaText))
            }
            15 -> {
                // Case 15 branches on the EDO auth token. Without one, every EDO credential store
                // is cleared (flag, token, stored login and password), the stage becomes COMPLETE
                // and the listener gets true. With a token, account data is requested.
                var userToken = input as String?
                val credOwner = target as WorkflowController
                val accountResult = credOwner.certificates
                val logger = credOwner.log
                val handleCredentials = { 
                    if (userToken == null) {
                        logger.logInfo("Registration: токен эдо-авторизации не получен - эдо-авторизация отсутствует")
                        (credOwner.fileSet as LifecycleForwarder).sendString(null)
                        (credOwner.tertiaryClient as EdoAuthorizationUpdater).setEdoAuthorizationFlag(false)
                        val eds = (credOwner.quaternaryClient as EdoCredentialStorage).apply {
                            setEdoAuthToken(null)
                            lifecycleManager.setEdoAuthorized(false)
                            val manager = edoCredentialManager.resource as MultiTypeHolder
                            manager.encryptAndStore("EDO_LOGIN", null)
                            manager.encryptAndStore("EDO_PASSWORD", null)
                        }
                        credOwner.certificates = FlowStage.COMPLETE
                        credOwner.listener?.let { it as StepHandler }?.invoke(true)
                    } else {
                        logger.logInfo("Registration: получение данных эдо-аккаунта")
                        val fsm = credOwner.secondaryClient as ResourceSession
                        fsm.isActive()
                        // The account data request gets a CallbackHandler of kind 1 that holds the
                        // controller and the same token, which continues the registration when
                        // data arrives.
                        fsm.attach(userToken!!, CallbackHandler(credOwner, userToken!!, 1))
                    }
                }()
            }
            16 -> {
                // Case 16 handles the generated password candidate. A null token sends the flow
                // back to INPUT_PASSWORD with an empty password state. A token is stored in
                // status, the state becomes RECEPTION, and the handler gets it as a
                // PasswordCandidate.
                var token = input as String? 
                val reader = target as PassportReader
                val passwordField = reader.state
                val monitor = reader.logger as AppLogger
                val handleToken = { 
                    if (token == null) {
                        monitor.logInfo("Регистрация: сбой при создании токена")
                        reader.state = TokenState.INPUT_PASSWORD
                        reader.handler?.let { it as StepHandler }?.invoke(CandidateState(EmptyPasswordState(null)))
                    } else {
                        monitor.logInfo("Регистрация: сгенерирован новый пароль-кандидат")
                        reader.status = token!!
                        reader.state = TokenState.RECEPTION
                        reader.handler?.let { it as StepHandler }?.invoke(CandidateState(PasswordCandidate(token!!)))
                    }
                }()
            }
            17 -> {
                // Case 17 returns a new ItemContainer built on the target, which must itself be a
                // Context.
                val contextInstance = input as Context
                val hostObj = target
                return ItemContainer(hostObj as Context)
            }
            18 -> {
                // Case 18 mirrors case 9 for organization tasks. It always records started, but
                // closes the request or requests the organization only while the task is active.
                val orgSelector = input as Boolean
                val task = target as OrganizationTask
                task.started = orgSelector
                val cleanup = { 
                    if (task.active) {
                        if (!orgSelector) {
                            task.requestHandle?.close()
                            task.requestHandle = null
                        } else {
                            task.requestOrganization()
                        }
                    }
                    true
                }()
            }
            19 -> {
                val stepStatus = input as StepState
                val uiView = target as StepView
                // Case 19 maps the step state to an action type and colours the step view with it.
                val actionType = AppHelpers.toActionType(stepStatus)
                uiView.setColor(actionType)
            }
            20 -> {
                // Case 20 publishes the scan result to the view model's step LiveData, again on
                // the main thread.
                val scanResult = input as ScanResult
                val uiStep = (target as PrivaVanViewModel).privaVanStep as MutableLiveData<ScanResult>
                uiStep.setValue(scanResult)
            }
            21 -> {
                // Case 21 writes the target union's main info to storage under its handle.
                val identifier = input as StorageController
                val union = target as UnionWithMainInfo
                identifier.updateUnion(union.handle, union.mainInfo)
            }
            22 -> {
                val groupStorage = input as StorageController
                val targetGroupId = (target as GroupLoader).groupId
                val unionDao = groupStorage.unionStorageTransactions
                val database = unionDao.database
                val unionRepository = database.unionDao
                // Case 22 looks up the union for the loader's group id and returns it as a request
                // model. When no union is stored, it returns UnionModel(null, 7) instead.
                val entity = unionRepository.findUnion(targetGroupId)
                return if (entity != null) {
                    entity.toRequestModel()
                } else {
                    UnionModel(null, 7)
                }
            }
            23 -> {
                val result = input as ListState?
                val uiView = target as View
                val mapView = uiView as PointsMapView
                // Case 23 turns points subloading on for every state other than REGULAR, including
                // a null state.
                val shouldHide = { 
                    result != ListState.REGULAR
                }
                val desiredState = shouldHide()
                mapView.setPointsSubloading(desiredState)
            }
            24 -> {
                // element formatter used by the collection's toString
                val elementScope = target as AbstractCollection<*>
                val elementInput = input
                val identityCheck = { 
                    if (elementInput === elementScope) {
                        "(this Collection)"
                    } else {
                        elementInput.toString()
                    }
                }
                return identityCheck()
            }
            25 -> {
                // Case 25 hands the workflow batch straight to the action adapter.
                val batch = input as WorkflowsWithWizard
                val actionHandler = target as ActionAdapter
                actionHandler.invoke(batch)
            }
            26 -> {
                // Case 26 replaces the auto-informer's state value with the new state.
                val newState = input as AutoinformerState
                val autoInformer = target as AutoInformer
                val stateFlow = autoInformer.state
                val updateAction = { 
                    stateFlow.setValue(newState)
                }
                updateAction()
            }
            27 -> {
                // Case 27 wraps the password input in a SubcommandCandidate and sends it to the
                // bridge's view model as a password update command.
                val passwordInput = input as PasswordInput
                val bridge = target as PresentationBridge
                val decisionEngine = bridge.viewModel()
                val passwordEvent = SubcommandCandidate(passwordInput)
                decisionEngine.passwordUpdateCommand(passwordEvent)
            }
            // RegistrationSession keeps these cases' values under its own field names: the step in
            // result (kind 1) or session (kind 3), the reporter in session or worker, the
            // forwarder in listener and the pending callback in callback or service.
            28 -> {
                // Case 28 handles the account lookup result. On success it sends the system data,
                // and on failure it ends the session with AccountNotExist.
                val success = input as Boolean
                val viewModel = target as RegistrationSession
                val currentPhase = viewModel.result
                val logger = viewModel.session as AppLogger
                val handleResult = { 
                    if (success) {
                        logger.logInfo("Авторизация: отправка системных данных")
                        val envMgr = viewModel.worker as SystemInfoService
                        val account = (viewModel.service as AccountData?)!!
                        // The sender is case 21 of the actions dispatcher bound to the same
                        // session, and it is handed to the registration callback used below.
                        val dataSender = SessionCallbacks(21, viewModel)
                        // The session's provider sends the device data for the account it holds.
                        val loadingExecutor = envMgr.providerRegistry
                        loadingExecutor.reset()
                        loadingExecutor.setAccount(account)
                        val environmentState = envMgr.environmentManager.target
                        val deviceDescription = envMgr.config
                        // Lower-casing with Locale.ROOT keeps the platform label independent of
                        // the device language.
                        val platform = "google".lowercase(Locale.ROOT)
                        val osVersion = Build.VERSION.RELEASE
                        // The key token's serial, the phone's, the model, the platform and the app version.
                        val params = DeviceInfoParams(account.token, account.phone, deviceDescription.deviceName, platform, deviceDescription.appVersion)
                        // the callback reads the running task back from this holder
                        val taskHolder = Ref.ObjectRef<AutoCloseable?>()
                        // The loading is started with false and a callback that reads the task
                        // from the holder. The holder is filled only after the call returns.
                        val task = loadingExecutor.executeLoading(params, false, SystemInfoCallbacks(envMgr, taskHolder, dataSender, params, 2))
                        taskHolder.element = task
                        // A null task throws. Otherwise the task is kept as the service's
                        // resource, the step moves to SEND_SYSTEM_INFO, and the listener is told
                        // the account is refreshing.
                        if (task == null) {
                            throw UninitializedPropertyAccessException("task")
                        }
                        envMgr.resource = task
                        viewModel.result = AuthStep.SEND_SYSTEM_INFO
                        viewModel.listener?.let { it as EventForwarder? }?.invoke(RegistrationResult)
                    } else {
                        // The pending callback is read before reset() and invoked afterwards with
                        // AccountNotExist.
                        logger.logInfo("Авторизация: данные аккаунта не найдены")
                        val loggerState = logger.environmentManager.target
                        val promptMgr = viewModel.callback
                        viewModel.reset()
                        promptMgr?.let { it as AuthCallback2? }?.invoke(AccountResult.AccountNotExist)
                    }
                }()
            }
            else -> {
                // The final branch handles the device registration-code check. Null means the
                // check could not run and false means it failed; both set the failed step but send
                // different events. True takes the pending callback, resets the session and
                // reports true.
                val verificationResult = input as Boolean? 
                val viewModel = target as RegistrationSession
                val pendingResult = viewModel.session
                val failState = RegistrationCheckState.REGISTRATION_CHECKING_FAILED
                val logger = viewModel.worker as AppLogger
                val handleResult = { 
                    if (verificationResult != null) {
                        if (!verificationResult) {
                            logger.logInfo("Авторизация: регистрационный код устройства не прошёл проверку")
                            viewModel.session = failState
                            viewModel.listener?.let { it as EventForwarder? }?.invoke(RegistrationFailure)
                        } else {
                            val result = viewModel.service
                            viewModel.reset()
                            result?.let { it as AuthCallback2? }?.invoke(true)
                        }
                    } else {
                        logger.logInfo("Авторизация: не удалось проверить регистрационный код устройства")
                        viewModel.session = failState
                        viewModel.listener?.let { it as EventForwarder? }?.invoke(RegistrationError)
                    }
                }()
            }
        }
        // Every branch that does not return its own value ends here with Unit.
        return Unit
    }
}
