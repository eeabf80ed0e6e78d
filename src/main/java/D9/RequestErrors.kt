package D9

/** Why a request failed before the server answered it. */
sealed class RequestError : Exception()

/** No crypto session or credentials could be had for the secure connection. */
data object SecurityUnavailable : RequestError()

/** There is no open connection, or it broke before the answer came. */
data object ConnectionError : RequestError()

/** The request failed for a reason that no other error names. */
data object UnknownError : RequestError()
