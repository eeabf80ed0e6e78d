package app.observer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Data that a view keeps under its data tag (TypefaceCompatBase.setViewTagData) and that has a
 * lifecycle of its own, which its observers follow.
 */
interface ObserverHolder : LifecycleOwner

/**
 * Follows the lifecycle of [holder] (kind 0, registered by DispatchTask 23): once the holder is
 * destroyed the observer takes itself off, so the holder's lifecycle keeps no reference to it.
 */
class ObserverEvent(val kind: Int, val holder: ObserverHolder) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            holder.lifecycle.removeObserver(this)
        }
    }
}
