package connection

import keyremoval.KeyRemover
import mapping.StateHolder

/**
 * Hears the end of a key removal: the remover forgets its task and the holder's operation is
 * cleared. A failure is kept in the holder's primary slot so the screen can show it.
 */
class KeyRemovalCallback(
    private val holder: StateHolder,
    private val kind: Int,
    private val labels: List<*>
) : (Throwable?) -> Unit {
    override fun invoke(failure: Throwable?) {
        (holder.secondary as KeyRemover).currentTask = null
        holder.current = null
        if (failure != null) {
            holder.primary = failure
        }
    }
}
