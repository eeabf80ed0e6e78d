package bootstrap

/** The user starts the app's bootstrap. */
data object StartCommand : BootstrapCommand
