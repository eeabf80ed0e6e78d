package keyremoval

import java.util.concurrent.ExecutorService

/**
 * Removes stored keys by label on [executor]. [removeKey] deletes one key; [currentTask] cancels
 * the removal under way.
 */
class KeyRemover(val executor: ExecutorService, val removeKey: (String) -> Unit) {
    var currentTask: AutoCloseable? = null
}
