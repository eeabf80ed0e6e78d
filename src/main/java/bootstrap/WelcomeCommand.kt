package bootstrap

/** The user goes on from the welcome screen, which completes the bootstrap. */
data object WelcomeCommand : BootstrapCommand
