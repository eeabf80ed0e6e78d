package app.esia.model

/** The issuing was ended and its state cleared. */
object ClearedState : CertificateEvent {
    override fun toString(): String = "ClearedState"
}
