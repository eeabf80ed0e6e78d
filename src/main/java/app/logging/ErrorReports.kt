package app.logging

import app.auth.flow.AuthFlowPresenter
import app.checkout.SoundMode

/**
 * Hands an error that is known only by its message to the error handling presenter, which
 * reports it like any other unhandled error.
 */
object ErrorReports {

    @JvmStatic
    fun report(errorReporter: AuthFlowPresenter, message: String) {
        errorReporter.handleError(IllegalStateException(message), SoundMode.DEFAULT)
    }
}
