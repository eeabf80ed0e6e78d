@file:JvmName("DelayedPosting")

package app.support

import app.data.SensorSource

/**
 * Runs [block] once on [queue] after [delaySeconds] seconds; closing the returned handle cancels
 * it if it has not run yet.
 */
fun postDelayed(queue: SensorSource, delaySeconds: Double, block: () -> Unit): AutoCloseable =
    queue.startTracking(delaySeconds, { block() })
