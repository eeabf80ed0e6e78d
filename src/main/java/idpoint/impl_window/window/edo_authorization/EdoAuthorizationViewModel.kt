/*
 * Holds the current step of an authorization session and the login and password input models built
 * from it. At creation, if the entry state is an authorization session, the view model registers a
 * step listener on the session's flow and replays its pending result at once. handleStepChanged
 * rebuilds the inputs before it publishes each step. command sends login requests to the flow, and
 * a ViewCommand ends the requisites stage.
 */
package idpoint.impl_window.window.edo_authorization

import app.callbacks2.DispatchingLambda
import app.document2.EmptyMarker as DocumentFlowAndReaderResolverSet
import app.document2.RegistrationIdentificationState
import app.session5.SessionAction
import app.edo.auth.AuthSession as EdoAuthorizationSupport
import app.edo.auth.RequisitesInput
import app.selection.TextInputModel
import auth.flow2.AuthState
import auth.flow2.EdoAuthorizationSession
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import authorization.Authorize
import authorization.AuthorizeRequest
import authorization.RequisitesRequest as EdoAuthorizationStep
import authorization.RequisitesInputing
import authorization.ViewCommand
import idpoint.impl_window.common.common.EntryUseCaseViewModel

class EdoAuthorizationViewModel(assembler: DocumentFlowAndReaderResolverSet, entryState: RegistrationIdentificationState?) : EntryUseCaseViewModel(assembler, entryState) {

  var requisitesInput: RequisitesInput? = null
    private set

  val edoAuthorizationStep: LiveData<EdoAuthorizationStep> = MutableLiveData()

  /**
   * Returns the same object as requisitesInput, so it is null whenever no requisites are being
   * entered.
   */
  val support: EdoAuthorizationSupport?
    get() = requisitesInput

  init {
    (this.entryState as? EdoAuthorizationSession)?.let { session ->
      // The flow reads its listener as a DispatchingLambda; case 11 calls handleStepChanged.
      val stepListener = DispatchingLambda(1, this, EdoAuthorizationViewModel::class.java, "handleStepChanged",
        "handleStepChanged(Lauthorization/RequisitesRequest;)V", 0, 11)
      val loginHandler = session.session
      loginHandler.codeInfo = stepListener
      // Replaying the pending result publishes the current step at once, instead of waiting for
      // the flow's next change.
      stepListener(loginHandler.pendingResult as EdoAuthorizationStep)
    }
  }

  /** Обновляет текущий этап авторизации в ЭДО. */
  fun handleStepChanged(step: EdoAuthorizationStep) {
    // Set before the LiveData value, so an observer sees inputs that match the new step. Any other
    // step clears them to null.
    requisitesInput = when(step) {
      is RequisitesInputing -> {
        val requisites = step.requisites
        val invalidRequisites = step.invalidRequisites
        RequisitesInput(
          TextInputModel(requisites?.login, invalidRequisites),
          TextInputModel(requisites?.password, invalidRequisites)
        )
      }
      else -> null
    }
    (edoAuthorizationStep as MutableLiveData<EdoAuthorizationStep>).value = step
  }

  /**
   * Returns null when the entry state is not an authorization session.
   */
  fun command(command: AuthorizeRequest): Unit? = (entryState as? EdoAuthorizationSession)?.let { session ->
    val flow = session.session
    when(command) {
      is Authorize -> flow.requestAuthorization(command.loginAndPassword)
      is ViewCommand -> {
        // Only acts while requisites are being entered. The state is set to COMPLETE before the
        // clientConfig action runs.
        if(flow.state == AuthState.REQUISITES_INPUTING) {
          flow.state = AuthState.COMPLETE
          (flow.clientConfig as SessionAction).invoke()
        }
      }
      // Any other command is ignored.
      else -> Unit
    }
  }
}
