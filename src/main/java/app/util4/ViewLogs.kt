@file:JvmName("ViewLogs")

package app.util4

import app.data.LogLevel

/** Writes [message] to [logger] (a function of level and text) at the debug level. */
fun logMessage(logger: (Any?, Any?) -> Any?, message: String) {
    logger.invoke(LogLevel.DEBUG, message)
}

/** Hands the address that a view has navigated to to [navigationLog]. */
fun trackNavigation(navigationLog: (Any?) -> Any?, url: String) {
    navigationLog.invoke(url)
}
