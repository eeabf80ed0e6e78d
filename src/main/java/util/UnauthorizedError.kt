package util

/**
 * The server did not accept the account's credentials (HTTP 401).
 */
object UnauthorizedError : ErrorDetail() {
    override val message: String
        get() = "Unauthorized"

    override fun toString(): String = "Unauthorized"
}
