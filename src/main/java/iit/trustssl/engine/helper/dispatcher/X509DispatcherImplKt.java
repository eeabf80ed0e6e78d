/*
 * Native bindings that free OpenSSL X509 certificate, CRL and request objects by their handle.
 */
package iit.trustssl.engine.helper.dispatcher;

public final class X509DispatcherImplKt {
    public static final native void X509CRL_free(long j);

    public static final native void X509REQ_free(long j);

    public static final native void X509_free(long j);
}
