package auth.state2

/** The user drops the token entered for registration. */
data object ClearTokenCommand : RegistrationCommand
