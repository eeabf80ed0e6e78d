package app.transactions

import app.auth.flow.AuthFlowPresenter
import app.data.SensorSource

/** Loads a transaction's data; [activeTransaction] is the request in flight. */
class TransactionDataModel(val errorReporter: AuthFlowPresenter) {
    var activeTransaction: AutoCloseable? = null
}

/** Loads a transaction's status; [activeTransaction] is the request in flight. */
class TransactionStatusModel(val errorReporter: AuthFlowPresenter) {
    var activeTransaction: AutoCloseable? = null
}

/** Loads a transaction's text; [activeTransaction] is the request in flight. */
class TransactionTextModel(val errorReporter: AuthFlowPresenter) {
    var activeTransaction: AutoCloseable? = null
}

/**
 * Submits a transaction's text through the sender that [dependencies] provides, and delivers the
 * outcome on [mainDispatcher]; [activeTransaction] is the submission in flight.
 */
class TransactionSubmitModel(
    val errorReporter: AuthFlowPresenter,
    val dependencies: () -> TransactionSender,
    val mainDispatcher: SensorSource,
) {
    var activeTransaction: AutoCloseable? = null
}

/** Sends a transaction's text to the server; a failure is thrown. */
fun interface TransactionSender {
    fun submit(text: String)
}
