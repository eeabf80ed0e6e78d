package recoverysteps

import auth.state3.AuthEvent

// Steps of the registration recovery that its screen shows.

object RecoveryIdle : AuthEvent
object RecoveryLoading : AuthEvent
object RecoveryPreparing : AuthEvent
object RecoveryRequesting : AuthEvent
object CertificateRequestFailed : AuthEvent
object CertificateLoading : AuthEvent
object CertificateProcessingFailed : AuthEvent
object IdentificationInterrupted : AuthEvent
object DataRemoval : AuthEvent

/** The user picks one of [options] to go on with. */
class CertificateChoice(val options: List<*>) : AuthEvent

/** An informational screen with [info]. */
class RecoveryInfo(val info: Any) : AuthEvent

/** The user confirms the token that [data] describes. */
class TokenConfirmation(val data: Any) : AuthEvent
