package auth.state2

/** The user goes on to the next step of the registration wizard. */
data object NextWizardStep : RegistrationCommand

/** The user finishes the registration. */
data object FinishRegistration : RegistrationCommand
