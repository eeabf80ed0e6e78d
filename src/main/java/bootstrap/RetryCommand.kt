package bootstrap

/** The user repeats the failed bootstrap step. */
data object RetryCommand : BootstrapCommand
