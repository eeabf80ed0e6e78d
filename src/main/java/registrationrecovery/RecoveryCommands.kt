package registrationrecovery

import auth.state3.AuthCommand

/** The user retries the request that failed. */
data object Retry : AuthCommand

/** The user dismisses the error of the certificate request. */
data object Dismiss : AuthCommand

/** The user restarts the step that failed. */
data object Restart : AuthCommand

/** The user finishes the recovery from its ready step. */
data object Complete : AuthCommand

/** The user abandons the recovery. */
data object Abort : AuthCommand
