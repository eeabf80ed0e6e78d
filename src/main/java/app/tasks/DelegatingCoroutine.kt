/*
 * Runs the wrapped suspending function with the stored dispatcher and ignores the scope passed to
 * invoke.
 */
package app.tasks

import kotlinx.coroutines.CoroutineDispatcher as Dispatcher
import kotlinx.coroutines.CoroutineScope

class DelegatingCoroutine<T>(
    private val inner: suspend (Dispatcher) -> T,
    private val scope: Dispatcher,
) {
    suspend operator fun invoke(outer: CoroutineScope): Any? {
        return inner.invoke(scope)
    }
}
