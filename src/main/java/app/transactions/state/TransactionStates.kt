package app.transactions.state

/** A transaction's data arrived. */
class TransactionData(val data: ByteArray)

/** The transaction's data could not be loaded. */
object TransactionDataFailed

/** A transaction's text arrived. */
data class TransactionText(val text: String)

/** The transaction's text could not be loaded. */
object TransactionTextFailed
