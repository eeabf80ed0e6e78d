package app.sessions

import app.auth.flow.AuthFlowPresenter

/** Loads the session's profile; [activeRequest] is the request in flight. */
class SessionProfileModel(val errorReporter: AuthFlowPresenter) {
    var activeRequest: AutoCloseable? = null
}

/** Loads the session's result; [activeRequest] is the request in flight. */
class SessionResultModel(val errorReporter: AuthFlowPresenter) {
    var activeRequest: AutoCloseable? = null
}

/** Starts a session; [activeRequest] is the request in flight. */
class SessionStartModel(val errorReporter: AuthFlowPresenter) {
    var activeRequest: AutoCloseable? = null
}

/** Loads the session's status; [activeRequest] is the request in flight. */
class SessionStatusModel(val errorReporter: AuthFlowPresenter) {
    var activeRequest: AutoCloseable? = null
}
