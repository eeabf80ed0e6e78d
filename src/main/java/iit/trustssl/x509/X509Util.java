package iit.trustssl.x509;

/**
 * Referencing INSTANCE runs the static block once, so the library is loaded before any native
 * method of the package.
 */
public final class X509Util {
    public static final X509Util INSTANCE;

    static {
        X509Util instance = new X509Util();
        INSTANCE = instance;
        // the native methods of this package are backed by libx509
        System.loadLibrary("x509");
    }
}
