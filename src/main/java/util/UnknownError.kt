package util

/**
 * The server's answer could not be read as the value the request expects.
 */
object UnknownError : ErrorDetail() {
    override val message: String
        get() = "Unknown"

    override fun toString(): String = "Unknown"
}
