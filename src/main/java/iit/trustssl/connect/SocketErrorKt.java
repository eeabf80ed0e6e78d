/*
 * Formats a socket error as one log line: the emoticon, the failing function and its code.
 */
package iit.trustssl.connect;

import app.coroutine.Intrinsics;

public final class SocketErrorKt {

    public static final String logMessage(SocketError errorCode, String emoticon) {
        Intrinsics.checkNotNullParameter("<this>", errorCode);
        Intrinsics.checkNotNullParameter("emoticon", emoticon);
        String message = String.valueOf(emoticon + " TrustSSLConnection.Socket-function '" + errorCode.function + "' failed")
                + " with code: " + errorCode.code;
        String description = errorCode.description;
        // When description is null the line ends after the code; otherwise it gets a suffix such
        // as " (reset)".
        if (description != null) {
            return message + " (" + description + ')';
        }
        return message;
    }
}
