package app.dispatch

import app.data.SensorSource
import authorization.ui.ImageUtils

/**
 * Runs block on this queue with no delay; closing the returned handle cancels it if it has not run.
 */
fun SensorSource.collectAsCloseable(block: () -> Unit): AutoCloseable =
    ImageUtils.collectAsCloseable(this) {
        block()
        Unit
    }
