package verification

/** A session that checks again when its [timeout] runs out; [restart] starts the next check. */
interface ConfirmationSession {
    var timeout: AutoCloseable?

    fun restart()
}
