@file:JvmName("DispatchQueues")

package O7

import app.data.SensorSource

/**
 * Runs block on this queue without waiting for it: a task with no delay, as startTracking takes
 * it. On a serial queue such blocks run one at a time, in the order they were given.
 */
fun SensorSource.async(block: () -> Unit) {
    startTracking(0.0) { block() }
}
