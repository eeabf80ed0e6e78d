/*
 * Awaits the source's load when invoked and writes the result into the holder's value.
 */
package app.tasks

import app.coroutine.ResultHolder
import kotlinx.coroutines.CoroutineScope

class StoreResultCoroutine(
    private val input: ResultHolder,
    private val source: SuspendSource,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        input.value = source.load()
    }
}
