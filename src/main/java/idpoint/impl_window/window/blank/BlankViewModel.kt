/*
 * Builds a TransportCertificateAssembly presenter from the assembler's managers and hooks its
 * passport reader, lifecycle and optional wizard callbacks back into this view model. Reader steps
 * go through updateBlankStep into blankStep, and a fresh ReadyAnimation is created for each
 * ProgressTask step. Workflow changes go through updateWorkflow, which publishes the message or
 * the group depending on which ScreenType flags the change set holds. The view sends commands
 * through blankCommand, and onCleared closes the presenter.
 */
package idpoint.impl_window.window.blank

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks2.AuthenticationKind as DefaultUseCaseAssembler
import auth.action.TaskAction as BlankCommand
import auth.action.EmptyAction
import auth.action.ProgressTask
import auth.action.TaskState
import app.util5.makeInfrastructureRepository
import app.util5.makePersistenceRepository
import app.util5.makeWorkflowChainFetching
import app.util5.makeWorkflowEntitySource
import app.util5.makeWorkflowFullInfoFetching
import app.util5.makeWorkflowStateListening
import idpoint.impl_window.common.common.UseCaseViewModel
import app.selection.ReadyAnimationModel
import app.callback2.WizardStepPresenter
import presenter.TransportCertificateAssembly
import app.auth.flow.PassportReader
import loading.FetchSession
import app.presentation.bridge.ScreenActionHandler
import app.task.status.DimensionUtils as BlankSupport
import window.ReadyAnimation
import app.document2.EmptyMarker
import app.document2.SessionResource
import android.app.WorkflowsWithWizard
import forms.model.ScreenType
import forms.model.WorkflowPresentation
import java.util.EnumSet

class BlankViewModel(
    useCaseAssembler: EmptyMarker,
    transportKind: Int,
    isWizardNeeded: Boolean
) : UseCaseViewModel(useCaseAssembler) {

    /**
     * These LiveData fields and support are declared above presenter on purpose: its apply block
     * calls updateBlankStep during construction, so they must already be initialized.
     */
    private val blankStep = MutableLiveData<TaskState>()
    private val wizard = MutableLiveData<WorkflowsWithWizard>()
    private val workflowMessage = MutableLiveData<Any>()

    private val workflowGroup = MutableLiveData<String>()
    /**
     * Replaced on every step change, so each ProgressTask state gets its own new ReadyAnimation.
     */
    private var support: ReadyAnimation? = null

    /** The ready animation of the current ProgressTask step, or null for any other step. */
    val activeTask: ReadyAnimation?
        get() = support
    /**
     * The assembler must be a DefaultUseCaseAssembler at runtime or this cast throws; the
     * repository factories are passed as references so the presenter creates them itself, and with
     * isWizardNeeded false no wizard handler exists and wizard never receives a value.
     */
    private val presenter =
        (useCaseAssembler as DefaultUseCaseAssembler).managers.let { managers ->
            TransportCertificateAssembly(
                transportKind,
                managers::makeInfrastructureRepository,
                managers::makePersistenceRepository,
                managers::makeWorkflowChainFetching,
                managers::makeWorkflowEntitySource,
                managers::makeWorkflowFullInfoFetching,
                managers::makeWorkflowStateListening,
                if (isWizardNeeded) ScreenActionHandler(1, this, BlankViewModel::class.java, "handleWizardChange",
                    "handleWizardChange(Landroid/app/WorkflowsWithWizard;)V", 0, 18) else null,
            )
        }.apply {
            // The status callback is installed before the current state is read, so steps after
            // this point also reach updateBlankStep.
            passportReader.status = ScreenActionHandler(1, this@BlankViewModel, BlankViewModel::class.java,
                "updateBlankStep", "updateBlankStep(Lauth/action/TaskState;)V", 0, 19)
            // Publishes the reader's present state at once, so observers get a value before the
            // first change arrives.
            updateBlankStep(passportReader.state as TaskState)
            // The casts assume the lifecycle always sends a WorkflowPresentation and an EnumSet of
            // ScreenType.
            lifecycle.bind { workflow, changes ->
                @Suppress("UNCHECKED_CAST")
                updateWorkflow(workflow as WorkflowPresentation, changes as EnumSet<ScreenType>)
            }
        }

    // то на кого надо навесить подписку

    fun getBlankStep(): LiveData<TaskState> = blankStep

    /**
     * Exposes the presenter only as a SessionResource.
     */
    fun getPresenter(): SessionResource = presenter

    fun getSupport(): BlankSupport? = support

    fun getWizard(): LiveData<WorkflowsWithWizard> =
        wizard

    fun getWorkflowGroup(): LiveData<String> = workflowGroup

    fun getWorkflowMessage(): LiveData<Any> =
        workflowMessage

    /**
     * The presenter is created by this view model, so its lifetime ends with the view model's.
     */
    override fun onCleared() {
        presenter.close()
    }

    // реагируем на событие из View
    fun blankCommand(command: BlankCommand) {
        // Only EmptyAction has a branch; any other command does nothing.
        when (command) {
            // EmptyAction completes the reader's fetch session once its result is ready.
            EmptyAction.INSTANCE -> (presenter.passportReader.handler as FetchSession).complete()
        }
    }

    /**
     * Reached through the wizard handler given to the presenter; setting value requires the main
     * thread.
     */
    fun handleWizardChange(wizard: WorkflowsWithWizard) {
        this.wizard.value = wizard
    }

    /**
     * Called once during construction and then by the reader's status callback.
     */
    fun updateBlankStep(state: TaskState) {
        support =
            if (state is ProgressTask) ReadyAnimation(ReadyAnimationModel())
            else null
        blankStep.value = state
    }

    private fun updateWorkflow(
        state: WorkflowPresentation,
        updates: EnumSet<ScreenType>,
    ) {
        // The two when blocks are independent: a set of {MESSAGE, GROUP} publishes the display and
        // then the union title, while an empty set changes neither.
        when {
            updates.contains(ScreenType.MESSAGE) -> workflowMessage.value = (state as WizardStepPresenter).display
        }

        when {
            // Posts null when the entity has no stored workflow.
            updates.contains(ScreenType.GROUP) -> workflowGroup.value = (state as WizardStepPresenter).entity.dataSource?.unionTitle
        }
    }

    companion object {
        /** The presenter's workflow updates reach [updateWorkflow] under this name (ReferenceAdapter). */
        @JvmStatic
        fun `_access$updateWorkflow`(viewModel: BlankViewModel, workflow: WorkflowPresentation, updates: EnumSet<ScreenType>) =
            viewModel.updateWorkflow(workflow, updates)
    }
}
