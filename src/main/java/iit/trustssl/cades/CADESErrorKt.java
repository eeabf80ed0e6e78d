/*
 * Builds a log line for a failed CADES call: the given emoticon, then the failing function's name
 * in quotes.
 */
package iit.trustssl.cades;

import app.coroutine.Intrinsics;

public final class CADESErrorKt {

    public static final String logMessage(CADESError error, String emoticon) {
        Intrinsics.checkNotNullParameter("<this>", error);
        Intrinsics.checkNotNullParameter("emoticon", emoticon);
        return emoticon + " TrustSSLCADES-function '" + error.function + "' failed";
    }
}
