package app.esia.model

/** The issuing is being cancelled. */
object CancelledState : CertificateEvent {
    override fun toString(): String = "CancelledState"
}
