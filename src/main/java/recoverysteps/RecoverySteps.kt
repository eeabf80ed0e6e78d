package recoverysteps

/** The step of the registration recovery the screen shows. */
sealed interface RecoveryStep

object RecoveryIdle : RecoveryStep
object RecoveryLoading : RecoveryStep
object RecoveryPreparing : RecoveryStep
object RecoveryRequesting : RecoveryStep
object CertificateRequestFailed : RecoveryStep
object CertificateLoading : RecoveryStep
object CertificateProcessingFailed : RecoveryStep
object IdentificationInterrupted : RecoveryStep
object DataRemoval : RecoveryStep

/** The user picks one of [options] to go on with. */
class CertificateChoice(val options: List<*>) : RecoveryStep

/** An informational screen with [info]. */
class RecoveryInfo(val info: Any) : RecoveryStep

/** The user confirms the token that [data] describes. */
class TokenConfirmation(val data: Any) : RecoveryStep
