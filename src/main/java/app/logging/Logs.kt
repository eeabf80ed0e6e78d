package app.logging

import app.data.LogLevel
import app.session5.LogWriter

/**
 * Writes one message to a [LogWriter] at a fixed level.
 */
object Logs {

    @JvmStatic
    fun info(logger: LogWriter, message: String) {
        logger.log(LogLevel.INFO, message)
    }
}
