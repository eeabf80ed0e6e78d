package lists

import session.Cancellable

/**
 * Keeps a list up to date: while [refreshing], [timer] ends the refresh and [pending] is the
 * request in flight; [listener] is told the controller's [items].
 */
interface ListController {
    var refreshing: Boolean
    val timer: Cancellable
    var pending: Any?
    val listener: Any?

    fun items(): List<Any?>
}
