package authstate

/** The issuing workflow has not started, or has been reset. */
data object Idle : AuthState, AuthEvent
