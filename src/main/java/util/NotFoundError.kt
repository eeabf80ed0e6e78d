package util

/**
 * The object asked for is not on the server (HTTP 404).
 */
object NotFoundError : ErrorDetail() {
    override val message: String
        get() = "NotFound"

    override fun toString(): String = "NotFound"
}
