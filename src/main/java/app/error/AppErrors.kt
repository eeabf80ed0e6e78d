package app.error

// Errors a step reports to the screens.

/** The device failed locally: storage or memory. */
object LocalError : AppError()

/** The operation timed out. */
object TimeoutError : AppError()

/** The server could not be reached. */
object ConnectionError : AppError()

/** The server reported an error. */
object ServerError : AppError()

/** Any other failure. */
object UnknownError : AppError()
