/*
 * Formats an XMLSecError for logging; function sign with code 3 gives "<prefix>
 * TrustSSLXMLSec-function 'sign' failed with code: 3".
 */
package iit.trustssl.xmlsec;

import Ya.k_2;

public final class XMLSecErrorKt {

    public static final String logMessage(XMLSecError xmlSecError, String emoticon) {
        k_2.e("<this>", xmlSecError);
        k_2.e("emoticon", emoticon);
        String def = emoticon + " TrustSSLXMLSec-function '" + xmlSecError.function + "' failed";
        return def + " with code: " + xmlSecError.code;
    }
}
