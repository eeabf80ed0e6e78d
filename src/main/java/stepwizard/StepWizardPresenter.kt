package stepwizard

import android.app.DatedState
import app.issuing.IssuingWorkflow

// ScreenActionHandler kinds 22–24 are built on the issuing workflow (its state-change reference,
// named handleSubprocessUpdateWorkflowState at the call sites); the handler's names for it.
typealias StepWizardPresenter = IssuingWorkflow

/** Shows a workflow state: the workflow resets and dispatches on it. */
fun StepWizardPresenter.show(screen: DatedState) = handleStateChange(screen)

/** With no state left to show, the workflow itself is dismissed (see blankwizard.dismiss). */
val StepWizardPresenter.router: AutoCloseable get() = this
