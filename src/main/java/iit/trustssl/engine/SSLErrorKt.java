/*
 * Builds a one-line log text from an SSLError. It puts the given emoticon first, then the failing
 * function name, then the domain with the code in parentheses, for example "RNG(5)".
 */
package iit.trustssl.engine;

import runtime.Checks;

public final class SSLErrorKt {
    public static final String logMessage(SSLError $this$logMessage, String emoticon) {
        Checks.checkNotNullParameter("<this>", $this$logMessage);
        Checks.checkNotNullParameter("emoticon", emoticon);
        return emoticon + " TrustSSLEngine-function '" + $this$logMessage.function + "' failed with code: " + $this$logMessage.domain + "(" + $this$logMessage.code + ")";
    }
}
