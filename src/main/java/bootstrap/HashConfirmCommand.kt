package bootstrap

/** The user accepts the changed checksum of the device environment. */
data object HashConfirmCommand : BootstrapCommand
