package net.elvilio

/** The socket was closed before the exchange, so no close frame is owed to the peer. */
object ClosedException : WebSocketFailure() {
    private fun readResolve(): Any = ClosedException
    override fun toString(): String = "ClosedException"
}
