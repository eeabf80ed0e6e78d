package bootstrap

/** A command of the user to the app's bootstrap: start, confirm, go on from the welcome, retry. */
interface BootstrapCommand
