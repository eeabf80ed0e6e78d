package auth.state2

/** The user repeats the failed registration step. */
data object RetryCommand : RegistrationCommand
