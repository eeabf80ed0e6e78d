/*
 * Drives a certificate-issuing workflow screen. It builds a use-case holder from a component
 * holder's factory methods and republishes that holder's state as LiveData for the view. The init
 * block wires callbacks from the issuing workflow, the wizard presenter and the contractor holder
 * to updateCertificateStep, updateWorkflow and updateCertificateRevoking. It also pushes the
 * current step and revoke flag once, so observers start with values. User actions flow back
 * through certificateCommand and revokeCertificate, and onCleared releases the holder. Every write
 * uses LiveData.setValue, which must run on the main thread, so these callbacks are expected to
 * arrive there.
 */
package idpoint.impl_window.window.certificate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks2.AuthenticationKind as ComponentHolder
import authstate.AuthStep
import authstate.Authenticate
import authstate.Cancel
import authstate.CertificateSigning
import authstate.AuthState as CertificateStep
import authstate.Ready
import authstate.ResetIssuing
import authstate.Resume
import authstate.RetryAuth
import authstate.ViewDocuments
import app.document.list.DocumentListState
import app.util5.ViewUtils.Companion.isFailedState
import app.util5.makeAccountInfoFetching
import app.util5.makeCryptoCertificateIssuingRequestGenerating
import app.util5.makeCryptoCertificateReissuingRequestGenerating
import app.util5.makeCryptoCertificateVerification
import app.util5.makeCryptoFileSigning
import app.util5.makeCryptoFileXMLSigning
import app.util5.makeInfrastructureRepository
import app.util5.makeLifecycleRepository
import app.util5.makePersistenceRepository
import app.util5.makeQualifiedCertificateIssueLaunching
import app.util5.makeTimeWaiting
import app.util5.makeWorkflowAuthenticationAutoCheckingSending
import app.util5.makeWorkflowAuthenticationEBSConfirmationCodeSending
import app.util5.makeWorkflowAuthenticationESIACodeSending
import app.util5.makeWorkflowAuthenticationMethodsFetching
import app.util5.makeWorkflowAuthenticationPassportTokenSending
import app.util5.makeWorkflowCertificateFetching
import app.util5.makeWorkflowCertificateIssuingRequestInfoFetching
import app.util5.makeWorkflowCertificateReissuingRequestSending
import app.util5.makeWorkflowCertificateRevoking
import app.util5.makeWorkflowCertificatesIssuingRequestInfoFetching
import app.util5.makeWorkflowCertificatesIssuingRequestSending
import app.util5.makeWorkflowChainFetching
import app.util5.makeWorkflowDocumentSignatureSending
import app.util5.makeWorkflowDocumentsForSigningFetching
import app.util5.makeWorkflowEntitySource
import app.util5.makeWorkflowFullInfoFetching
import app.util5.makeWorkflowStateListening
import app.util5.makeWorkflowStatusUpdating
import app.util5.ViewUtils.Companion.toStatusModel
import app.request2.ServiceRequest
import app.certificate.SecretKeyStorage
import idpoint.impl_window.common.common.UseCaseViewModel
import app.session5.FileCacheEntry
import holders.ResourceHolder as CertificateUseCases
import app.callbacks2.ComponentProvider
import app.callbacks2.IntComponentFactory
import app.callback2.ActionAdapter
import app.issuing.IssuingState
import app.issuing.IssuingStatus
import java.util.EnumSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import android.app.CertificateStatus
import android.app.WorkflowsWithWizard as IDPointWorkflowsWithWizard
import android.app.WorkflowState
import forms.model.ScreenType
import forms.model.WorkflowPresentation
import app.selection.ReadyAnimationModel
import app.selection.StatusTextFormatter
import esign.session.SigningStage
import app.signing.DocumentsSigning
import app.signing.ReadyAnimation
import app.signing.CandidateState as SigningSupport
import signing.ConsumerSubstep as DocumentsSubstep
import app.document2.CertificateSection as CertificateFieldsGroup
import app.document2.EmptyMarker
import app.document2.RoleWithTitle
import app.document2.StickerWithTitle
import app.document2.SessionResource as UseCasePresenter
import app.callback2.WizardStepPresenter

/**
 * workflowId is handed to the use-case holder, and withWizard decides whether wizard changes are
 * forwarded into the wizard LiveData.
 */
