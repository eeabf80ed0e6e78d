package app.sessions.state

/** A session started at [sessionUrl]. */
data class SessionStarted(val sessionUrl: String)

/** The session did not start: the account's fields did not match, or the request failed. */
enum class SessionStartFailure {
    FIELDS_MISMATCHED,
    ERROR
}
