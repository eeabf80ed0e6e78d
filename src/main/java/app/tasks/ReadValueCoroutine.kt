/*
 * When invoked, passes the holder's current value, cast unchecked to A, to the stored suspending
 * function.
 */
package app.tasks

import app.coroutine.ResultHolder
import kotlinx.coroutines.CoroutineScope

class ReadValueCoroutine<A, R>(
    private val function: suspend (A) -> R,
    private val holder: ResultHolder,
) {
    suspend operator fun invoke(scope: CoroutineScope): R {
        val arg = holder.value
        return function.invoke(arg as A)
    }
}
