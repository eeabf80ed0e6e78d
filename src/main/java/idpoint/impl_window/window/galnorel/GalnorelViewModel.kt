/*
 * Builds a CombainPresenter from lazily invoked factories on the assembler's managers, then turns
 * its workflow into LiveData for a screen. Step changes go to updateGalnorelStep, which picks a
 * step-specific support presenter and publishes the step. Presentation changes arrive with a set
 * of flags, and updateWorkflow refreshes only the LiveData fields those flags name. User actions
 * enter through galnorelCommand, which routes each command to one of the workflow's processors,
 * and onCleared closes the presenter.
 */
package idpoint.impl_window.window.galnorel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks2.AuthenticationKind as UseCaseAssemblerImpl
import app.util5.ViewUtils.Companion.isFailedState as isArchiveUnavailable
import app.util5.makeCryptoCertificateVerification
import app.util5.makeCryptoFileDecrypting
import app.util5.makeCryptoFileSigning
import app.util5.makeCryptoFileXMLSigning
import app.util5.makeInfrastructureRepository
import app.util5.makePersistenceRepository
import app.util5.makeQualifiedCertificateIssueLaunching
import app.util5.makeTimeWaiting
import app.util5.makeWorkflowCertificateFetching
import app.util5.makeWorkflowChainFetching
import app.util5.makeWorkflowDocumentSignatureSending
import app.util5.makeWorkflowDocumentsDecryptedSending
import app.util5.makeWorkflowDocumentsFetching
import app.util5.makeWorkflowDocumentsForSigningFetching
import app.util5.makeWorkflowEntitySource
import app.util5.makeWorkflowFullInfoFetching
import app.util5.makeWorkflowReissuedCertificatesFetching
import app.util5.makeWorkflowStateListening
import app.util5.makeWorkflowStatusUpdating
import app.util5.ViewUtils.Companion.toStatusModel as stickerWithTitle
import app.signing.state.SigningState as GalnorelStep
import combainsteps.CompleteCommand
import combainsteps.ProceedCommand
import app.signing.state.Ready
import combainsteps.RetryChainCommand
import combainsteps.RetryDocumentsCommand
import combainsteps.RetrySigningCommand
import app.signing.state.RejectSigning as SelectCommand
import app.signing.state.Signing
import app.signing.state.SigningOutcome
import combainsteps.ViewDocumentsCommand
import app.document.list.DocumentListState
import android.app.WorkflowsWithWizard as IDPointWorkflowsWithWizard
import forms.model.ScreenType as ConsumerRole
import forms.model.WorkflowPresentation
import idpoint.impl_window.common.common.UseCaseViewModel
import signing.ConsumerSubstep as ProcessingPhase
import app.callback2.WizardStepPresenter as WorkflowDetails
import app.callbacks2.ComponentProvider
import app.util5.QueryLocator
import app.selection.StatusTextFormatter
import app.callbacks2.ContextFunction
import app.callbacks2.ContextSupplier
import app.callbacks2.IntComponentFactory
import presenters.CombainPresenter
import app.selection.ReadyAnimationModel as ProductItem
import esign.session.SigningStage
import app.callbacks.DocumentsWorkflowState as LoadingState
import stepsupport.DocumentsStepPresenter
import stepsupport.ReadyStepPresenter
import stepsupport.StepPresenter
import session.Cancellable as CancellableTask
import app.document2.SessionResource as Presenter
import app.document2.EmptyMarker as UseCaseAssembler
import app.state.ProcessingPhase as ChainState
import app.state.SubprocessWorkflow
import java.util.EnumSet
import app.callback2.ActionAdapter

/**
 * idTransport is passed straight to the presenter, transport decides whether wizard changes are
 * forwarded, and useCaseAssembler must be a UseCaseAssemblerImpl or the cast in init fails.
 */
