package registrationmodels

/** The confirmation of a ConfirmationStep while the answer to it is still awaited. */
data object ConfirmationPending
