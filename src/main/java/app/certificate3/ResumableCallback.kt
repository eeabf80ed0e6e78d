/*
 * Routes one incoming value to one of many unrelated handlers chosen by stateIndex, casting owner
 * and argument to the types that handler expects. invokeSuspend and onResult both run invoke, so
 * every entry point reaches the same switch. Many branches queue a task carrying a Result on the
 * owner's run manager through TaskUtils.createFlashTask, and some first store a contractor value.
 * Others update paging state, start document-signing workflows, advance an authorization flow,
 * verify a certificate chain with one rebuild-and-retry, zip files, or remap API errors. Branch 23
 * creates a new instance of this class for its retry, and branch 24 forwards into another
 * instance.
 */
package app.certificate3

import app.guide.task.ResourceSession
import app.task.LaunchTask as CancelHolder
import app.edo.flow.EdoStepFunction as AuthFlow
import app.chain.ConfigConsumer as DispatchingLambda
import auth.flow2.AuthState as AuthorizationState
import authorization.Authorized as AccountInfoFetching
import authorization.RequisitesInputing
import auth2.Anonymous as InvalidCredentials
import auth2.AuthState
import auth2.Authorized
import auth2.Unauthorized as AuthFailed
import app.data.Failure
import app.data.ListLife
import app.data.LoadKind
import app.data.LogLevel
import app.data.Result
import app.data.Success
import validation.ChainValidationTask
import app.certerrors.ExpiredCertificate
import app.certerrors.InvalidCertificate
import app.certerrors.NotYetValidCertificate
import app.certerrors.VerificationFailed
import app.command.CommandKind
import app.contractor2.ListenerCallback as ContractorUpdateLambda
import app.contractor2.PersistedContractorJob
import app.contractor2.ProcessContractorJob
import app.contractor2.RequestSession
import app.contractor2.RunContractorJob
import app.contract.SolneRia
import app.contract.ReloadController
import app.session5.ResultDispatcher
import crypto.x509.X509Object
import app.guide.state.DecryptSubstepKind
import app.documentform.DocumentCallback
import app.documentform.DocumentForm
import app.callbacks.DocumentsWorkflowState
import app.download.DocumentFetcher
import app.coroutine.ResultHolder
import Ya.t_2
import app.model2.EdoContractorWithFullInfo as ContractorUpdate
import signing.workflow.DocumentState
import app.model2.EdoContractorDatedStatus
import app.model2.EdoContractorWithMainInfo
import app.model2.EdoFormMain
import app.model2.EdoFormPrice
import app.model2.FormProduct
import app.model2.FormShipReason
import app.model2.LoginAndPassword as TileData
import app.auth5.RegistrationFlow
import cert.chain.CertChainBuilder
import document.SigningCertificateMissingError
import app.request2.IssuingSubstep as FunctionResult
import app.ui.util.mapApiResult
import app.ui.util.mapResultDefault
import app.auth.ResultHandler
import app.identification2.IdentificationPointsLoader
import app.identification2.PassportSession
import app.identity2.IdentityRequest
import app.result.LoadResult
import signing.workflow.DocumentLoadingStep
import app.room.ResponseMapper
import android.app.CertificateAndSecretKey
import android.app.WorkflowWithUnion as ContractorWithFullInfoOrNull
import app.onboarding2.OnboardingPageView
import app.onboarding2.PageControl
import app.context.CombineOperation as ResponseDecoder
import app.cache.ResourceReleaseTask as PassportScanTask
import app.processing.ProcessingSession
import app.callbacks2.DispatchingLambda as ProgressReceiver
import app.handbook.WorkflowIdentificationTask as DocumentsProvider
import storage.controller.StorageController as ContractorRepository
import app.result2.Finished
import passport.scan.PassportScanHandler
import app.detect.state.ReaderStage as ScanResult
import app.screens.WorkflowLoading
import app.request3.EdoCredentialStorage
import app.request3.EdoIdentificationUpdater
import app.request3.DiagnosticReporter as Logger
import app.request3.LifecycleForwarder as TokenHolder
import app.velrilor.TaskRunner
import app.list.SurfaceHelpersKt as SurfaceHelpers
import app.support.SupportHelpers
import app.auth8.DispatchTask
import app.workflow3.WorkflowStepHandler as DocumentUnformalizedCallback
import app.workflow3.WorkflowStep as DocumentUnformalizedStep
import app.util5.AppUtils2
import app.util5.ParcelAndBundleUtils
import app.util5.AppUtils3
import app.common.util.CollectionUtils
import app.util5.TaskUtils
import app.util5.MiscUtils as StorageUtils
import registration.ChildCertRegistration as DocumentLoadingController
import registration.RegistrationSession
import registration.WorkflowController
import util.KeysDeletedError
import util.SecretKeyNotFoundError
import util.ErrorDetail
import util.HttpError
import iit.trustssl.x509.X509Util
import iit.trustssl.x509.X509UtilError
import iit.trustssl.x509.X509Util_CertificateKt.verifyCertificate
import java.io.BufferedOutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.jvm.internal.Ref

