package connection

/** The open trust sessions; a session leaves the list when it ends. */
class SessionRegistry {
    val sessions: MutableList<TrustSession> = ArrayList()
}
