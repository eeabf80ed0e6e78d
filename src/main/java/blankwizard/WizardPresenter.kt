package blankwizard

import android.app.DatedState
import app.tls.certificate.SubprocessController

// ScreenActionHandler kinds 16 and 17 are built on the certificate subprocess controller (its
// handleSubprocessUpdateWorkflowState reference); these are the names the handler calls it by.
typealias WizardPresenter = SubprocessController

/** Shows a workflow state: the controller restarts its subprocesses for it. */
fun WizardPresenter.show(screen: DatedState) = handleSubprocessUpdateWorkflowState(screen)

/** With no state left to show, the controller itself is dismissed. */
val WizardPresenter.router: AutoCloseable get() = this

/** Ends what the router runs: every channel and subprocess of the controller is closed. */
fun AutoCloseable.dismiss() = close()
