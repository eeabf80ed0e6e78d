package iit.trustssl.xmlsec;

public final class XMLSecKt {

    // Native bindings of the xmlsec library
    public static final native void IXS_Initialize();
    /**
     * Counterpart of IXS_Initialize. It is called from XMLSec.finalize.
     */
    public static final native void IXS_Finalize();
}
