package polling

/** A poller that asks again when its [timeout] runs out; [restart] starts the next round. */
interface SyncPoller {
    var timeout: AutoCloseable?

    fun restart()
}
