package app.google

/**
 * The push token that Google's messaging service issued to this installation; it is registered
 * with the server under the platform "google".
 */
data class GoogleToken(val token: String)
