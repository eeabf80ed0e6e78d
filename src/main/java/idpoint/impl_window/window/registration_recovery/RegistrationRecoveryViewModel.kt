/*
 * Keeps the latest recovery step as observable data and turns screen commands into calls on the
 * recovery controller's sub-flows. It does this only when the inherited entryState is a
 * RegistrationRecovery. In that case the constructor subscribes to the controller and seeds the
 * step at once. After that, every step passes through updateStep, which also rebuilds support.
 * When the entry state is anything else, no listener is attached, the step data never gets a value
 * and every command returns null.
 */
package idpoint.impl_window.window.registration_recovery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.flow.AuthFlowPresenter
import app.auth.flow.PassportReader
import idpoint.impl_window.common.common.EntryUseCaseViewModel
import app.request3.LifecycleForwarder as ProfileView
import app.registration.RegistrationRecovery
import app.registration.callback.ProcessStep
import app.registration.callback.RecoveryAction
import app.registration.callback.RecoveryController
import app.registration.callback.RequestStage
import app.registration.callback.WorkflowStage
import registration.ChildCertRegistration
import registrationrecovery.Abort
import auth.state3.AuthCommand
import auth.state3.Authenticate
import registrationrecovery.Complete
import registrationrecovery.Dismiss
import auth.state3.Ready
import auth.state3.AuthEvent as RegistrationRecoveryStep
import app.presentation.bridge.ScreenActionHandler
import registrationrecovery.Restart
import registrationrecovery.Retry
import support.RecoverySupport
import support.WindowSupport
import app.selection.ReadyAnimationModel
import app.document2.EmptyMarker
import app.document2.RegistrationIdentificationState

class RegistrationRecoveryViewModel(assembler: EmptyMarker, useCase: RegistrationIdentificationState?) : EntryUseCaseViewModel(assembler, useCase) {
    /**
     * Rebuilt on each step: it is non-null only while the step is Ready. A repeated Ready gets a
     * fresh ReadyAnimationModel rather than keeping the old one.
     */
    public var support: WindowSupport? = null
        private set
    private val stepData: MutableLiveData<RegistrationRecoveryStep> = MutableLiveData<RegistrationRecoveryStep>()

    init {
        // If the cast fails, construction does nothing more, so observers of
        // getRegistrationRecoveryStep never receive a value.
        val registrationRecovery: RegistrationRecovery? = entryState as? RegistrationRecovery
        if (registrationRecovery != null) {
            val recoveryController: RecoveryController = registrationRecovery.component
            // The listener is attached before the current step is read, so no step emitted after
            // construction is lost. The direct call then seeds observers with the step already in
            // place.
            // The controller calls its listener with each step; kind 21 routes it to updateStep.
            recoveryController.listener = ScreenActionHandler(1, this, RegistrationRecoveryViewModel::class.java, "updateStep",
                "updateStep(Lauth/state3/AuthEvent;)V", 0, 21)
            updateStep(recoveryController.currentState)
        }
    }

    /**
     * Support is assigned before the step is published, so an observer that reads support in its
     * callback sees the value for that same step. LiveData.setValue must run on the main thread,
     * so the controller has to call its listener there.
     */
    fun updateStep(step: RegistrationRecoveryStep) {
        this.support = if (step is Ready) RecoverySupport(ReadyAnimationModel()) else null
        this.stepData.setValue(step)
    }

    fun getRegistrationRecoveryStep(): LiveData<RegistrationRecoveryStep> {
        return this.stepData as LiveData<RegistrationRecoveryStep>
    }

    /**
     * Returns Unit when the entry state is a RegistrationRecovery, whether or not the command
     * changed anything, and null otherwise. Authenticate is matched by type because it carries
     * data; the other commands are compared as singletons.
     */
    fun registrationRecoveryCommand(command: AuthCommand): Unit? {
        val registrationRecovery: RegistrationRecovery? = this.entryState as? RegistrationRecovery
        if (registrationRecovery != null) {
            val recoveryController: RecoveryController = registrationRecovery.component
            if (command is Authenticate) {
                recoveryController.requestFlow.handleAuthResponse(command.experience)
            } else if (command == Retry) {
                recoveryController.requestFlow.reportError()
            } else if (command == Dismiss) {
                // Dismiss acts only while the status flow's pending stage is ERROR. It clears that
                // stage and then requests the info again; in any other stage it is a no-op.
                val childCertRegistration: ChildCertRegistration = recoveryController.statusFlow
                if (childCertRegistration.pending == RequestStage.ERROR) {
                    childCertRegistration.pending = null
                    childCertRegistration.notifyInfoRequested()
                }
            } else {
                if (command == Restart) {
                    // Restart follows the same pattern on the step flow. It clears an ERROR status
                    // before asking for the certificate again, and it does nothing otherwise.
                    val passportReader: PassportReader = recoveryController.stepFlow
                    if (passportReader.status == ProcessStep.ERROR) {
                        passportReader.status = null
                        passportReader.receiveCertificate()
                        return Unit
                    }
                    return Unit
                }
                if (command == Complete) {
                    val authFlowPresenter: AuthFlowPresenter = recoveryController.stateMachine
                    // Complete is ignored unless the presenter is READY, so a second Complete
                    // after the move to COMPLETE does nothing.
                    if (authFlowPresenter.state == WorkflowStage.READY) {
                        // In the READY state, step must be the lifecycle forwarder, or this cast
                        // throws. The registration is recovered, so the TLS recovery that the
                        // identification asked for is no longer pending; this is stored before
                        // the state moves to COMPLETE and the action runs.
                        val profileView: ProfileView = authFlowPresenter.step as ProfileView
                        profileView.lifecycleManager.setTlsRecoveryPending(false)
                        authFlowPresenter.state = WorkflowStage.COMPLETE
                        // The view may be absent; in that case the state still becomes COMPLETE
                        // but no action runs.
                        val recoveryAction: RecoveryAction? = authFlowPresenter.view as RecoveryAction?
                        if (recoveryAction != null) {
                            recoveryAction.invoke()
                        }
                    }
                } else {
                    // Any AuthCommand other than the ones handled above ends here and throws.
                    if (command != Abort) {
                        throw NoWhenBranchMatchedException()
                    }
                    // Abort hands the failure to the controller without checking its current
                    // state.
                    recoveryController.fail()
                }
            }
            return Unit
        }
        return null
    }
}
