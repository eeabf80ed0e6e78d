package app.candidate

/** The user starts entering a new password candidate. */
data object CandidateEntered : PasswordUpdateCommand

/** The user cancels the new password candidate. */
data object CandidateCancelled : PasswordUpdateCommand

/** The user completes the applied change. */
data object Complete : PasswordUpdateCommand

/** The user retries the change that failed. */
data object Retry : PasswordUpdateCommand

/** The user submits the new password. */
data object Submit : PasswordUpdateCommand
