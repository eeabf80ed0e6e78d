package app.consumer

import app.auth.flow.AuthFlowPresenter
import session.SessionListener

/** Authenticates the consumer; [activeRequest] is the request in flight. */
class ConsumerAuthenticationModel(val errorReporter: AuthFlowPresenter) {
    var activeRequest: AutoCloseable? = null
}

/** Loads the consumer's data; [activeRequest] is the request in flight. */
class ConsumerDataModel(val errorReporter: AuthFlowPresenter) {
    var activeRequest: AutoCloseable? = null
}

/** Loads the consumer list; [activeRequest] is the request in flight. */
class ConsumerListModel(val errorReporter: AuthFlowPresenter) {
    var activeRequest: AutoCloseable? = null
}

/** Loads the consumer's profile; [activeRequest] is the request in flight. */
class ConsumerProfileModel(val errorReporter: AuthFlowPresenter) {
    var activeRequest: AutoCloseable? = null
}

/** Registers the consumer; [activeRequest] is the request in flight. */
class ConsumerRegistrationModel(val errorReporter: AuthFlowPresenter) {
    var activeRequest: AutoCloseable? = null
}

/**
 * Requests the consumer's token; [activeRequest] is the request in flight. A [silent] model reports
 * its errors without showing them.
 */
class ConsumerTokenModel(val errorReporter: AuthFlowPresenter, private val silent: Boolean) : SessionListener {
    var activeRequest: AutoCloseable? = null

    override fun isSilent(): Boolean = silent
}
