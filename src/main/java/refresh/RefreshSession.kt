package refresh

/** A session that refreshes again when its [timeout] runs out; [restart] starts the next refresh. */
interface RefreshSession {
    var timeout: AutoCloseable?

    fun restart()
}
