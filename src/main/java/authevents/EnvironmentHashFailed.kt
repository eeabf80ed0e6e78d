package authevents

import authstate.AuthEvent

/** The checksum of the device environment could not be calculated: the one event environment.HashFailure. */
val EnvironmentHashFailed: AuthEvent get() = environment.HashFailure.INSTANCE
