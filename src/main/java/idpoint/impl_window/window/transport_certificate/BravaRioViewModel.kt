/*
 * Builds a transport-certificate assembly from factory lambdas bound to the infrastructure
 * managers, then relays its step, wizard and workflow updates into LiveData for the screen. During
 * init it registers a step listener on the assembly's session and replays the session's last
 * event, then binds a workflow callback that filters updates by screen type. A wizard listener is
 * also passed when the wizard is enabled. User actions come in through bravaRioCommand, which
 * hands each command to one of the session's sub-flows; the retry commands restart a flow only
 * while it is in its error stage. onCleared closes the assembly.
 */
package idpoint.impl_window.window.transport_certificate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.selection.ReadyAnimationModel
import app.callbacks2.AuthenticationKind as InfrastructureUseCaseAssembler
import assembly.TransportCertificateAssembly
import app.util5.makeAccountInfoFetching
import app.util5.makeCertificateRegistration
import app.util5.makeCredentialRepository
import app.util5.makeCryptoCertificateVerification
import factories.makeCryptoTransportCertificateReissuingRequestGenerating
import app.util5.makeIdentificationRepository
import app.util5.makeInfrastructureRepository
import app.util5.makeLifecycleRepository
import app.util5.makePersistenceRepository
import app.util5.makeTimeWaiting
import app.util5.makeWorkflowAuthenticationAutoCheckingSending
import app.util5.makeWorkflowAuthenticationEBSConfirmationCodeSending
import app.util5.makeWorkflowAuthenticationESIACodeSending
import app.util5.makeWorkflowAuthenticationMethodsFetching
import app.util5.makeWorkflowAuthenticationPassportTokenSending
import app.util5.makeWorkflowCertificateIssuingRequestInfoFetching
import app.util5.makeWorkflowChainFetching
import app.util5.makeWorkflowEntitySource
import app.util5.makeWorkflowFullInfoFetching
import app.util5.makeWorkflowStateListening
import app.util5.makeWorkflowStatusUpdating
import factories.makeWorkflowTransportCertificateReceiving
import factories.makeWorkflowTransportCertificateReissuingRequestSending
import app.util5.ViewUtils.Companion.toStatusModel
import android.app.WorkflowsWithWizard as IDPointWorkflowsWithWizard
import app.document2.CertificateSection as CertificateFieldsGroup
import app.callbacks2.DispatchLambda
import app.callbacks2.DispatchingLambda
import app.callbacks2.ReflectiveMapper1
import app.document2.StickerWithTitle
import forms.model.ScreenType
import forms.model.WorkflowPresentation
import idpoint.domain_usecase.usecase.transport_certificate.ActionCommand
import idpoint.domain_usecase.usecase.transport_certificate.CloseCommand
import idpoint.domain_usecase.usecase.transport_certificate.ItemSelectedCommand
import idpoint.domain_usecase.usecase.transport_certificate.RepeatCommand
import idpoint.domain_usecase.usecase.transport_certificate.RetryCommand
import idpoint.domain_usecase.usecase.transport_certificate.SupportStep
import idpoint.domain_usecase.usecase.transport_certificate.TransportCertificateCommand
import idpoint.domain_usecase.usecase.transport_certificate.TransportCertificateStep
import idpoint.impl_window.common.common.UseCaseViewModel
import java.util.EnumSet
import app.tls.certificate.CertificateStage
import app.tls.certificate.ReceiveStage
import app.bravario.ReadyAnimation
import app.bravario.Support
import app.document2.EmptyMarker as UseCaseAssembler
import app.document2.SessionResource as UseCasePresenter

/**
 * useCaseAssembler is cast to InfrastructureUseCaseAssembler in init, so an assembler of any other
 * type throws ClassCastException during construction; logLevel is forwarded unchanged to the
 * assembly.
 */
