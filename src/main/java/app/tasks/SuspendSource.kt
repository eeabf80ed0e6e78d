package app.tasks

/**
 * A value that is loaded by suspending until it is ready.
 */
fun interface SuspendSource {
    suspend fun load(): Any?
}
