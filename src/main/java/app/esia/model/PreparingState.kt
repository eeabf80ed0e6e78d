package app.esia.model

/** The certificate is being prepared for issuing. */
object PreparingState : CertificateEvent {
    override fun toString(): String = "PreparingState"
}
