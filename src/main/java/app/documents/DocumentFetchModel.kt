package app.documents

import app.auth.flow.AuthFlowPresenter
import app.data.DataChange

/**
 * Fetches a document; [activeRequest] is the request in flight. A fetched document is announced
 * on [events].
 */
class DocumentFetchModel(val errorReporter: AuthFlowPresenter, val events: DataEvents) {
    var activeRequest: AutoCloseable? = null
}

/** Hands each posted [DataChange] to the listeners registered at that time, in their order. */
class DataEvents {
    private val listeners = ArrayList<(DataChange) -> Unit>()

    /** Registers [listener]; closing the result removes it. */
    fun observe(listener: (DataChange) -> Unit): AutoCloseable {
        synchronized(listeners) { listeners.add(listener) }
        return AutoCloseable { synchronized(listeners) { listeners.remove(listener) } }
    }

    fun post(change: DataChange) {
        val current = synchronized(listeners) { ArrayList(listeners) }
        current.forEach { it(change) }
    }
}
