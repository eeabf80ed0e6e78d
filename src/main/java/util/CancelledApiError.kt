package util

/**
 * The request was not sent or answered because it was cancelled (no session to send it with).
 */
object CancelledApiError : ValidationError() {
    override val message: String
        get() = "Cancelled"

    override fun toString(): String = "Cancelled"
}
