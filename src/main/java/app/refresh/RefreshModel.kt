package app.refresh

import app.auth.flow.AuthFlowPresenter

/** Refreshes the data; [activeRequest] is the request in flight. */
class RefreshModel(val errorReporter: AuthFlowPresenter) {
    var activeRequest: AutoCloseable? = null
}
