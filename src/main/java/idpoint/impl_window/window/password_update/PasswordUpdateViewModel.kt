/*
 * Connects a password-update flow to a screen. Each flow step is turned into a screen support
 * object in `support`, and the step itself is republished through LiveData. User commands go back
 * through passwordUpdateCommand, which changes the flow delegate's candidate and change
 * sub-states. Every command except the subcommand pass-through checks the current state first and
 * does nothing in the wrong state. Both paths act only when the resource is a PasswordUpdateFlow.
 */
package idpoint.impl_window.window.password_update

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import auth.change.ApplyStep
import auth.change.CandidateState
import app.presentation.bridge.ScreenActionHandler
import auth.change.Ready
import auth.change.FlowCallback
import app.actions.ActionDispatcher
import auth.password.PasswordUpdateFlow
import app.candidate.ChangeStepDone
import app.candidate.CandidateCancelled
import app.candidate.CandidateEntered
import app.candidate.Complete
import app.candidate.PasswordUpdateCommand
import app.candidate.PasswordUpdateStep
import app.candidate.Retry
import app.candidate.StateCandidate
import app.candidate.SubcommandCandidate
import app.candidate.SuccessResult
import app.candidate.Submit
import app.document2.EmptyMarker
import app.document2.EmptyPasswordState
import app.document2.PasswordStatusState as FilledPasswordState
import app.document2.PasswordCandidate
import app.document2.ProcessingState
import app.document2.RegistrationIdentificationState
import app.presentation.bridge.CandidateSupport
import app.presentation.bridge.ReadySupport
import app.presentation.bridge.ScreenSupport
import app.presentation.bridge.TextInputSupport
import app.selection.ReadyAnimationModel
import app.util4.toFileState
import idpoint.impl_window.common.common.EntryUseCaseViewModel

class PasswordUpdateViewModel(assembler: EmptyMarker, resource: RegistrationIdentificationState): EntryUseCaseViewModel(assembler, resource) {
	/**
	 * Stays null for steps that have no screen mapping.
	 */
	var support: ScreenSupport? = null
		private set
	
	/**
	 * Read-only to callers but written internally by casting back to MutableLiveData. Its value
	 * setter must run on the main thread.
	 */
	val passwordUpdateStep: LiveData<PasswordUpdateStep> = MutableLiveData()
	
	init {
		(resource as? PasswordUpdateFlow)?.let { presenter ->
			// The flow calls its observer with each step; kind 0 routes it to updatePasswordUpdateStep.
			presenter.delegate.observer = ScreenActionHandler(1, this, PasswordUpdateViewModel::class.java, "updatePasswordUpdateStep",
				"updatePasswordUpdateStep(Lapp/candidate/FileRow;)V", 0, 0)
			// Pushes the flow's current state at once, so support and the LiveData are filled
			// before any later step arrives.
			updatePasswordUpdateStep(presenter.delegate.state)
		}
	}
	
	fun updatePasswordUpdateStep(p: PasswordUpdateStep) {
		// Assigned before the LiveData value so observers that read support see the object
		// matching the new step.
		support = when (p) {
			is StateCandidate -> when (val candidateState = p.state) {
				is EmptyPasswordState -> TextInputSupport(candidateState.part.toFileState())
				is FilledPasswordState -> TextInputSupport(candidateState.part.toFileState())
				is ProcessingState -> TextInputSupport(candidateState.part.toFileState())
				is PasswordCandidate -> CandidateSupport(app.password2.PasswordCandidate(candidateState.password))
				else -> null
			}
			SuccessResult -> ReadySupport(ReadyAnimationModel())
			else -> null
		}
		(passwordUpdateStep as MutableLiveData<PasswordUpdateStep>).value = p
	}
	
	/**
	 * Returns null when entryState is not a PasswordUpdateFlow, otherwise Unit.
	 */
	fun passwordUpdateCommand(command: PasswordUpdateCommand): Unit? {
		return (entryState as? PasswordUpdateFlow)?.let { presenter ->
			with(presenter.delegate) {
				when (command) {
					CandidateEntered -> with(candidateFlow) {
						if (state == CandidateState.NEEDS_CHANGE) {
							vmDevice.logInfo("Изменение пароля: ввод нового пароля-кандидата")
							state = CandidateState.CANDIDATE
							client.startPasswordInput(this::rememberCandidate)
						}
					}
					CandidateCancelled -> with(candidateFlow) {
						if (state == CandidateState.NEEDS_CHANGE) {
							state = null
							// The field is cleared before the callback runs, so the callback fires
							// at most once.
							pendingCallback?.let { callback ->
								pendingCallback = null
								callback.invoke(Ready(null))
							}
						}
					}
					is SubcommandCandidate -> candidateFlow.client.handleCommand(command.subcommand)
					Complete -> with(changeFlow) {
						// Only a READY stage can finish, which keeps the result callback to a
						// single call.
						if (stage == ApplyStep.READY) {
							stage = ApplyStep.FINISHED
							(resultHolder as FlowCallback?)?.invoke(true)
						}
					}
					// Retry and Submit both clear finished first, so a repeated tap is ignored
					// until finished is set again.
					Retry -> if (finished) {
						finished = false
						initiateChange()
					}
					Submit -> if (finished) {
						finished = false
						settings.start(ActionDispatcher(6, this))
						// State is updated before the observer is notified, so the observer reads
						// the same step it receives.
						state = ChangeStepDone
						observer?.invoke(ChangeStepDone)
					}
				}
			}
		}
	}
}
