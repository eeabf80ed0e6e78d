package auth.state2

/** The user dismisses the registration error. */
data object ClearErrorCommand : RegistrationCommand
