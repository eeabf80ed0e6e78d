/*
 * Drives the document-signing screen. The constructor builds a signing use-case assembly from the
 * infrastructure managers by handing it one factory adapter per dependency. It then listens to the
 * assembly's subprocess workflow for steps and binds the presentation to updateWorkflow. Steps,
 * the wizard, the contractor, the documents and the message each reach the UI through their own
 * LiveData. Commands go out through signatureCommand, which checks the workflow's reader or
 * stepper state before acting. onCleared releases the assembly, either by closing it or by
 * shutting it down as an executor.
 */
package idpoint.impl_window.window.signature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks2.AuthenticationKind as DefaultUseCaseAssembler
import app.document.list.DocumentListState
import android.app.ExternalActivityState
import android.app.WorkflowsWithWizard as IDPointWorkflowsWithWizard
import forms.model.ScreenType
import forms.model.WorkflowPresentation
import app.auth.flow.AuthFlowPresenter
import app.document2.Document
import app.document2.StickerWithTitle
import idpoint.impl_window.common.common.UseCaseViewModel
import app.core.InfrastructureManagers
import app.util5.makeCryptoCertificateVerification
import app.util5.makeCryptoFileSigning
import app.util5.makeCryptoFileXMLSigning
import app.util5.makeInfrastructureRepository
import app.util5.makePersistenceRepository
import app.util5.makeQualifiedCertificateIssueLaunching
import app.util5.makeWorkflowCertificateFetching
import app.util5.makeWorkflowChainFetching
import app.util5.makeWorkflowDocumentSignatureSending
import app.util5.makeWorkflowDocumentsFetching
import app.util5.makeWorkflowDocumentsForSigningFetching
import app.util5.makeWorkflowEntitySource
import app.util5.makeWorkflowFullInfoFetching
import app.util5.makeWorkflowStateListening
import app.util5.makeWorkflowStatusUpdating
import java.util.EnumSet
import app.callback2.ActionAdapter
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import app.request3.DiagnosticReporter as Logger
import app.chain.WorkflowStateProcess
import esign.session.DocumentsHandler
import esign.session.Forwarder
import esign.session.SigningStage
import esign.session.SubprocessWorkflow
import esign.session.WorkflowStep
import signature.Cancel
import signature.Close
import signature.Continue
import signing.ConsumerSubstep as DocumentListHolder
import esign.substep.SubstepReport as ReadyStep
import signature.Reject
import signature.RejectDocumentsCommand
import esign.substep.DocumentsViewed as RejectHolder
import esign.substep.SubstepWrapper as RejectStep
import app.signature.DocumentsFailed as RemoveAction
import signature.Restore
import app.signature.DocumentsUnknown as RestoreAction
import signature.Retry
import signature.SignatureCommand
import signature.SignatureStep
import esign.substep.SigningSubstepEvent as ViewDocumentsStep
import signatureflow.BravaRioAssembly
import app.callbacks2.IntComponentFactory
import app.callbacks2.ReflectiveFactory2
import app.callbacks2.ReflectiveMapper1
import app.util5.EntityConvertersKt
import window.ReferenceAdapter
import app.signing.actions.DocumentsRejecting
import app.signing.actions.DocumentsSigning
import app.signing.actions.ReadyAnimation
import app.signing.actions.SigningScreenState as SignatureSupport
import app.selection.ReadyAnimationModel
import app.document2.EmptyMarker
import app.document2.SessionResource
import entity.WorkflowEntity as WorkflowSelection

public class SignatureViewModel(useCaseAssembler: EmptyMarker, signingScreenType: Int, externalAppSigningAllowed: Boolean) : UseCaseViewModel(useCaseAssembler) {
    /**
     * Recomputed on every step from the step's type and contents, and null for steps that need no
     * extra screen state.
     */
    public var support: SignatureSupport? = null
        private set
    private val stepData: MutableLiveData<SignatureStep> = MutableLiveData<SignatureStep>()
    private val wizardData: MutableLiveData<IDPointWorkflowsWithWizard> = MutableLiveData<IDPointWorkflowsWithWizard>()
    /**
     * Holds null when the workflow entity has no data source, not only before the first update.
     */
    private val contractorData: MutableLiveData<String?> = MutableLiveData<String?>()
    private val documentsData: MutableLiveData<List<Document>> = MutableLiveData<List<Document>>()
    private val messageData: MutableLiveData<StickerWithTitle> = MutableLiveData<StickerWithTitle>()
    /**
     * Built once in init and never replaced. The same object serves as the workflow, the
     * presentation, the session resource returned by getPresenter and the resource released in
     * onCleared.
     */
    private val useCases: BravaRioAssembly

