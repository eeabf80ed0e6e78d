package app.profile

/** The server's answer with the consumer's [profile]. */
data class ProfileResponse(val profile: Any?)
