package app.transaction

import app.request.CardBinder
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Calls a suspending block of one argument: the block is a function of the argument and the
 * continuation, and may return COROUTINE_SUSPENDED.
 */
internal suspend operator fun <T> CardBinder<T>.invoke(argument: Any?): T =
    suspendCoroutineUninterceptedOrReturn<T> { continuation -> this.invoke(argument, continuation) }