class BravaRioViewModel(
    useCaseAssembler: UseCaseAssembler,
    logLevel: Int,
    withWizard: Boolean,
) : UseCaseViewModel(useCaseAssembler) {

    /**
     * Written only by updateBravaRioStep: a new ReadyAnimation each time a SupportStep arrives,
     * and null for any other step, including a null step.
     */
    var support: Support? = null
        private set

    /**
     * These fields must stay declared above the init block, because init calls
     * updateBravaRioStep synchronously and would otherwise find them uninitialised.
     */
    val bravaRioStep: LiveData<TransportCertificateStep> = MutableLiveData<TransportCertificateStep>()
    /**
     * Exposed read-only; handleWizardChange writes to it by casting back to MutableLiveData, and
     * the other LiveData fields below are written the same way.
     */
    val wizard: LiveData<IDPointWorkflowsWithWizard> = MutableLiveData<IDPointWorkflowsWithWizard>()
    /**
     * Changes only on updates that include ScreenType.MESSAGE, and becomes null when the workflow
     * entity has no data source.
     */
    val workflowMessage: LiveData<StickerWithTitle> = MutableLiveData<StickerWithTitle>()
    /**
     * Changes only on updates that include ScreenType.CERTIFICATE_FIELDS, taking workflow.roles
     * through an unchecked cast.
     */
    val workflowCertificate: LiveData<List<CertificateFieldsGroup>> = MutableLiveData<List<CertificateFieldsGroup>>()

    /**
     * Assigned as the last step of init, after the session listener and workflow callback are in
     * place; presenter returns this same object.
     */
    private val assembly: TransportCertificateAssembly

    val presenter: UseCasePresenter
        get() = assembly

    init {
        // Without the wizard, no listener is passed, so the wizard LiveData never receives a
        // value.
        // A function reference (Ya.i): SubprocessController keeps it as its session's pending callback.
        val wizardListener = if (withWizard) DispatchingLambda { handleWizardChange(it as IDPointWorkflowsWithWizard?) } else null

        // All the factory lambdas below capture this single managers object, so every dependency
        // the assembly requests is created from the same infrastructure.
        val factory = useCaseAssembler as InfrastructureUseCaseAssembler
        val managers = factory.managers

        // Every dependency is handed over as a factory bound to the infrastructure managers
        val assembler = TransportCertificateAssembly(
            logLevel,
            DispatchLambda { managers.makeAccountInfoFetching() },
            ReflectiveMapper1 { managers.makeWorkflowAuthenticationAutoCheckingSending(it as Int) },
            ReflectiveMapper1 { managers.makeWorkflowAuthenticationEBSConfirmationCodeSending(it as Int) },
            ReflectiveMapper1 { managers.makeWorkflowAuthenticationESIACodeSending(it as Int) },
            ReflectiveMapper1 { managers.makeWorkflowAuthenticationMethodsFetching(it as Int) },
            ReflectiveMapper1 { managers.makeWorkflowAuthenticationPassportTokenSending(it as Int) },
            DispatchLambda { managers.makeCertificateRegistration() },
            DispatchLambda { managers.makeCredentialRepository() },
            DispatchLambda { managers.makeCryptoCertificateVerification() },
            DispatchLambda { managers.makeCryptoTransportCertificateReissuingRequestGenerating() },
            DispatchLambda { managers.makeIdentificationRepository() },
            DispatchLambda { managers.makeInfrastructureRepository() },
            DispatchLambda { managers.makeLifecycleRepository() },
            DispatchLambda { managers.makePersistenceRepository() },
            DispatchLambda { managers.makeTimeWaiting() },
            ReflectiveMapper1 { managers.makeWorkflowCertificateIssuingRequestInfoFetching(it as Int) },
            ReflectiveMapper1 { managers.makeWorkflowChainFetching(it as Int) },
            request.Callback { managers.makeWorkflowEntitySource(it as Int) },
            ReflectiveMapper1 { managers.makeWorkflowFullInfoFetching(it as Int) },
            ReflectiveMapper1 { managers.makeWorkflowStateListening(it as Int) },
            ReflectiveMapper1 { managers.makeWorkflowStatusUpdating(it as Int) },
            ReflectiveMapper1 { managers.makeWorkflowTransportCertificateReceiving(it as Int) },
            ReflectiveMapper1 { managers.makeWorkflowTransportCertificateReissuingRequestSending(it as Int) },
            wizardListener
        )

        // Listen for step changes and apply the current step right away
        val stepListener = ::updateBravaRioStep
        val session = assembler.session
        session.activeSession = request.Callback { stepListener(it as TransportCertificateStep?) }
        // This replay runs before assembly is assigned, so updateBravaRioStep must not read
        // assembly; a null lastEvent sets the step LiveData to null and clears support.
        stepListener(session.lastEvent as TransportCertificateStep?)
        @Suppress("UNCHECKED_CAST")
        assembler.callback.bind { workflow, changes ->
            updateWorkflow(workflow as WorkflowPresentation, changes as EnumSet<ScreenType>)
        }
        // Until this assignment, onCleared, presenter and bravaRioCommand would find the field
        // uninitialised.
        assembly = assembler
    }

    private fun handleWizardChange(wizard: IDPointWorkflowsWithWizard?) {
        (this.wizard as MutableLiveData<IDPointWorkflowsWithWizard>).value = wizard
    }

    /**
     * The value is set through LiveData's setValue, which must run on the main thread, so the
     * session has to deliver step events there.
     */
    private fun updateBravaRioStep(step: TransportCertificateStep?) {
        support = if (step is SupportStep) ReadyAnimation(ReadyAnimationModel()) else null
        (bravaRioStep as MutableLiveData<TransportCertificateStep>).value = step
    }

    /**
     * Each screen type gates one LiveData. For example, with allowedScreens = {MESSAGE}, only
     * workflowMessage is updated and workflowCertificate keeps its previous list, while an empty
     * set changes nothing.
     */
    private fun updateWorkflow(workflow: WorkflowPresentation, allowedScreens: EnumSet<ScreenType>) {
        if (allowedScreens.contains(ScreenType.MESSAGE)) {
            (workflowMessage as MutableLiveData<StickerWithTitle>).value =
                workflow.entity.dataSource?.let { toStatusModel(it, true) }
        }
        if (allowedScreens.contains(ScreenType.CERTIFICATE_FIELDS)) {
            @Suppress("UNCHECKED_CAST")
            (workflowCertificate as MutableLiveData<List<CertificateFieldsGroup>>).value = workflow.roles as List<CertificateFieldsGroup>?
        }
    }

    /**
     * Closing here ties the assembly's lifetime to the ViewModel's, so the sub-flows outlive a
     * CloseCommand but not the ViewModel.
     */
    override fun onCleared() {
        assembly.close()
    }

    /**
     * Read from the assembly's callback on every access rather than cached.
     */
    val workflowCompleteExclamation: String
        get() = assembly.callback.getType()

    /**
     * Every command reads the session's sub-flows fresh, and each branch touches exactly one of
     * them, except CloseCommand, which acts on the session itself.
     */
    fun bravaRioCommand(command: TransportCertificateCommand) {
        val session = assembly.session
        val wizardPresenter = session.subprocessA
        when (command) {
            is ItemSelectedCommand -> {
                // The selected item is handed to subprocessA as an authentication response.
                wizardPresenter.handleAuthResponse(command.item)
            }
            ActionCommand -> {
                wizardPresenter.reportError()
            }
            RetryCommand -> {
                val cryptoFlow = session.subprocessC
                // A retry is honoured only when the pending state is ERROR. pendingState, sink and
                // stage are all cleared before fetchReissuedTls, so the fetch starts without
                // leftovers from the failed attempt, and in any other state the command is
                // ignored.
                if (cryptoFlow.pendingState == CertificateStage.ERROR) {
                    cryptoFlow.pendingState = null
                    cryptoFlow.sink = null
                    cryptoFlow.stage = null
                    cryptoFlow.fetchReissuedTls()
                }
            }
            RepeatCommand -> {
                val certFlow = session.subprocessB
                // A repeat applies only while subprocessB's stage is ERROR; resetting the stage to
                // null before handleResponse lets the response be processed again, and otherwise
                // nothing happens.
                if (certFlow.stage == ReceiveStage.ERROR) {
                    certFlow.stage = null
                    certFlow.handleResponse()
                }
            }
            CloseCommand -> {
                // Only cancels the session's pending work; the assembly itself stays open until
                // onCleared.
                session.cancelPending()
            }
        }
    }

    /**
     * The static accessor takes the ViewModel explicitly so that code outside the class can reach
     * the private updateWorkflow; it applies the same screen-type filtering as the bound callback.
     */
    companion object {
        /** The presenter's workflow updates reach [updateWorkflow] under this name (ReferenceAdapter). */
        @JvmStatic
        fun `_access$updateWorkflow`(viewModel: BravaRioViewModel, workflow: WorkflowPresentation, updates: EnumSet<ScreenType>) =
            viewModel.updateWorkflow(workflow, updates)
    }
}
