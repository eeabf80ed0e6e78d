package authevents

import authstate.AuthEvent

/** The checksum of the device environment could not be calculated. */
object EnvironmentHashFailed : AuthEvent {
    override fun toString(): String = "EnvironmentHashFailed"
}
