/*
 * Runs an external certificate-request use case for one provider and republishes its progress as
 * LiveData. init builds a TransportCertificateAssembly from factories taken from the assembler's
 * managers. It then subscribes to the external flow's steps, replaying the current one, and binds
 * to the workflow presentation so message changes reach workflowMessage. When wizardEnabled is
 * true, a listener is passed in that forwards wizard updates to the wizard LiveData. UI commands
 * go back to the same flow through externalCommand, and onCleared closes the assembly.
 */
package idpoint.impl_window.window.external

import app.auth.flow.CertRequestFlow
import app.callback2.WizardStepPresenter
import app.callbacks2.AuthenticationKind as UseCaseAssembler
import app.document2.EmptyMarker as DocumentFlowAndReaderResolverSet
import app.document2.SessionResource as UseCasePresenter
import app.selection.ReadyAnimationModel
import app.task.status.DimensionUtils as ExternalSupport
import app.task.status.ReadyAnimation
import app.util5.makeInfrastructureRepository
import app.util5.makePersistenceRepository
import app.util5.makeTimeWaiting
import app.util5.makeWorkflowChainFetching
import app.util5.makeWorkflowEntitySource
import app.util5.makeWorkflowFullInfoFetching
import app.util5.makeWorkflowStateListening
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.app.WorkflowsWithWizard as IDPointWorkflowsWithWizard
import app.document2.StickerWithTitle
import forms.model.ScreenType
import forms.model.WorkflowPresentation
import state.Result as ExternalStep
import state.Idle
import state.Marker
import state.Ready
import idpoint.impl_window.common.common.UseCaseViewModel
import java.util.EnumSet
import presenter.TransportCertificateAssembly
import app.task2.TaskStage as StageStatus
import app.tls.certificate.SubprocessSession as ExternalSession
import holders.ContractorHolder as StageRunner
import app.callbacks2.DispatchingLambda
import session.Cancellable as CancellableTask

class ExternalViewModel(
  useCaseAssembler: DocumentFlowAndReaderResolverSet,
  providerId: Int,
  wizardEnabled: Boolean
) : UseCaseViewModel(useCaseAssembler) {

  /**
   * Holds a ReadyAnimation only while the current step is Ready. It is replaced on every step and
   * read through supportState.
   */
  private var support: ReadyAnimation? = null

  val externalStep: LiveData<ExternalStep> = MutableLiveData()

  val wizard: LiveData<IDPointWorkflowsWithWizard> = MutableLiveData()

  val workflowMessage: LiveData<StickerWithTitle> = MutableLiveData()

  private val assembly: TransportCertificateAssembly

  init {
    // Null when the wizard is off, so the assembly gets no listener. In that case wizard stays
    // empty unless handleWizardChange is called directly.
    val wizardListener: DispatchingLambda? = if(wizardEnabled) DispatchingLambda(1, this, ExternalViewModel::class.java,
      "handleWizardChange", "handleWizardChange(Lidpoint/domain/idpoint/IDPointWorkflowsWithWizard;)V", 0, 18) else null
    // The cast fails unless the constructor's assembler is a UseCaseAssembler. Each factory is
    // handed over as a function reference, not as a built instance.
    val managers = (useCaseAssembler as UseCaseAssembler).managers
    val createdAssembly = TransportCertificateAssembly(
      providerId,
      managers::makeInfrastructureRepository,
      managers::makePersistenceRepository,
      managers::makeTimeWaiting,
      managers::makeWorkflowChainFetching,
      managers::makeWorkflowEntitySource,
      managers::makeWorkflowFullInfoFetching,
      managers::makeWorkflowStateListening,
      wizardListener
    )
    val stepListener: (ExternalStep) -> Unit = ::updateExternalStep
    val flow = createdAssembly.externalFlow as CertRequestFlow
    // The listener is attached before the current step is replayed, so the first value comes from
    // currentStep and later ones from the flow. currentStep must be a non-null ExternalStep or the
    // cast throws.
    flow.stepListener = stepListener
    stepListener(flow.currentStep as ExternalStep)
    @Suppress("UNCHECKED_CAST")
    createdAssembly.workflow.bind { workflow, changes ->
      updateWorkflow(workflow as WorkflowPresentation, changes as EnumSet<ScreenType>)
    }
    // The local is used during wiring and stored only here. None of the callbacks registered above
    // reads assembly, so a call made while binding never touches the unset field.
    assembly = createdAssembly
  }

  val presenter: UseCasePresenter
    get() = assembly

  val supportState: ExternalSupport?
    @JvmName("getSupport")
    get() = support

  override fun onCleared() {
    assembly.close()
  }

  /** Обновляет текущий внешний этап. */
  fun updateExternalStep(externalState: ExternalStep) {
    // A fresh ReadyAnimation with a new model is created for every Ready step, even when the
    // previous step was also Ready.
    support = when(externalState) {
      is Ready -> ReadyAnimation(ReadyAnimationModel())
      else -> null
    }
    (externalStep as MutableLiveData<ExternalStep>).value = externalState
  }

  /** Обновляет состояние мастера. */
  fun handleWizardChange(workflows: IDPointWorkflowsWithWizard) {
    (wizard as MutableLiveData<IDPointWorkflowsWithWizard>).value = workflows
  }

  /** Публикует сообщение процесса, если оно изменилось. */
  private fun updateWorkflow(step: WorkflowPresentation, changes: EnumSet<ScreenType>) {
    // Other screen changes are ignored. For MESSAGE, the presentation is cast to
    // WizardStepPresenter to read its display.
    if(changes.contains(ScreenType.MESSAGE)) {
      (workflowMessage as MutableLiveData<StickerWithTitle>).value = (step as WizardStepPresenter).display
    }
  }

  /** Текст о завершении процесса. */
  val workflowCompleteExclamation: String
    get() = assembly.workflow.getType()

  /** Обрабатывает команду внешнего этапа. */
  fun externalCommand(command: Marker): Unit = with(assembly.externalFlow as CertRequestFlow) {
    // Markers are matched against Idle.first and Idle.second by equality. Any other marker falls
    // through with no effect.
    when(command) {
      Idle.first -> (session as ExternalSession).completeIfReady()
      Idle.second -> {
        // Повтор этапа возможен только после ошибки.
        val stage = workflowStage as StageRunner
        // Outside ERROR this does nothing. Otherwise result is cleared and the previous aux task
        // cancelled, in that order, before requestExternalData is called.
        if(stage.result == StageStatus.ERROR) {
          stage.result = null
          (stage.aux as CancellableTask).cancel()
          stage.requestExternalData()
        }
      }
    }
  }

  companion object {
    /** The presentation's workflow updates reach [updateWorkflow] under this name (WorkflowChangeHandler). */
    @JvmStatic
    fun `_access$updateWorkflow`(viewModel: ExternalViewModel, workflow: WorkflowPresentation, changes: EnumSet<ScreenType>) =
      viewModel.updateWorkflow(workflow, changes)
  }
}
