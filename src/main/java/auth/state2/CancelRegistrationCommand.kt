package auth.state2

/** The user cancels the registration. */
data object CancelRegistrationCommand : RegistrationCommand
