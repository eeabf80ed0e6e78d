package bootstrap

/** The user confirms the onboarding, which enables authorization and runs the bootstrap. */
data object ConfirmCommand : BootstrapCommand
