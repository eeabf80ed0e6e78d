/*
 * Builds the log line for a failed SSLError: the given emoticon prefix, the failing function's
 * name, and the error domain with its numeric code in parentheses.
 */
package iit.trustssl.engine;

import kotlin.jvm.internal.Intrinsics;

public final class SSLErrorKt {
    public static final String logMessage(SSLError $this$logMessage, String emoticon) {
        Intrinsics.checkNotNullParameter($this$logMessage, "<this>");
        Intrinsics.checkNotNullParameter(emoticon, "emoticon");
        return emoticon + " TrustSSLEngine-function '" + $this$logMessage.function + "' failed with code: " + $this$logMessage.domain + "(" + $this$logMessage.code + ")";
    }
}
