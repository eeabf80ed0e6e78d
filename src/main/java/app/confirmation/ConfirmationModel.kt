package app.confirmation

import app.auth.flow.AuthFlowPresenter

/** Sends a confirmation; [activeRequest] is the request in flight. */
class ConfirmationModel(val errorReporter: AuthFlowPresenter) {
    var activeRequest: AutoCloseable? = null
}
