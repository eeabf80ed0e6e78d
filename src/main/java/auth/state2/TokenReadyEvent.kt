package auth.state2

/** The token is opened and ready for the next identification step. */
data object TokenReadyEvent : IdentificationStepState