public class CertificateViewModel(
    useCaseAssembler: EmptyMarker,
    workflowId: Int,
    withWizard: Boolean,
    ) : UseCaseViewModel(useCaseAssembler) {
    private val _certificateStep = MutableLiveData<CertificateStep>()
    /**
     * Declared as LiveData but created as MutableLiveData, which updateCertificateRevoking casts
     * back to in order to write. Assigning any other LiveData here would make that cast fail.
     */
    var isCertificateRevokeAvailable: LiveData<Boolean> = MutableLiveData()
    var isCertificateRevoking: LiveData<Boolean> = MutableLiveData()
    /**
     * Extra view state matching the current step, recomputed in updateCertificateStep. It is null
     * for every step other than document signing and Ready.
     */
    var support: SigningSupport? = null
        private set
    /**
     * Only receives values when withWizard was true at construction; otherwise it stays empty.
     */
    private val _wizard = MutableLiveData<IDPointWorkflowsWithWizard>()
    private val _workflowMessage = MutableLiveData<StickerWithTitle?>()
    private val _workflowCertificate = MutableLiveData<List<CertificateFieldsGroup>?>()
    private val _workflowCertificateStatus = MutableLiveData<RoleWithTitle?>()
    private val _workflowDocumentsArchive = MutableLiveData<FileCacheEntry?>()

    val certificateStep: LiveData<CertificateStep>
        get() = _certificateStep
    val wizard: LiveData<IDPointWorkflowsWithWizard>
        get() = _wizard
    val workflowMessage: LiveData<StickerWithTitle?>
        get() = _workflowMessage
    val workflowCertificate: LiveData<List<CertificateFieldsGroup>?>
        get() = _workflowCertificate
    val workflowCertificateStatus: LiveData<RoleWithTitle?>
        get() = _workflowCertificateStatus
    val workflowDocumentsArchive: LiveData<FileCacheEntry?>
        get() = _workflowDocumentsArchive

    /**
     * Assigned once in init and never replaced; presenter and all commands read it.
     */
    private val useCases: CertificateUseCases

    val presenter: UseCasePresenter
        get() = useCases

    /**
     * Delegates to the wizard presenter's getType.
     */
    fun getWorkflowCompleteExclamation(): String = useCases.wizardPresenter.getType()

    init {
        // The assembler must actually be a ComponentHolder; any other EmptyMarker makes
        // construction throw ClassCastException.
        val managers = (useCaseAssembler as ComponentHolder).managers
        // The adapter reaches handleWizardChange by name, so renaming that method breaks this
        // link. When the value is null, the holder gets no wizard callback.
        val onWizardChange = if (withWizard) ActionAdapter(1, this, CertificateViewModel::class.java, "handleWizardChange",
            "handleWizardChange(Lidpoint/domain/idpoint/IDPointWorkflowsWithWizard;)V", 0, 6) else null
        // Arguments are positional, so their order must match the CertificateUseCases constructor.
        // Each dependency is passed as a lambda over managers rather than as a built instance, and
        // the IntComponentFactory lambdas take an int supplied by the holder when it calls them.
        useCases = CertificateUseCases(
            workflowId,
            ComponentProvider { managers.makeAccountInfoFetching() },
            IntComponentFactory { num -> managers.makeWorkflowAuthenticationAutoCheckingSending(num) },
            IntComponentFactory { num -> managers.makeWorkflowAuthenticationEBSConfirmationCodeSending(num) },
            IntComponentFactory { num -> managers.makeWorkflowAuthenticationESIACodeSending(num) },
            IntComponentFactory { num -> managers.makeWorkflowAuthenticationMethodsFetching(num) },
            IntComponentFactory { num -> managers.makeWorkflowAuthenticationPassportTokenSending(num) },
            ComponentProvider { managers.makeQualifiedCertificateIssueLaunching() },
            ComponentProvider { managers.makeCryptoCertificateIssuingRequestGenerating() },
            ComponentProvider { managers.makeCryptoCertificateReissuingRequestGenerating() },
            ComponentProvider { managers.makeCryptoCertificateVerification() },
            ComponentProvider { managers.makeCryptoFileSigning() },
            ComponentProvider { managers.makeCryptoFileXMLSigning() },
            ComponentProvider { managers.makeInfrastructureRepository() },
            ComponentProvider { managers.makeLifecycleRepository() },
            ComponentProvider { managers.makePersistenceRepository() },
            ComponentProvider { managers.makeTimeWaiting() },
            IntComponentFactory { num -> managers.makeWorkflowCertificateFetching(num) },
            IntComponentFactory { num -> managers.makeWorkflowCertificateIssuingRequestInfoFetching(num) },
            IntComponentFactory { num -> managers.makeWorkflowCertificateReissuingRequestSending(num) },
            IntComponentFactory { num -> managers.makeWorkflowCertificateRevoking(num) },
            IntComponentFactory { num -> managers.makeWorkflowCertificatesIssuingRequestInfoFetching(num) },
            IntComponentFactory { num -> managers.makeWorkflowCertificatesIssuingRequestSending(num) },
            IntComponentFactory { num -> managers.makeWorkflowChainFetching(num) },
            IntComponentFactory { num -> managers.makeWorkflowDocumentsForSigningFetching(num) },
            IntComponentFactory { num -> managers.makeWorkflowDocumentSignatureSending(num) },
            IntComponentFactory { num -> managers.makeWorkflowEntitySource(num) },
            IntComponentFactory { num -> managers.makeWorkflowFullInfoFetching(num) },
            IntComponentFactory { num -> managers.makeWorkflowStateListening(num) },
            IntComponentFactory { num -> managers.makeWorkflowStatusUpdating(num) },
            onWizardChange
        )
        // Bound by name to updateCertificateStep, like the other adapters here.
        useCases.issuingWorkflow.listener = ActionAdapter(1, this, CertificateViewModel::class.java, "updateCertificateStep",
            "updateCertificateStep(Lidpoint/domain_usecase/usecase/certificate/CertificateStep;)V", 0, 7)
        // Pushes the current state once, so certificateStep and support have a value before the
        // workflow next reports a change.
        updateCertificateStep(useCases.issuingWorkflow.state)
        // The presenter hands over untyped arguments. They are cast to WorkflowPresentation and to
        // an EnumSet of changed screen parts before reaching updateWorkflow.
        @Suppress("UNCHECKED_CAST")
        useCases.wizardPresenter.bind { presentation, changes ->
            updateWorkflow(presentation as WorkflowPresentation, changes as EnumSet<ScreenType>)
        }
        val holder = useCases.contractorHolder
        holder.result = ActionAdapter(1, this, CertificateViewModel::class.java, "updateCertificateRevoking",
            "updateCertificateRevoking(Ljava/lang/Boolean;)V", 0, 8)
        // The holder's current extra is pushed once as the starting revoke state; anything other
        // than a Boolean or null throws ClassCastException here.
        updateCertificateRevoking(holder.extra as Boolean?)
    }

    internal fun handleWizardChange(value: IDPointWorkflowsWithWizard) {
        _wizard.value = value
    }

    /**
     * Maps one nullable flag to two. Null hides revocation by setting both to false. A non-null
     * value sets available to true and revoking to its negation, so false gives available true and
     * revoking true.
     */
    internal fun updateCertificateRevoking(value: Boolean?) {
        if (value != null) {
            (isCertificateRevokeAvailable as MutableLiveData).value = true
            (isCertificateRevoking as MutableLiveData).value = !value
        } else {
            (isCertificateRevokeAvailable as MutableLiveData).value = false
            (isCertificateRevoking as MutableLiveData).value = false
        }
    }

    /**
     * support is set before the step is published, so an observer of certificateStep that reads
     * support already sees the matching value.
     */
    internal fun updateCertificateStep(authState: CertificateStep) {
        // Only a CertificateSigning step whose substep is a DocumentsSubstep gets
        // DocumentsSigning, and only Ready gets ReadyAnimation. Each call builds a fresh instance,
        // dropping any earlier list or animation state.
        support = when (authState) {
            is CertificateSigning -> when (authState.substep) {
                is DocumentsSubstep -> DocumentsSigning(DocumentListState())
                else -> null
            }
            is Ready -> ReadyAnimation(ReadyAnimationModel())
            else -> null
        }
        _certificateStep.value = authState
    }

    /**
     * Only the screen parts named in screenType are refreshed; LiveData for other parts keep their
     * previous values. Every branch casts the presentation to WizardStepPresenter, so any other
     * implementation throws once its flag is set.
     */
    private fun updateWorkflow(
        workflowPresentation: WorkflowPresentation,
        screenType: EnumSet<ScreenType>
    ) {
        if (screenType.contains(ScreenType.MESSAGE)) {
            val info = (workflowPresentation as WizardStepPresenter).entity.dataSource
            // A missing data source clears the message instead of leaving the old one.
            _workflowMessage.value = if (info != null) toStatusModel(info, true) else null
        }

        if (screenType.contains(ScreenType.CERTIFICATE_FIELDS)) {
            @Suppress("UNCHECKED_CAST")
            _workflowCertificate.value = (workflowPresentation as WizardStepPresenter).getRoles() as List<CertificateFieldsGroup>?
        }

        if (screenType.contains(ScreenType.CERTIFICATE_STATUS)) {
            val info = (workflowPresentation as WizardStepPresenter).entity.dataSource
            // Status text is produced only for a COMPLETE workflow that has data; any other state
            // clears it. The end date passed on is null when the data has no certificate.
            val status = if (info != null && info.state == WorkflowState.COMPLETE) {
                StatusTextFormatter.describeRoleState(
                    info.role,
                    info.certificateState,
                    info.certificate?.validityPeriodNotAfter
                )
            } else {
                null
            }
            _workflowCertificateStatus.value = status
        }

        if (screenType.contains(ScreenType.DOCUMENTS_ARCHIVE)) {
            val info = (workflowPresentation as WizardStepPresenter).entity.dataSource
            // Null when there is no data or isFailedState reports the state as failed. Otherwise
            // the entity's state is published as the archive entry.
            _workflowDocumentsArchive.value = when {
                info == null -> null
                isFailedState(info.state) -> null
                else -> (workflowPresentation as WizardStepPresenter).entity.state
            }
        }
    }

    // Closes the use cases; an executor service is shut down and awaited instead.
    public override fun onCleared() {
        when (val target: Any = useCases) {
            is AutoCloseable -> target.close()
            is ExecutorService -> {
                // The shared common pool is never shut down, and an already terminated executor
                // needs no work.
                if (target !== ForkJoinPool.commonPool() && !target.isTerminated) {
                    target.shutdown()
                    var interrupted = false
                    // Waits in one-day slices until every task finishes; an interrupt does not end
                    // the wait.
                    while (!target.isTerminated) {
                        try {
                            target.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            // The first interrupt escalates to shutdownNow to cancel running
                            // tasks. Later interrupts are ignored and waiting continues.
                            if (!interrupted) {
                                target.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    // Restores the interrupt status swallowed in the loop so callers can still see
                    // it.
                    if (interrupted) Thread.currentThread().interrupt()
                }
            }
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Routes a user action to the part of the issuing workflow it concerns. Resume, ResetIssuing
     * and ViewDocuments act only when their component is in a matching state, and otherwise do
     * nothing.
     */
    fun certificateCommand(command: AuthStep) {
        val issuance = useCases.issuingWorkflow
        when (command) {
            is Authenticate -> issuance.workflowRunner.handleAuthResponse(command.credential)
            RetryAuth -> issuance.workflowRunner.reportError()
            Cancel -> issuance.cancelRequest()
            // Retries only after an error. The sender is reset first so fetchTaskInfo(true) starts
            // from a clean stage.
            Resume -> {
                val signing = issuance.requestSender
                if (signing.state == SigningStage.ERROR) {
                    signing.reset()
                    signing.fetchTaskInfo(true)
                }
            }
            // The tracker and the status poller are checked separately, so one command can restart
            // both, one or neither.
            ResetIssuing -> {
                val check = issuance.tracker
                // Clears the error state and empties the status and log maps in place before
                // fetching the issuing info again.
                if (check.state == IssuingStatus.ERROR) {
                    check.state = null
                    (check.status as MutableMap<*, *>).clear()
                    (check.log as MutableMap<*, *>).clear()
                    check.fetchIssuingInfo()
                }
                val approval = issuance.statusPoller
                // Clears the pending state, sink and stage so the refetch starts from nothing.
                if (approval.pendingState == IssuingState.ERROR) {
                    approval.pendingState = null
                    approval.sink = null
                    approval.stage = null
                    approval.fetchIssuingInfo()
                }
            }
            ViewDocuments -> {
                val signing = issuance.requestSender
                // Asks for the certificate only while documents are being viewed and canIssue is
                // false; any other stage ignores the command.
                if (signing.state == SigningStage.VIEW_DOCUMENTS && !signing.canIssue) signing.requestCertificate()
            }
        }
    }

    /**
     * Starts revocation only for an ISSUED certificate whose storage is not already active;
     * otherwise it returns without effect.
     */
    fun revokeCertificate() {
        val handle = useCases.contractorHolder
        val storage = handle.target as SecretKeyStorage
        if (handle.aux != CertificateStatus.ISSUED || storage.isActive()) return
        val onRevoked: (Any?) -> Unit = { handle.updateActiveState() }
        // lateinit lets the response callback compare against the request it belongs to, which is
        // only known once execute returns.
        lateinit var request: AutoCloseable
        val requests = storage.requestManager.executor.executor
        // The pending task is cleared only if it is still this request, so a newer request stored
        // meanwhile is kept. The holder then refreshes its active state.
        val onResponse: (Any?) -> Unit = { result ->
            if (storage.pendingTask === request) storage.pendingTask = null
            onRevoked(result)
        }
        // For a requestId of 42, the request is PUT workflow/42/cert/revoke with no body.
        val id = storage.requestId
        // The running request is kept as the storage's pending task.
        request = requests.workflowCertificateRequests.dispatcher.execute(
            ServiceRequest("PUT", "workflow/$id/cert/revoke", null)
        ) { response: Any? -> onResponse(response) }
        storage.pendingTask = request
        // Refreshing right after storing the task lets the holder reflect that a revocation is
        // running.
        handle.updateActiveState()
    }

    companion object {
        /** The presenter's workflow updates reach [updateWorkflow] under this name (ReferenceAdapter). */
        @JvmStatic
        fun `_access$updateWorkflow`(viewModel: CertificateViewModel, workflow: WorkflowPresentation, updates: EnumSet<ScreenType>) =
            viewModel.updateWorkflow(workflow, updates)
    }
}
