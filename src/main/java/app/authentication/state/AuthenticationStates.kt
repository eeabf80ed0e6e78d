package app.authentication.state

/** The authentication was confirmed. */
object AuthenticationConfirmed

/** The authentication failed: the consumer is not authenticated, or the request failed. */
enum class AuthenticationFailure {
    NOT_AUTHENTICATED,
    ERROR
}

/** The account's data does not match the listed fields. */
data class AuthenticationFieldsMismatched(val fields: List<String>)

/** An authentication code arrived. */
data class AuthenticationCodeReceived(val code: String)

/** No code came: the response held none, or the request failed. */
enum class AuthenticationCodeFailure {
    EMPTY,
    ERROR
}
