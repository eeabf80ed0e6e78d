@file:JvmName("ViewLogs")

package app.util4

import app.data.LogLevel

/** Writes [message] to [logger] (a function of level and text) at the debug level. */
fun logMessage(logger: Xa.p_2, message: String) {
    logger.g(LogLevel.DEBUG, message)
}

/** Hands the address that a view has navigated to to [navigationLog]. */
fun trackNavigation(navigationLog: Xa.l_2, url: String) {
    navigationLog.h(url)
}
