package polling

/** A poller that asks again when its [timeout] runs out; [restart] starts the next round. */
interface StatusPoller {
    var timeout: AutoCloseable?

    fun restart()
}
