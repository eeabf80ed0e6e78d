package app.consumer.state

import app.auth.error.AuthError

/** The consumer is registered, with the profile the server returned. */
data class RegistrationCompleted(val profile: Any?)

/** The registration request failed. */
object RegistrationFailed

/** The registration data does not match the listed fields. */
data class RegistrationFieldsMismatched(val fields: List<String>)

/** A token arrived. */
data class TokenReceived(val token: String)

/** The server refused the token. */
object TokenRejected

/** The token request failed; [error] is set when it was not already shown to the user. */
data class TokenFailed(val error: AuthError?)
