package app.esia.model

/** The issuing data is loading. */
object LoadingState : CertificateEvent {
    override fun toString(): String = "LoadingState"
}
