package requests

/**
 * A request that is sent again when its [timeout] runs out: the timer that is still current is
 * cleared and [restart] sends the request anew.
 */
interface CodeRequest {
    var timeout: AutoCloseable?

    fun restart()
}
