/*
 * Loads the native xmlsec library on class load; the singleton runs the native initialise call,
 * and the native finalise call when collected.
 */
package iit.trustssl.xmlsec;

public final class XMLSec {

    static {
        System.loadLibrary("xmlsec");
    }

    public final static XMLSec INSTANCE = new XMLSec();

    @Override
    public final void finalize() {
        XMLSecKt.IXS_Finalize();
    }

    public final void initialize() {
        XMLSecKt.IXS_Initialize();
    }
}
