/*
 * URL-encodes a string as UTF-8 form encoding, then turns each plus into %20 so that spaces come
 * out as %20 rather than as plus.
 */
package iit.trustssl.engine.helper;

import kotlin.jvm.internal.Intrinsics;

import text.StringReplacer;

import java.net.URLEncoder;

public final class String_UrlEncodedKt {
    // Falls back to the original string if encoding fails.
    public static final String toURLEncoding(String $this$urlEncoded) {
        Intrinsics.checkNotNullParameter($this$urlEncoded, "<this>");
        try {
            String encode = URLEncoder.encode($this$urlEncoded, "utf-8");
            Intrinsics.checkNotNullExpressionValue(encode, "encode(...)");
            // Only spaces produce a bare plus here, because URLEncoder already turns a literal
            // plus into %2B, so no real plus is altered.
            $this$urlEncoded = StringReplacer.replace(encode, "+", "%20");
        } catch (Throwable th) {
        }
        return $this$urlEncoded;
    }
}