class GalnorelViewModel(
    useCaseAssembler : UseCaseAssembler,
    idTransport : Int,
    transport : Boolean
)
    : UseCaseViewModel(useCaseAssembler)
{

    private val galnorelStep = MutableLiveData<GalnorelStep>()
    fun getGalnorelStep() : LiveData<GalnorelStep> = galnorelStep

    private val presenter : CombainPresenter
    fun getPresenter() : Presenter = presenter

    private val wizard = MutableLiveData<IDPointWorkflowsWithWizard>()
    fun getWizard() : LiveData<IDPointWorkflowsWithWizard> = wizard

    /**
     * This is reached through the adapter handed to the presenter only when transport is true; it
     * uses setValue, so it must run on the main thread.
     */
    fun handleWizardChange(wizard: IDPointWorkflowsWithWizard) {
        this.wizard.value = wizard
    }

    /**
     * Each of these fields is written only by updateWorkflow, and only when its matching flag is
     * in the change set.
     */
    private val workflowContractor = MutableLiveData<String?>()
    fun getWorkflowContractor() : LiveData<String?> = workflowContractor
    private val workflowDocuments = MutableLiveData<List<Any>>()
    fun getWorkflowDocuments() : LiveData<List<Any>> = workflowDocuments
    private val workflowDocumentsArchive = MutableLiveData<Any?>()
    fun getWorkflowDocumentsArchive() : LiveData<Any?> = workflowDocumentsArchive
    private val workflowMessage = MutableLiveData<Any?>()
    fun getWorkflowMessage() : LiveData<Any?> = workflowMessage
    private val workflowTitle = MutableLiveData<String>()
    fun getWorkflowTitle() : LiveData<String> = workflowTitle

    /**
     * Holds the presenter for the current step, or null for any step that has none; it is replaced
     * on every step change.
     */
    private var support : StepPresenter? = null
    fun getSupport() = support

    /**
     * The value is read from the presentation on every access and is not stored.
     */
    val workflowCompleteExclamation : String
        get() {
            return presenter.presentation.getType()
        }

    init {
        val wizardHandler = ActionAdapter(1, this, GalnorelViewModel::class.java, "handleWizardChange",
            "handleWizardChange(Lidpoint/domain/idpoint/IDPointWorkflowsWithWizard;)V", 0, 24)
        // When transport is false, the presenter gets null here, so wizard stays without a value
        // unless handleWizardChange is called directly.
        val wizardListener =
            if (!transport)
                null
            else
                wizardHandler
        val managers = (useCaseAssembler as UseCaseAssemblerImpl).managers
        // Each argument wraps a factory call in a lambda, so nothing is built here and a component
        // is made only when its lambda is invoked. The lambdas that take an argument cast it to
        // Int and throw ClassCastException for any other type.
        val galnorelPresenter = CombainPresenter(
            idTransport,
            ComponentProvider { managers.makeQualifiedCertificateIssueLaunching() },
            ContextSupplier { managers.makeCryptoCertificateVerification() },
            ContextSupplier { managers.makeCryptoFileDecrypting() },
            ContextSupplier { managers.makeCryptoFileSigning() },
            ContextSupplier { managers.makeCryptoFileXMLSigning() },
            ContextSupplier { managers.makeInfrastructureRepository() },
            ContextSupplier { managers.makePersistenceRepository() },
            ContextSupplier { managers.makeTimeWaiting() },
            ContextFunction { managers.makeWorkflowCertificateFetching(it as Int) },
            IntComponentFactory { managers.makeWorkflowChainFetching(it) },
            IntComponentFactory { managers.makeWorkflowDocumentsDecryptedSending(it) },
            ContextFunction { managers.makeWorkflowDocumentsFetching(it as Int) },
            ContextFunction { managers.makeWorkflowDocumentsForSigningFetching(it as Int) },
            ContextFunction { managers.makeWorkflowDocumentSignatureSending(it as Int) },
            request.Callback { managers.makeWorkflowEntitySource(it as Int) },
            ContextFunction { managers.makeWorkflowFullInfoFetching(it as Int) },
            ContextFunction { managers.makeWorkflowReissuedCertificatesFetching(it as Int) },
            ContextFunction { managers.makeWorkflowStateListening(it as Int) },
            ContextFunction { managers.makeWorkflowStatusUpdating(it as Int) },
            wizardListener
        )

        // Подписка на смену шага с немедленной передачей текущего шага
        // The workflow calls its listener with each step; kind 25 routes it to updateGalnorelStep.
        val stepListener = ActionAdapter(1, this, GalnorelViewModel::class.java, "updateGalnorelStep",
            "updateGalnorelStep(Lapp/signing/state/SigningState;)V", 0, 25)
        // The listener is set before the current step is pushed, so galnorelStep has a value from
        // the start and no later change is missed. The presenter's workflow must be a
        // SubprocessWorkflow.
        val workflow = galnorelPresenter.workflow as SubprocessWorkflow
        workflow.listener = stepListener
        updateGalnorelStep(workflow.state)

        // The callback casts both arguments; the set tells updateWorkflow which parts of the
        // presentation changed.
        @Suppress("UNCHECKED_CAST")
        galnorelPresenter.presentation.bind { workflow, changes ->
            updateWorkflow(workflow as WorkflowPresentation, changes as EnumSet<ConsumerRole>)
        }
        // The presenter is assigned last; nothing run earlier in init, including
        // updateGalnorelStep and updateWorkflow, reads it.
        presenter = galnorelPresenter
    }

    /**
     * Runs when the owning store is cleared and releases the presenter, and with it the workflow
     * listeners set in init.
     */
    override fun onCleared() {
        presenter.close()
    }

    /**
     * For example, Signing with a ProcessingPhase substep gets a DocumentsStepPresenter over a
     * fresh DocumentListState, and Signing with any other substep gets null. Ready gets a
     * ReadyStepPresenter, and every other step gets null. A new presenter is made on each call,
     * even when the same kind of step repeats.
     */
    fun updateGalnorelStep(step: GalnorelStep) {
        var support : StepPresenter? = null
        when (step) {
            is Signing -> {
                when (step.substep) {
                    is ProcessingPhase -> support = DocumentsStepPresenter(DocumentListState())
                }
            }

            is Ready -> support = ReadyStepPresenter(ProductItem())

            else -> {}
        }

        // Set before the step is published, so an observer reacting to galnorelStep reads the
        // matching support from getSupport.
        this.support = support

        // setValue requires the main thread, so the workflow listener must call this there.
        galnorelStep.value = step
    }

    /**
     * Flags are handled independently. A set holding CONTRACTOR and TITLE updates those two fields
     * and leaves the others as they were. When the entity has no dataSource, the contractor,
     * message and title become null.
     */
    private fun updateWorkflow(workflow: WorkflowPresentation, updateType: EnumSet<ConsumerRole>) {
        if (updateType.contains(ConsumerRole.CONTRACTOR)) {
            workflowContractor.value = (workflow as WorkflowDetails).entity.dataSource?.contractorName
        }

        // A null item list is published as an empty list, so observers never receive null here.
        if (updateType.contains(ConsumerRole.DOCUMENTS)) {
            @Suppress("UNCHECKED_CAST")
            workflowDocuments.value = ((workflow as WorkflowDetails).getItems() as List<Any>?) ?: emptyList()
        }

        // The archive value is the entity's state only when a dataSource exists and
        // isArchiveUnavailable is false for its state; otherwise it is null.
        if (updateType.contains(ConsumerRole.DOCUMENTS_ARCHIVE)) {
            val info = (workflow as WorkflowDetails).entity
            val entity = info.dataSource?.takeUnless { isArchiveUnavailable(it.state) }
            workflowDocumentsArchive.value = if (entity != null) info.state else null
        }

        if (updateType.contains(ConsumerRole.MESSAGE)) {
            workflowMessage.value = (workflow as WorkflowDetails).entity.dataSource?.let { stickerWithTitle(it, true) }
        }

        // The dataSource title is used when present; otherwise a title is built from its type and
        // role.
        if (updateType.contains(ConsumerRole.TITLE)) {
            workflowTitle.value = (workflow as WorkflowDetails).entity.dataSource?.let {
                it.title ?: QueryLocator.buildTitle(StatusTextFormatter.INSTANCE, it.type, it.role, 4)
            }
        }
    }

    /**
     * ProceedCommand, SelectCommand and CompleteCommand always act. Each retry and view command
     * acts only when its component is in the matching state, so repeating it in any other state
     * does nothing.
     */
    fun galnorelCommand(command: SigningOutcome) {
        val workflow = presenter.workflow as SubprocessWorkflow
        when (command)
        {
            ProceedCommand -> workflow.chainProcessor.issueCertificate()

            RetryDocumentsCommand -> {
                with(workflow.processor) {
                    // The processor is reset before documents are requested again, so the new
                    // request starts from a cleared state.
                    if (decryptState === LoadingState.ERROR) {
                        reset()
                        requestDocuments(true)
                    }
                }
            }

            RetryChainCommand -> {
                with(workflow.errorHandler) {
                    if (result === ChainState.ERROR) {
                        // The state is cleared and the previous task cancelled before
                        // requestExternalData() starts a new one.
                        result = null
                        (aux as CancellableTask).cancel()
                        requestExternalData()
                    }
                }
            }

            ViewDocumentsCommand -> {
                with(workflow.chainProcessor) {
                    // A certificate is requested only from the document viewing stage, and only
                    // while issuing is not yet possible.
                    if (state === SigningStage.VIEW_DOCUMENTS && !canIssue) {
                        requestCertificate()
                    }
                }
            }

            is SelectCommand -> workflow.chainProcessor.rejectDocuments(command.message)

            RetrySigningCommand -> {
                with(workflow.chainProcessor) {
                    // Only a failed signing stage is retried: the processor is reset, then the
                    // task info is fetched again.
                    if (state === SigningStage.ERROR) {
                        reset()
                        fetchTaskInfo(true)
                    }
                }
            }

            CompleteCommand -> workflow.infoProcessor.complete()
        }
    }

    companion object {
        /** The presenter's workflow updates reach [updateWorkflow] under this name (ReferenceAdapter). */
        @JvmStatic
        fun `_access$updateWorkflow`(viewModel: GalnorelViewModel, workflow: WorkflowPresentation, updates: EnumSet<ConsumerRole>) =
            viewModel.updateWorkflow(workflow, updates)
    }
}
