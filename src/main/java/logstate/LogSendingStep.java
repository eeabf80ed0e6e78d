package logstate;

import app.state4.BitmapScaler;

/**
 * Step of the log sending screen once the logs are being collected into the archive (READY); the
 * screen starts at LoadState and ends with the archive's FileReadyEvent.
 */
public enum LogSendingStep implements BitmapScaler {
    READY
}
