package progress

/** Told whether a flow has ended well. */
fun interface CompletionCallback {
    fun onResult(success: Boolean)
}
