package tasks

import connection.KeyRemovalCallback
import keyremoval.KeyRemover
import kotlin.jvm.internal.Ref

/**
 * Removes the keys named in [labels] one by one, stopping early when the task was cancelled
 * through [taskRef], then reports the outcome to [callback].
 */
class RemoveKeysTask(
    private val remover: KeyRemover,
    private val labels: List<*>,
    private val taskRef: Ref.ObjectRef<AutoCloseable?>,
    private val callback: KeyRemovalCallback,
    private val mode: Int
) : Runnable {
    override fun run() {
        var failure: Throwable? = null
        try {
            for (label in labels) {
                if (Thread.currentThread().isInterrupted) {
                    break
                }
                remover.removeKey(label as String)
            }
        } catch (e: Exception) {
            failure = e
        }
        // Only the task that is still the remover's current one reports back.
        if (remover.currentTask === taskRef.element) {
            callback.invoke(failure)
        }
    }
}
