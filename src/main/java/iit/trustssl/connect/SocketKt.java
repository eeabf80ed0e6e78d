/*
 * Declares the JNI entry points for the SSL connection layer. Each method is a static native with
 * no Java body, so its behaviour lives in native code. Values cross the boundary as long or int
 * numbers, apart from a few strings, a byte array and one Verificator object. Only the read and
 * X509_release calls are public; the rest can be reached only within this package.
 */
package iit.trustssl.connect;

public final class SocketKt {

    static final native void SSL_connectionClose(int config);

    static final native void SSL_connectionHandshake(long config);

    static final native int SSL_connectionOpen(long config, long hostname, double isHTTP);

    public static final native byte[] SSL_connectionRead(long isHTTP, int config);

    static final native void SSL_connectionShutdown(int v);

    static final native void SSL_connectionWrite(long config, byte[] data, int v);

    static final native long SSL_createSession(long request);

    static final native void SSL_deinitializeConnection(long response);

    static final native void SSL_deleteSession(long loggerAccessEnabled);

    static final native void SSL_freeVerificator(long request);

    static final native long SSL_initializeConnection(long isHTTP, long socketId, String verificatorsOnFailure, String hostname);

    static final native long SSL_prepareContext(long config, long parserFactory);

    /**
     * This is the only call here that hands a Java object, a Verificator, to native code, and it
     * returns a long.
     */
    static final native long SSL_setupVerificator(long config, Verificator request);

    static final native void SSL_unprepareContext(long loggerAccessEnabled);

    public static final native void X509_release(long context);

    static final native long X509_retain(long config);
}
