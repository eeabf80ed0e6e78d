package app.accounts

import app.auth.flow.AuthFlowPresenter

/**
 * Checks the account; [activeTask] is the check in flight, and only its completion is delivered.
 * Errors go to [errorReporter].
 */
class AccountCheckModel(val errorReporter: AuthFlowPresenter) {
    var activeTask: AutoCloseable? = null
}