    init {
        // The assembler must be this managers-bearing type, or construction throws
        // ClassCastException before any use case is built.
        val infrastructure: InfrastructureManagers = (useCaseAssembler as DefaultUseCaseAssembler).managers
        // The wizard callback is passed only when externalAppSigningAllowed is true. Otherwise
        // this class never posts a value to wizardData.
        // The factories are bound by name, as the application binds them; each kind selects the
        // factory of that name.
        this.useCases = BravaRioAssembly(
            signingScreenType,
            ReflectiveFactory2(0, infrastructure, InfrastructureManagers::class.java, "makeQualifiedCertificateIssueLaunching",
                "makeQualifiedCertificateIssueLaunching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_certificate/CertificateIssueLaunching;", 1, 13),
            ReflectiveFactory2(0, infrastructure, InfrastructureManagers::class.java, "makeCryptoCertificateVerification",
                "makeCryptoCertificateVerification(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto/CryptoCertificateVerification;", 1, 14),
            ReflectiveFactory2(0, infrastructure, InfrastructureManagers::class.java, "makeCryptoFileSigning",
                "makeCryptoFileSigning(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto/CryptoFileSigning;", 1, 15),
            ReflectiveFactory2(0, infrastructure, InfrastructureManagers::class.java, "makeCryptoFileXMLSigning",
                "makeCryptoFileXMLSigning(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto/CryptoFileXMLSigning;", 1, 16),
            ReflectiveFactory2(0, infrastructure, EntityConvertersKt::class.java, "makeInfrastructureRepository",
                "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 17),
            ReflectiveFactory2(0, infrastructure, EntityConvertersKt::class.java, "makePersistenceRepository",
                "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;", 1, 18),
            ReflectiveMapper1(1, infrastructure, InfrastructureManagers::class.java, "makeWorkflowCertificateFetching",
                "makeWorkflowCertificateFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflows/WorkflowCertificateFetching;", 1, 3),
            ReflectiveMapper1(1, infrastructure, InfrastructureManagers::class.java, "makeWorkflowChainFetching",
                "makeWorkflowChainFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflows/WorkflowChainFetching;", 1, 4),
            ReflectiveMapper1(1, infrastructure, InfrastructureManagers::class.java, "makeWorkflowDocumentsFetching",
                "makeWorkflowDocumentsFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflows/WorkflowDocumentsFetching;", 1, 5),
            ReflectiveMapper1(1, infrastructure, InfrastructureManagers::class.java, "makeWorkflowDocumentsForSigningFetching",
                "makeWorkflowDocumentsForSigningFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflows/WorkflowDocumentsForSigningFetching;", 1, 6),
            ReflectiveMapper1(1, infrastructure, InfrastructureManagers::class.java, "makeWorkflowDocumentSignatureSending",
                "makeWorkflowDocumentSignatureSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflows/WorkflowDocumentSignatureSending;", 1, 7),
            IntComponentFactory(1, infrastructure, InfrastructureManagers::class.java, "makeWorkflowEntitySource",
                "makeWorkflowEntitySource(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/entity_source/WorkflowEntitySource;", 1, 0),
            ReflectiveMapper1(1, infrastructure, InfrastructureManagers::class.java, "makeWorkflowFullInfoFetching",
                "makeWorkflowFullInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflows/WorkflowFullInfoFetching;", 1, 8),
            ReflectiveMapper1(1, infrastructure, InfrastructureManagers::class.java, "makeWorkflowStateListening",
                "makeWorkflowStateListening(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflows/WorkflowStateListening;", 1, 9),
            ReflectiveMapper1(1, infrastructure, InfrastructureManagers::class.java, "makeWorkflowStatusUpdating",
                "makeWorkflowStatusUpdating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflows/WorkflowStatusUpdating;", 1, 10),
            if (externalAppSigningAllowed) ActionAdapter(1, this, SignatureViewModel::class.java, "handleWizardChange",
                "handleWizardChange(Lidpoint/domain/idpoint/IDPointWorkflowsWithWizard;)V", 0, 3) else null
        )
        // Every command and the step listener depend on the assembly's flow being a
        // SubprocessWorkflow, so a different flow type fails here first.
        val subprocessWorkflow: SubprocessWorkflow = this.useCases.flow as SubprocessWorkflow
        // The workflow emits each step to its listener; kind 4 routes it to updateSignatureStep.
        subprocessWorkflow.listener = ActionAdapter(1, this, SignatureViewModel::class.java, "updateSignatureStep",
            "updateSignatureStep(Lesign/substep/SubstepEvent;)V", 0, 4)
        // The listener is in place before the pending step is read, so stepData starts with the
        // step that exists now and then follows every later one.
        this.updateSignatureStep(subprocessWorkflow.pending)
        // The presentation reports changes together with the set of screens they affect.
        // updateWorkflow refreshes only those screens' data.
        this.useCases.presentation.bind(ReferenceAdapter(2, this, SignatureViewModel::class.java, "updateWorkflow",
            "updateWorkflow(Lidpoint/domain_usecase/entity/WorkflowPresentation;Ljava/util/EnumSet;)V", 0, 1))
    }

    companion object {
        /** The presentation's updates reach [updateWorkflow] under this name. */
        @JvmStatic
        fun `_access$updateWorkflow`(viewModel: SignatureViewModel, presenter: WorkflowPresentation, screensUpdate: EnumSet<ScreenType>) =
            viewModel.updateWorkflow(presenter, screensUpdate)
    }

    public fun getPresenter(): SessionResource {
        // Fails with ClassCastException unless the assembly also implements SessionResource.
        return this.useCases as SessionResource
    }

    public fun getSignatureStep(): LiveData<SignatureStep> {
        return this.stepData as LiveData<SignatureStep>
    }

    public fun getWizard(): LiveData<IDPointWorkflowsWithWizard> {
        return this.wizardData as LiveData<IDPointWorkflowsWithWizard>
    }

    fun handleWizardChange(workflows: IDPointWorkflowsWithWizard) {
        this.wizardData.setValue(workflows)
    }

    public fun getWorkflowContractor(): LiveData<String?> {
        return this.contractorData as LiveData<String?>
    }

    public fun getWorkflowDocuments(): LiveData<List<Document>> {
        return this.documentsData as LiveData<List<Document>>
    }

    public fun getWorkflowMessage(): LiveData<StickerWithTitle> {
        return this.messageData as LiveData<StickerWithTitle>
    }

    public fun getWorkflowCompleteExclamation(): String {
        // Returns the presentation's type string as it stands, with no mapping in this class.
        return this.useCases.presentation.getType()
    }

    /**
     * Each command acts on the current workflow, and most of them act only in one specific state.
     * A command from an unknown SignatureCommand variant throws NoWhenBranchMatchedException.
     */
    public fun signatureCommand(command: SignatureCommand) {
        val subprocessWorkflow: SubprocessWorkflow = this.useCases.flow as SubprocessWorkflow
        if (command == Close) {
            subprocessWorkflow.reader.issueCertificate()
        } else if (command == Continue) {
            // Continue is a no-op unless the reader is viewing documents and cannot issue yet. For
            // example, in VIEW_DOCUMENTS with canIssue true, nothing happens.
            if (subprocessWorkflow.reader.state == SigningStage.VIEW_DOCUMENTS && !subprocessWorkflow.reader.canIssue) {
                subprocessWorkflow.reader.requestCertificate()
            }
        } else if (command is RejectDocumentsCommand) {
            // The documents carried by the command are passed through unchanged, with no state
            // check here.
            subprocessWorkflow.reader.rejectDocuments(command.documents)
        } else if (command == Reject) {
            // Reject works only on an errored reader. Resetting it first lets fetchTaskInfo(true)
            // start again from a cleared state.
            if (subprocessWorkflow.reader.state == SigningStage.ERROR) {
                subprocessWorkflow.reader.reset()
                subprocessWorkflow.reader.fetchTaskInfo(true)
            }
        } else if (command == Retry) {
            val workflowStepper: AuthFlowPresenter = subprocessWorkflow.stepper
            // Retry runs only while the stepper view is VIEW_DOCUMENTS. Moving the view to
            // REMOVING makes a second Retry a no-op. The stepper's resource must be a
            // DiagnosticReporter, or the logging cast throws.
            if (workflowStepper.view == WorkflowStep.VIEW_DOCUMENTS) {
                (workflowStepper.resource as Logger).logInfo("Подписание: пользователь подтвердил отказ от подписания, удаление заявки")
                val rejectStep: WorkflowStateProcess = workflowStepper.step as WorkflowStateProcess
                // The request is submitted with the REMOVE_REJECTED state and a handler of kind 0
                // bound to the stepper. The view changes right after submission, before the
                // optional forwarder is told about RemoveAction.
                rejectStep.submit(ExternalActivityState.REMOVE_REJECTED, null, DocumentsHandler(workflowStepper, 0))
                workflowStepper.view = WorkflowStep.REMOVING
                (workflowStepper.state as Forwarder?)?.invoke(RemoveAction)
            }
        } else if (command == Restore) {
            val workflowStepper2: AuthFlowPresenter = subprocessWorkflow.stepper
            // Restore mirrors Retry but submits WAIT_SIGNATURE with a handler of kind 1, moves the
            // view to REPARING and reports RestoreAction. It too acts only from VIEW_DOCUMENTS.
            if (workflowStepper2.view == WorkflowStep.VIEW_DOCUMENTS) {
                (workflowStepper2.resource as Logger).logInfo("Подписание: пользователь не подтвердил отказ от подписание, восстановление заявки на подписание")
                val rejectStep2: WorkflowStateProcess = workflowStepper2.step as WorkflowStateProcess
                rejectStep2.submit(ExternalActivityState.WAIT_SIGNATURE, null, DocumentsHandler(workflowStepper2, 1))
                workflowStepper2.view = WorkflowStep.REPARING
                (workflowStepper2.state as Forwarder?)?.invoke(RestoreAction)
            }
        } else if (command == Cancel) {
            // Cancel stops the workflow's timer whatever the current state is.
            subprocessWorkflow.timer.cancel()
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Chooses the support object for the step, then publishes the step. A view-documents step
     * whose inner step is a document list holder gets DocumentsSigning. A wrapper step whose
     * result is a viewed-documents holder with non-null models gets DocumentsRejecting. A ready
     * step gets ReadyAnimation. Every other case, including a view-documents step without the
     * holder, leaves support null.
     */
    fun updateSignatureStep(step: SignatureStep) {
        val currentStep: SignatureStep = step
        var signatureSupport: SignatureSupport? = null
        if (currentStep is ViewDocumentsStep) {
            // The holder only decides whether support exists; the DocumentListState passed on is a
            // new, empty one.
            val state1: DocumentListState? = if ((currentStep.step as? DocumentListHolder) != null) DocumentListState() else null
            if (state1 != null) {
                signatureSupport = DocumentsSigning(state1)
            }
        } else if (currentStep is RejectStep) {
            val state2: DocumentListState? = if ((currentStep.result as? RejectHolder)?.models != null) DocumentListState() else null
            if (state2 != null) {
                signatureSupport = DocumentsRejecting(state2)
            }
        } else if (currentStep is ReadyStep) {
            signatureSupport = ReadyAnimation(ReadyAnimationModel())
        }
        // Support is assigned before setValue, so observers reacting to the new step read matching
        // support. Like every setValue here, this must run on the main thread.
        this.support = signatureSupport
        this.stepData.setValue(step)
    }

    public override fun onCleared() {
        // If the assembly is AutoCloseable it is closed and nothing else runs. Otherwise it must
        // be an ExecutorService, or this throws IllegalArgumentException.
        val autoCloseable: Any = this.useCases
        if (autoCloseable is AutoCloseable) {
            autoCloseable.close()
            return
        }
        if (autoCloseable !is ExecutorService) {
            throw IllegalArgumentException()
        }
        val executorService: ExecutorService = autoCloseable
        // The shared common pool is never shut down. Any other executor gets an orderly shutdown,
        // and this call then blocks until the executor terminates.
        if (executorService !== ForkJoinPool.commonPool()) {
            var terminated: Boolean = executorService.isTerminated()
            if (!terminated) {
                executorService.shutdown()
                var interrupted: Boolean = false
                while (!terminated) {
                    try {
                        // Waiting goes on in one-day slices until termination. The first interrupt
                        // escalates to shutdownNow, and later interrupts are swallowed so the wait
                        // can finish.
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS)
                    } catch (t: InterruptedException) {
                        if (!interrupted) {
                            executorService.shutdownNow()
                            interrupted = true
                        }
                    }
                }
                if (interrupted) {
                    // Restores the interrupt flag that the waiting loop swallowed, so callers
                    // still see that an interrupt happened.
                    Thread.currentThread().interrupt()
                }
            }
        }
    }

    /**
     * Only screens named in the set are refreshed. For example, {DOCUMENTS} posts the item list
     * and leaves the contractor and message data at their previous values.
     */
    private fun updateWorkflow(presenter: WorkflowPresentation, screensUpdate: EnumSet<ScreenType>) {
        if (screensUpdate.contains(ScreenType.CONTRACTOR)) {
            val workflowSelection: WorkflowSelection? = presenter.entity.dataSource
            this.contractorData.setValue(if (workflowSelection != null) workflowSelection.contractorName else null)
        }
        if (screensUpdate.contains(ScreenType.DOCUMENTS)) {
            var items: List<Document>? = presenter.getItems() as List<Document>?
            if (items == null) {
                items = emptyList()
            }
            this.documentsData.setValue(items)
        }
        if (screensUpdate.contains(ScreenType.MESSAGE)) {
            this.messageData.setValue(presenter.getDisplay())
        }
    }
}