/**
 * Callback whose behaviour is selected by [stateIndex]; [owner] and [argument] are the values it works on.
 */
class ResumableCallback(
    @JvmField val owner: Any?,
    @JvmField val stateIndex: Int,
    @JvmField val argument: Any?,
) : request.Callback {

    /** The name under which some Java callers start this callback; it runs [invoke]. */
    fun invokeSuspend(value: Any?): Any? = invoke(value)

    /** The name under which the chain builder reports its result; it runs [invoke]. */
    override fun onResult(value: Any?): Any? = invoke(value)

    /**
     * Casts value, owner and argument with as, so a stateIndex paired with objects of the wrong
     * types throws a cast exception instead of being skipped. Whoever creates the callback must
     * match all three to the branch. The result is Unit on every path except branch 22, which
     * returns a Boolean.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Indices 0 to 28 have their own branches. Any other value, including a negative one, runs
        // the final else branch.
        when (stateIndex) {
            // Branches 0, 1, 2, 8, 12 and 19 share this shape with different owner types and the
            // variant numbers 2, 3, 4, 8, 10 and 13. Together with branches 3, 4, 5, 9 and 16 (5,
            // 6, 7, 9, 12), no two branches use the same DispatchTask variant.
            0 -> {
                // The result is forwarded unchanged to the owner's run manager. The last
                // DispatchTask argument selects which handler variant runs.
                val result = value as Result<*, *>
                // The KeyRequestSession owner supplies the queue through runManager and is also
                // passed into the task itself.
                val s = owner as KeyRequestSession
                val resultHolder = s.runManager
                val resultHolder1 = argument as ResultHolder
                // The trailing 3 is the same in every createFlashTask call in this class. Only the
                // queue and the task change between branches.
                TaskUtils.createFlashTask(resultHolder, DispatchTask(resultHolder1, s, result, 2), 3)
            }
            1 -> {
                val result = value as Result<*, *>
                val dispatcher = owner as CertificateSession
                val resultHolder = dispatcher.runManager
                val resultHolder1 = argument as ResultHolder
                TaskUtils.createFlashTask(resultHolder, DispatchTask(resultHolder1, dispatcher, result, 3), 3)
            }
            2 -> {
                val result = value as Result<*, *>
                // Same as branch 1, but for a CertificateIssuer owner and DispatchTask variant 4.
                val processSession = owner as CertificateIssuer
                val resultHolder = processSession.runManager
                val resultHolder1 = argument as ResultHolder
                TaskUtils.createFlashTask(resultHolder, DispatchTask(resultHolder1, processSession, result, 4), 3)
            }
            // Branches 3, 4 and 5 differ only in the owner type, the DispatchingLambda variant (0,
            // 1, 2), the DispatchTask variant (5, 6, 7) and the argument type. Branches 3 and 4
            // expect a t_2, and branch 5 expects a ResultHolder.
            3 -> {
                val result = value as Result<*, *>
                // A value found in the result is handed to the owner's storage before the
                // dispatch. The dispatch is launched even when none is found.
                val contractor = SupportHelpers.getOrNull(result) as ContractorWithFullInfoOrNull?
                val holder = owner as CertificateIssuance
                // A null from getOrNull skips only the storage step. The task below is queued in
                // both cases with the same result, so its handler still receives the original
                // result.
                if (contractor != null) {
                    val listOperator = holder.storageManager
                    val solneRia = contractor.workflow
                    val observer = contractor.union
                    // awaitResult is called with a DispatchingLambda built from the contractor's
                    // workflow and union before the DispatchTask is queued, so the storage call
                    // comes first in this branch.
                    listOperator.awaitResult(DispatchingLambda(solneRia, observer, 0))
                }
                val resultHolder = holder.runManager
                // Unlike branch 5, the argument here must be a t_2, not a ResultHolder.
                val resultHolder1 = argument as t_2
                TaskUtils.createFlashTask(resultHolder, DispatchTask(resultHolder1, holder, result, 5), 3)
            }
            // Identical to branch 3, except that the stored lambda is variant 1 and the queued
            // DispatchTask is variant 6.
            4 -> {
                val result = value as Result<*, *>
                val contractor = SupportHelpers.getOrNull(result) as ContractorWithFullInfoOrNull?
                val holder = owner as CertificateIssuance
                if (contractor != null) {
                    val listOperator = holder.storageManager
                    val solneRia = contractor.workflow
                    val observer = contractor.union
                    listOperator.awaitResult(DispatchingLambda(solneRia, observer, 1))
                }
                val resultHolder = holder.runManager
                val resultHolder1 = argument as t_2
                TaskUtils.createFlashTask(resultHolder, DispatchTask(resultHolder1, holder, result, 6), 3)
            }
            5 -> {
                val result = value as Result<*, *>
                // Same pattern with a CertificateReissuer, DispatchingLambda variant 2 and
                // DispatchTask variant 7.
                val contractor = SupportHelpers.getOrNull(result) as ContractorWithFullInfoOrNull?
                val holder = owner as CertificateReissuer
                if (contractor != null) {
                    val listOperator = holder.storageManager
                    val solneRia = contractor.workflow
                    val observer = contractor.union
                    listOperator.awaitResult(DispatchingLambda(solneRia, observer, 2))
                }
                val resultHolder = holder.runManager
                val resultHolder1 = argument as ResultHolder
                TaskUtils.createFlashTask(resultHolder, DispatchTask(resultHolder1, holder, result, 7), 3)
            }
            // Branch 6 applies one loaded page to a ReloadController in a fixed order. It rebuilds
            // the item list, notifies stateListener, clears reloadPending, recomputes loadConfig,
            // and then publishes currentState() to listener. The LoadKind in argument decides
            // whether the page replaces or extends the held list.
            6 -> {
                val result = value as LoadResult
                val kind = argument as LoadKind
                val isSubLoad = kind == LoadKind.SUBLOAD
                val controller = owner as ReloadController
                val items = result.list
                // Every item in the page is cast to EdoContractorWithMainInfo and wrapped in a
                // SolneRia. An item of any other type throws before any controller field has
                // changed.
                var solneRiaList: List<SolneRia> =
                    items.map { SolneRia(it as EdoContractorWithMainInfo) }
                if (isSubLoad) {
                    // For a SUBLOAD the new page is appended after the held list: held [a, b] plus
                    // page [c] gives [a, b, c]. lastValue must already be a List<SolneRia> or the
                    // cast fails. Any other kind discards the held list.
                    solneRiaList = (controller.lastValue as List<SolneRia>) + solneRiaList
                }
                controller.lastValue = solneRiaList
                // Listeners here run before loadConfig is replaced, so during this call they still
                // see the previous count and allLoads.
                controller.stateListener?.invoke(solneRiaList)
                // reloadPending is cleared before currentState() is read at the end of the branch,
                // so that final read sees it as null.
                controller.reloadPending = null
                // allLoads is copied into ListLife unchanged for both kinds. The new page alone
                // decides whether the end is reached, even on a SUBLOAD.
                val endReached = result.allLoads
                val listLife: ListLife
                // Outside SUBLOAD the count restarts at the page size and the timestamp is
                // renewed. A SUBLOAD adds to the old count and keeps the old timestamp. Example:
                // 20 held plus 10 loaded gives a count of 30 and the earlier reloadTime.
                if (kind != LoadKind.SUBLOAD) {
                    val newSize = items.size
                    val updated: Long? = System.currentTimeMillis()
                    listLife = ListLife(newSize, endReached, updated)
                } else {
                    val oldLife = controller.loadConfig
                    // loadedItems counts the items held before this page and items.size counts
                    // this page alone, so repeated SUBLOADs keep adding to the total.
                    val newSize = oldLife.loadedItems + items.size
                    listLife = ListLife(newSize, endReached, oldLife.reloadTime)
                }
                controller.loadConfig = listLife
                // The combined state is published only after lastValue, reloadPending and
                // loadConfig are all updated.
                controller.listener?.invoke(controller.currentState())
            }
            // Branch 7 acts only when the incoming Boolean is true. False leaves both views
            // untouched, and a null value throws at the non-null cast.
            7 -> {
                val finished = value as Boolean
                if (finished) {
                    val pageControl = owner as PageControl
                    // The page control's indicator is made fully opaque before the page view's
                    // visibility is set to 4.
                    pageControl.indicatorView.alpha = 1.0f
                    val pageView = argument as OnboardingPageView
                    pageView.visibility = 4
                }
            }
            // DocumentFetcher owner, ResultHolder argument, DispatchTask variant 8.
            8 -> {
                val result = value as Result<*, *>
                val s = owner as DocumentFetcher
                val resultHolder = s.runManager
                val resultHolder1 = argument as ResultHolder
                TaskUtils.createFlashTask(resultHolder, DispatchTask(resultHolder1, s, result, 8), 3)
            }
            // Branch 9 queues on the ProcessingSession's scope instead of a runManager, with
            // DispatchTask variant 9.
            9 -> {
                val result = value as Result<*, *>
                val processSession = owner as ProcessingSession
                val resultHolder = processSession.scope
                // The box goes on as it came (t_2, ResultHolder or Ref.ObjectRef): DispatchTask reads each.
                val resultHolder1 = argument
                TaskUtils.createFlashTask(resultHolder, DispatchTask(resultHolder1, processSession, result, 9), 3)
            }
            // Branch 10 receives the certificates fetched for decryption. It either fails the
            // decrypt stage, or it prepares the controller's lists and starts verification at
            // index 0.
            10 -> {
                val certificates = value as List<*>?
                val controller = owner as WorkflowController
                // A null list, not an empty one, means the fetch failed. An empty list takes the
                // other path and leaves only the argument in items.
                if (certificates == null) {
                    controller.log.logInfo("Расшифровка: сбой при получении сертификатов для расшифровки")
                    controller.decryptState = DocumentsWorkflowState.ERROR
                    // state is read as an optional one-argument function. When it is null, the
                    // ERROR state is still set, but nothing is told about stage4.
                    val callback = controller.state as ((Any?) -> Any?)?
                    callback?.invoke(DecryptSubstepKind.stage4)
                } else {
                    (controller.items as ArrayList<*>).clear()
                    // items is cleared and then refilled in this order, so the
                    // CertificateAndSecretKey from argument sits at position 0, followed by the
                    // fetched certificates. With two certificates fetched, items holds three
                    // entries.
                    val documentsToDecrypt = controller.items as ArrayList<Any?>
                    documentsToDecrypt.add(argument as CertificateAndSecretKey)
                    documentsToDecrypt.addAll(certificates)

                    controller.log.logInfo("Расшифровка: верификация сертификатов для расшифровки")
                    controller.decryptState = DocumentsWorkflowState.CERTIFICATES_VERIFICATION

                    (controller.certificates as ArrayList<*>).clear()
                    // The certificates list is emptied just before verifyCertificate(0), so
                    // verification starts with an empty certificates list and the first entry of
                    // items.
                    controller.verifyCertificate(0)
                }
            }
            // Branch 11 queues a PassportScanTask (variant 8), not a DispatchTask. The task is
            // built from the handler in argument and the scan result and runs on the
            // PassportSession's run manager.
            11 -> {
                val result = value as ScanResult
                val s = owner as PassportSession
                val resultHolder = s.runManager
                val handler = argument as PassportScanHandler
                TaskUtils.createFlashTask(resultHolder, PassportScanTask(handler, 8, result), 3)
            }
            // IdentificationPointsLoader owner, t_2 argument, DispatchTask variant 10.
            12 -> {
                val result = value as Result<*, *>
                val loader = owner as IdentificationPointsLoader
                val resultHolder = loader.runManager
                val resultHolder1 = argument as t_2
                TaskUtils.createFlashTask(resultHolder, DispatchTask(resultHolder1, loader, result, 10), 3)
            }
            // Branch 13 handles the three outcomes of initializing EDO signing for a DocumentForm.
            // Null is a general failure, and false means no signing certificate. True resets the
            // form and requests the workflow for the String in argument.
            13 -> {
                val initialized = value as Boolean?
                val form = owner as DocumentForm
                form.inProgress == false
                val logger = form.log
                // The null check comes first because initialized is a nullable Boolean. Both
                // failure paths end the same way, with inProgress set to null and setResult(null).
                // Only the false path also reports SigningCertificateMissingError.
                if (initialized != null) {
                    if (!initialized) {
                        logger.logInfo("DocumentForm: не удалось инициировать подписание ЭДО-документооборота, так как у пользователя отсутствует сертификат для подписания")
                        logger.reportError(SigningCertificateMissingError.INSTANCE)
                        form.inProgress = null
                        form.setResult(null)
                    } else {
                        // Every form field is reset to an empty default before notifyChanged, for
                        // example a blank EdoFormMain and a single empty FormProduct. Observers
                        // therefore see a blank form before the new workflow arrives.
                        form.contractor = null
                        form.customerInfo = null
                        form.customerAddress = null
                        form.document = EdoFormMain(null, null)
                        form.shipReasonEnabled = false
                        form.shipReason = FormShipReason()
                        form.products = SurfaceHelpers.wrapSingle(FormProduct())
                        form.price = EdoFormPrice(null, null, null)
                        form.sellerAddress = null
                        form.account = null
                        form.notifyChanged()

                        // onDocumentLoaded is optional. It receives null, and nothing happens when
                        // it is unset.
                        form.onDocumentLoaded?.invoke(null)
                        form.inProgress == false

                        logger.logInfo("DocumentForm: получение потока работ для ЭДО-документооборота")
                        val documentsProvider = form.requestTracker

                        // DocumentCallback variant 5 on this form receives what begin loads for
                        // the String in argument. A non-String argument throws here, after the
                        // form has already been reset.
                        val documentCallback = DocumentCallback(form, 5)
                        documentsProvider.begin(argument as String, documentCallback)

                        // The result becomes WorkflowLoading once the workflow request has been
                        // handed to begin.
                        form.setResult(WorkflowLoading)
                    }
                } else {
                    logger.logInfo("DocumentForm: не удалось инициировать подписание ЭДО-документооборота")
                    form.inProgress = null
                    form.setResult(null)
                }
            }
            // Branch 14 is the DocumentLoadingController counterpart of branch 13, with the same
            // three outcomes. Here progress is kept in pending as a DocumentState, and failures
            // end with notifyResult(Finished(false)).
            14 -> {
                val initialized = value as Boolean?
                val controller = owner as DocumentLoadingController
                val previousStep = controller.pending
                val finishStep = DocumentState.FINISH
                val logger = controller.logger
                if (initialized != null) {
                    if (!initialized) {
                        logger.logInfo("DocumentLoading: не удалось инициировать подписание ЭДО-документооборота, так как у пользователя отсутствует сертификат для подписания")
                        logger.reportError(SigningCertificateMissingError.INSTANCE)
                        controller.pending = finishStep
                        controller.notifyResult(Finished(false))
                    } else {
                        logger.logInfo("DocumentLoading: получение потока работ для ЭДО-документооборота")
                        // stage must be a DocumentsProvider. Its begin gets the String argument
                        // and a DocumentLoadingStep variant 2 for the reply.
                        val documentsProvider = controller.stage as DocumentsProvider

                        val finishCallback = DocumentLoadingStep(controller, 2)
                        documentsProvider.begin(argument as String, finishCallback)

                        // pending becomes RECEIVING_WORKFLOW only on this path. Both failure paths
                        // set FINISH instead.
                        controller.pending = DocumentState.RECEIVING_WORKFLOW
                    }
                } else {
                    logger.logInfo("DocumentLoading: не удалось инициировать подписание ЭДО-документооборота")
                    controller.pending = finishStep
                    controller.notifyResult(Finished(false))
                }
            }
            // Branch 15 repeats the pattern for a RegistrationSession. listener holds the
            // DocumentUnformalizedStep, result must be a Logger, and failure is signalled through
            // setAccount(CommandKind.failed).
            15 -> {
                val initialized = value as Boolean?
                val s = owner as RegistrationSession
                val step = s.listener
                val senderKind = CommandKind.failed
                val finishStep = DocumentUnformalizedStep.FINISH
                val logger = s.result as Logger
                if (initialized != null) {
                    if (!initialized) {
                        logger.logInfo("DocumentUnformalized: не удалось инициировать подписание ЭДО-документооборота, так как у пользователя отсутствует сертификат для подписания")
                        logger.reportError(SigningCertificateMissingError.INSTANCE)
                        s.listener = finishStep
                        s.setAccount(senderKind)
                    } else {
                        logger.logInfo("DocumentUnformalized: получение потока работ для ЭДО-документооборота")
                        val documentsProvider = s.session as DocumentsProvider

                        // DocumentUnformalizedCallback variant 1 receives the workflow requested
                        // for the String in argument.
                        val finishCallback = DocumentUnformalizedCallback(s, 1)
                        documentsProvider.begin(argument as String, finishCallback)

                        // The success path never calls setAccount. Only the two failure paths do.
                        s.listener = DocumentUnformalizedStep.RECEIVING_WORKFLOW
                    }
                } else {
                    logger.logInfo("DocumentUnformalized: не удалось инициировать подписание ЭДО-документооборота")
                    s.listener = finishStep
                    s.setAccount(senderKind)
                }
            }
            // Branch 16 stores a contractor update before dispatching. contractorId and fullInfo
            // go to ContractorUpdateLambda variant 0 through awaitResult. DispatchTask variant 12
            // is then queued with the unchanged result, even when no update was found.
            16 -> {
                val result = value as Result<*, *>
                val contractorUpdate = SupportHelpers.getOrNull(result) as ContractorUpdate?
                val job = owner as ProcessContractorJob
                if (contractorUpdate != null) {
                    val listOperator = job.storageManager
                    val contractorId = contractorUpdate.contractorId
                    val status = contractorUpdate.fullInfo
                    listOperator.awaitResult(ContractorUpdateLambda(contractorId, status, 0))
                }
                val resultHolder = job.runManager
                val resultHolder1 = argument as ResultHolder
                TaskUtils.createFlashTask(resultHolder, DispatchTask(resultHolder1, job, result, 12), 3)
            }
            // Branch 17 receives the repository itself as value. The contractor id comes from the
            // PersistedContractorJob owner, and the new status and time come from argument.
            17 -> {
                val repository = value as ContractorRepository
                val contractorId = (owner as PersistedContractorJob).contractorId
                val datedStatus = argument as EdoContractorDatedStatus
                val database = repository.contractorStorageTransactions.database
                // The stored contractor row is overwritten with the new status and date, then
                // saved back.
                val statusEntity = StorageUtils.getOrCreateContractor(contractorId, database.contractorDao)
                statusEntity.status = datedStatus.status
                statusEntity.statusTime = datedStatus.time
                // saveContractor gets the same entity that getOrCreateContractor returned, so an
                // existing row and a newly created one are written back the same way.
                database.contractorDao.saveContractor(statusEntity)
            }
            // Branch 18 passes an extra holder to its dispatcher. jobResultHolder stays null when
            // the result yields no update, and otherwise holds the update's datedStatus.
            18 -> {
                val result = value as Result<*, *>
                val jobResultHolder = Ref.ObjectRef<Any?>()
                val contractorUpdate = SupportHelpers.getOrNull(result) as ContractorUpdate?
                val job = owner as RunContractorJob
                if (contractorUpdate != null) {
                    val listOperator = job.storageManager
                    val contractorId = contractorUpdate.contractorId
                    val status = contractorUpdate.fullInfo
                    // Unlike index 16, the update is launched without waiting for the storage.
                    listOperator.launchAsync(ContractorUpdateLambda(contractorId, status, 1))
                    // element is set as soon as launchAsync returns. The stored value is
                    // fullInfo.datedStatus, taken from the same fullInfo object that was handed to
                    // the lambda.
                    jobResultHolder.element = status.datedStatus
                }
                val resultHolder = job.runManager
                val resultHolder1 = argument as ResultHolder
                // ResultDispatcher variant 23 receives the argument holder, the job, the status
                // holder and the original result.
                TaskUtils.createFlashTask(resultHolder, ResultDispatcher(resultHolder1, job, jobResultHolder, result, 23), 3)
            }
            // RequestSession owner, ResultHolder argument, DispatchTask variant 13.
            19 -> {
                val result = value as Result<*, *>
                val requestSession = owner as RequestSession
                val queue = requestSession.runManager
                val consumer = argument as ResultHolder
                TaskUtils.createFlashTask(queue, DispatchTask(consumer, requestSession, result, 13), 3)
            }
            // Branch 20 advances a RegistrationFlow from an AuthState. Success moves on to
            // fetching account info. Both failure kinds return to requisites input with the
            // entered TileData kept.
            20 -> {
                val state = value as AuthState
                val flow = owner as RegistrationFlow
                val previousState = flow.state
                val tileData = argument as TileData
                val logger = flow.logger
                // when is used as a statement with no else, so an AuthState that is none of the
                // three handled types changes nothing.
                when (state) {
                    is Authorized -> {
                        logger.logInfo("EdoAuthorization: запрос данных аккаунта")
                        val session = flow.requisitesStore as ResourceSession
                        session.isActive

                        val token = state.token
                        // The token is passed to attach together with an AuthFlow variant 21 that
                        // holds the flow, the entered TileData and the same token.
                        session.attach(token, AuthFlow(flow, tileData, token, 21))
                        flow.state = AuthorizationState.ACCOUNT_INFO_FETCHING

                        val progress = AccountInfoFetching.INSTANCE
                        // Each case stores its result in pendingResult before invoking the
                        // optional codeInfo receiver. The latest result stays in the flow even
                        // when no receiver is set.
                        flow.pendingResult = progress
                        val receiver = flow.codeInfo as ProgressReceiver?
                        receiver?.invoke(progress)
                    }
                    is InvalidCredentials -> {
                        logger.logInfo("EdoAuthorization: пользователь ввел неверный логин-пароль эдо-аккаунта")
                        flow.state = AuthorizationState.REQUISITES_INPUTING
                        // The third argument is true for rejected credentials and false for a
                        // general failure. Apart from the log line, this is the only difference
                        // between the two failure cases.
                        val requisitesInputing = RequisitesInputing(flow.sessionCode, tileData, true)
                        flow.pendingResult = requisitesInputing
                        val receiver = flow.codeInfo as ProgressReceiver?
                        receiver?.invoke(requisitesInputing)
                    }
                    is AuthFailed -> {
                        logger.logInfo("EdoAuthorization: сбой при эдо-авторизации")
                        flow.state = AuthorizationState.REQUISITES_INPUTING
                        val requisitesInputing = RequisitesInputing(flow.sessionCode, tileData, false)
                        flow.pendingResult = requisitesInputing
                        val receiver = flow.codeInfo as ProgressReceiver?
                        receiver?.invoke(requisitesInputing)
                    }
                }
            }
            // Branch 21 reads a CertChainBuilder's fields as other types: callback as Logger,
            // crlTask as TaskRunner, chainCerts as TokenHolder, log as EdoCredentialStorage and
            // workQueue as EdoIdentificationUpdater. A field holding anything else throws at its
            // cast.
            21 -> {
                val token = value as String?
                val builder = owner as CertChainBuilder
                // A null value stores nothing. After logging, only the optional crlTask runs.
                if (token == null) {
                    (builder.callback as Logger).logInfo("EdoAuthorizationUpdate: не удалось получить данные аккаунта")
                    // The update ends here: only the follow-up task, when one was supplied, runs.
                    (builder.crlTask as TaskRunner?)?.run()
                } else {
                    // The account goes to the lifecycle manager, the token to the credential
                    // storage and the identification updater (the builder's variant-0 fields).
                    (builder.chainCerts as TokenHolder).sendString(token)
                    (builder.callback as Logger).logInfo("EdoAuthorizationUpdate: сохранение нового токена эдо-авторизации")

                    // The received value is what goes to sendString. The String in argument is
                    // what both setEdoAuthToken and setEdoIdentification receive.
                    val credentialStorage = builder.log as EdoCredentialStorage
                    val accountId = argument as String
                    credentialStorage.setEdoAuthToken(accountId)

                    // closed is true only while the update runs, so the builder's own change
                    // subscription records the value without cancelling anything. An exception
                    // from the update leaves it true.
                    builder.closed = true
                    (builder.workQueue as EdoIdentificationUpdater).setEdoIdentification(accountId)
                    builder.closed = false
                }
            }
            // Branch 22 is the only branch whose return value matters. With identityUrls [x, y]
            // and owner y, completion receives argument and true is returned. With owner z,
            // nothing is invoked and false is returned.
            22 -> {
                val request = value as IdentityRequest
                val matched: Boolean
                // This is a predicate: true only when the request's identityUrls contain the owner
                // string. Only a match invokes the completion with argument.
                if (!request.identityUrls.contains(owner as String)) {
                    matched = false
                } else {
                    request.completion.invoke(argument)
                    matched = true
                }
                return matched
            }
            // Branch 23 receives the chain built for the certificate in argument. It finishes the
            // ChainValidationTask with null on success or with one error object, or it starts a
            // single rebuild.
            23 -> {
                val certificate = argument as X509Object
                val builtChain = value as Pair<*, *>?
                val session = owner as ChainValidationTask
                // chainBuilder is cleared first because every path below either finishes the task
                // or installs a fresh builder.
                session.chainBuilder = null
                val level = LogLevel.ERROR
                val log = session.log
                // A null pair means the chain could not be built. The task finishes at once as
                // InvalidCertificate, with no retry.
                if (builtChain == null) {
                    log(level, ParcelAndBundleUtils.describeValue("Certificate verification: не удалось построить цепочку для сертификата"))
                    session.finish(InvalidCertificate)
                } else {
                    // first holds the intermediate certificates and second the roots, in the order
                    // verifyCertificate takes them.
                    val intermediateCerts = builtChain.first as List<Nothing>
                    val rootCerts = builtChain.second as List<Nothing>
                    val debugLevel = LogLevel.DEBUG
                    log(debugLevel, ParcelAndBundleUtils.describeValue("Certificate verification: проверка сертификата"))

                    // Each X509UtilError case maps to its own finish value. Expired, not-yet-valid
                    // and revoked certificates never trigger the retry. Any other Throwable,
                    // errors included, becomes VerificationFailed.
                    try {
                        verifyCertificate(X509Util.INSTANCE, certificate, intermediateCerts, rootCerts)
                    } catch (unverified: X509UtilError.UnverifiedCertificate) {
                        // A missing description is logged as ??? so the message still has its
                        // code, depth and reason parts.
                        val reason = unverified.description ?: "???"
                        log(
                            level,
                            ParcelAndBundleUtils.describeValue(
                                "Certificate verification: сертификат не верифицирован (code: " +
                                    unverified.code + " (depth: " + unverified.depth + ") - " + reason + ")"
                            )
                        )
                        // retried is set before the rebuild, and this branch never resets it. A
                        // second UnverifiedCertificate on the same task therefore finishes as
                        // InvalidCertificate.
                        if (session.retried) {
                            session.finish(InvalidCertificate)
                            return Unit
                        }
                        // Retry once: reset caches and build the chain again
                        log(
                            LogLevel.INFO,
                            ParcelAndBundleUtils.describeValue("Certificate verification: сброс кешей и повторное построение цепочки и верификация")
                        )
                        session.retried = true
                        (session.resetCaches as () -> Any?).invoke()
                        // The new callback uses index 23 with the same session and certificate, so
                        // the rebuilt chain comes back into this branch, now with retried set.
                        val verifyCallback = ResumableCallback(session, 23, certificate)
                        // The new builder replaces the null set at the top of the branch. It takes
                        // its context, loaders, log and settings from the session's own fields.
                        session.chainBuilder = CertChainBuilder(
                            certificate,
                            session.context,
                            session.intermediateLoader,
                            session.crlLoader,
                            session.log,
                            session.settings,
                            verifyCallback,
                        )
                        return Unit
                    } catch (expired: X509UtilError.CertificateExpired) {
                        log(level, ParcelAndBundleUtils.describeValue("Certificate verification: срок действия сертификата истек"))
                        session.finish(ExpiredCertificate)
                        return Unit
                    } catch (notYetValid: X509UtilError.CertificateNotYetValid) {
                        log(level, ParcelAndBundleUtils.describeValue("Certificate verification: срок действия сертификата еще не наступил"))
                        session.finish(NotYetValidCertificate)
                        return Unit
                    } catch (revoked: X509UtilError.CertificateRevoked) {
                        log(level, ParcelAndBundleUtils.describeValue("Certificate verification: сертификат отозван"))
                        session.finish(InvalidCertificate)
                        return Unit
                    } catch (th: Throwable) {
                        log(level, ParcelAndBundleUtils.describeValue("Certificate verification: не удалось проверить сертификат"))
                        session.finish(VerificationFailed)
                        return Unit
                    }
                    // Reached only when verifyCertificate returns without throwing. finish(null)
                    // marks success.
                    log(debugLevel, ParcelAndBundleUtils.describeValue("Certificate verification: сертификат успешно верифицирован"))
                    session.finish(null)
                }
            }
            // Branch 24 decodes a FunctionResult with the ResponseDecoder in argument and hands
            // the outcome to another ResumableCallback. That callback's own stateIndex decides
            // what happens next.
            24 -> {
                val functionResult = value as FunctionResult
                val unwrapped = mapResultDefault<Any>(functionResult, argument as ResponseDecoder)
                val callback = owner as ResumableCallback
                callback.invoke(unwrapped)
            }
            // Branch 25 writes every Path in value into the zip file at owner, then invokes the
            // CancelHolder in argument.
            25 -> {
                val entries = value as List<*>
                val zipPath = owner as Path
                // newOutputStream with no options creates the file or truncates an existing one,
                // so an earlier archive at zipPath is replaced.
                val stream = Files.newOutputStream(zipPath)

                // A new 8192-byte buffer is added only when the stream is not already a
                // BufferedOutputStream.
                val outputStream = if (stream is BufferedOutputStream) stream else BufferedOutputStream(stream, 8_192)

                ZipOutputStream(outputStream).use { zipOutputStream ->
                    for (entry in entries) {
                        val path = entry as Path
                        // Entries are named by file name alone, so directories are dropped. Two
                        // paths ending in the same name produce a duplicate entry, which
                        // ZipOutputStream rejects with a ZipException.
                        val entryName = AppUtils3.getFileName(path)
                        zipOutputStream.putNextEntry(ZipEntry(entryName))

                        // Each source file is opened, copied into the current entry and closed
                        // before the next entry starts. putNextEntry closes the previous entry.
                        Files.newInputStream(path).use { inputStream ->
                            inputStream.copyTo(zipOutputStream)
                        }
                    }
                }
                // The holder is invoked only after use has closed the zip stream, so an exception
                // while writing skips it. An empty list still produces an empty archive before the
                // call.
                val holder = argument as CancelHolder
                holder.invoke()
            }
            // Branch 26 maps a FunctionResult with the ResponseMapper in owner, whereas branch 27
            // takes its mapper from argument.
            26 -> {
                val functionResult = value as FunctionResult
                val mapped = mapApiResult<Any>(functionResult, owner as ResponseMapper, null)
                val handler = argument as ResultHandler
                when (mapped) {
                    is Success -> handler.invoke(mapped)
                    is Failure -> {
                        val forbiddenError = HttpError(403)
                        // A 403 is compared by equality with a fresh HttpError(403).
                        // When it matches, it is turned into a Success with an empty list, and all
                        // other failures pass through unchanged.
                        if (mapped.error != forbiddenError) {
                            handler.invoke(mapped)
                        } else {
                            handler.invoke(Success<List<Any?>, ErrorDetail>(emptyList<Any?>()))
                        }
                    }
                }
            }
            // Branch 27 reverses the roles of branch 26. The mapper comes from argument, and the
            // mapped result goes to the AuthFlow in owner with no error rewriting.
            27 -> {
                val functionResult = value as FunctionResult
                val mapped = mapApiResult<Any>(functionResult, argument as ResponseMapper, null)
                val authFlow = owner as AuthFlow
                authFlow.invoke(mapped)
            }
            // Branch 28 maps with the mapper in owner and rewraps a Success into a new Success
            // with the same value. Failures are narrowed before the function in argument receives
            // them.
            28 -> {
                val functionResult = value as FunctionResult
                val mapped = mapApiResult<Any>(functionResult, owner as ResponseMapper, null)
                val handled: Result<Any, ErrorDetail> = when (mapped) {
                    is Success -> Success(mapped.value)
                    is Failure -> {
                        val error = mapped.error
                        // The error must be an ErrorDetail, or this cast throws.
                        val requestError = error as ErrorDetail
                        // Missing keys and any status outside 5xx are both reported as
                        // KeysDeletedError. Server errors (5xx) and all other errors keep their
                        // original error.
                        if (requestError == SecretKeyNotFoundError.INSTANCE) {
                            Failure(KeysDeletedError)
                        } else if (requestError is HttpError) {
                            // An HttpError for which isServerError(statusCode) is false becomes
                            // KeysDeletedError. One for which it is true keeps its original
                            // HttpError. A non-HTTP error other than SecretKeyNotFoundError is
                            // also kept.
                            if (!AppUtils3.isServerError(requestError.statusCode)) {
                                Failure(KeysDeletedError)
                            } else {
                                Failure(error)
                            }
                        } else {
                            Failure(error)
                        }
                    }
                    // Result has only these two subclasses.
                    else -> mapped
                }
                // argument must be a one-argument function. It receives the handled Result.
                val callback = argument as (Any?) -> Any?
                callback.invoke(handled)
            }
            else -> {
                // The fallback maps with the mapper in owner, as branch 28 does, and differs only
                // in how failures are rewritten.
                val functionResult = value as FunctionResult
                val mapped = mapApiResult<Any>(functionResult, owner as ResponseMapper, null)
                val mapped2: Result<Any, ErrorDetail> = when (mapped) {
                    is Success -> Success(mapped.value)
                    is Failure -> {
                        // An HttpError of any status keeps its original error here, whereas branch
                        // 28 may turn it into KeysDeletedError.
                        val error = mapped.error
                        // Here only SecretKeyNotFoundError becomes KeysDeletedError, and status codes
                        // are not checked. Every stateIndex outside 0 to 28 also lands in this
                        // branch.
                        if (error as ErrorDetail == SecretKeyNotFoundError.INSTANCE) {
                            Failure(KeysDeletedError)
                        } else {
                            Failure(error)
                        }
                    }
                    // Result has only these two subclasses.
                    else -> mapped
                }
                // The consumer (a views.ProfileView from the authorization screen) is any one-value function.
                val fileRow = argument as (Any?) -> Any?
                fileRow.invoke(mapped2)
            }
        }
        // Every branch that does not return early ends here, so callers get Unit from all indices
        // except 22.
        return Unit
    }
}
