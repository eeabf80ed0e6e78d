package auth.state2

/** The user accepts the agreement on the registration screen. */
data object AgreementAcceptedCommand : RegistrationCommand
