package app.auth.error

/** An error of the consumer's authorization. [Denied] means the server refused the token. */
open class AuthError(message: String) : Exception(message) {

    /** The server refused to hand out a token. */
    object Denied : AuthError("Denied")
}
