package app.events

import app.preview2.PreviewSource
import kotlinx.coroutines.delay
import request.Action

class DelayedAction(private val delayMillis: Long, private val holder: PreviewSource) {

    suspend fun invoke() {
        delay(delayMillis)
        // Clearing target before the source action runs makes a later call on this holder return early.
        if (holder.target == null) return
        holder.target = null
        (holder.source as Action).invoke()
    }
}
