package app.authentication

import app.auth.flow.AuthFlowPresenter

/** Confirms the consumer's authentication; [activeTask] is the request in flight. */
class AuthenticationModel(val errorReporter: AuthFlowPresenter) {
    var activeTask: AutoCloseable? = null
}

/** Requests an authentication code; [activeTask] is the request in flight. */
class AuthenticationCodeModel(val errorReporter: AuthFlowPresenter) {
    var activeTask: AutoCloseable? = null
}
