package crl.cache

// Why a background process failed; CallbackAdapter turns each cause into the matching AppError.

/** Reading or writing local storage failed. */
object DiskCause : ProcessError()

/** The operation did not finish in time. */
object TimeoutCause : ProcessError()

/** No connection to the server could be made. */
object ConnectionCause : ProcessError()

/** The server answered with an error. */
object ServerCause : ProcessError()

/** The device ran out of memory. */
object MemoryCause : ProcessError()

/** The failure could not be classified. */
object UnknownCause : ProcessError()
