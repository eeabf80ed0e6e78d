package recovery

import app.auth2.AuthEvent

// Commands of the password recovery screen without data; PasswordRecoveryViewModel handles them
// beside SendCode, Authenticate and CandidateCommand.

/** The user retries the authentication that failed. */
data object RetryAuthentication : AuthEvent

/** The user retries the new password candidate after a failure. */
data object RetryCandidate : AuthEvent

/** The user completes the finished recovery. */
data object Complete : AuthEvent

/** The user leaves the recovery; after a failure its tasks are cancelled first. */
data object Exit : AuthEvent
