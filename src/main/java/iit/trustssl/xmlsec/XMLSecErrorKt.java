/*
 * Formats an XMLSec failure as one log line. Example: prefix P, function f and code 5 give "P
 * TrustSSLXMLSec-function 'f' failed with code: 5".
 */
package iit.trustssl.xmlsec;

import kotlin.jvm.internal.Intrinsics;

public final class XMLSecErrorKt {

    public static final String logMessage(XMLSecError xmlSecError, String emoticon) {
        Intrinsics.checkNotNullParameter(xmlSecError, "<this>");
        Intrinsics.checkNotNullParameter(emoticon, "emoticon");
        String def = emoticon + " TrustSSLXMLSec-function '" + xmlSecError.function + "' failed";
        return def + " with code: " + xmlSecError.code;
    }
}
