package app.consumer.authentication

/** The consumer is authenticated, with the profile the server returned. */
data class ConsumerAuthenticated(val profile: Any?)

/** The consumer's authentication failed: not authenticated, or the request failed. */
enum class ConsumerAuthenticationFailure {
    NOT_AUTHENTICATED,
    ERROR
}

/** The consumer's account data does not match the listed fields. */
data class ConsumerFieldsMismatched(val fields: List<String>)
