/*
 * Native binding that frees an OpenSSL EVP_PKEY by its handle.
 */
package iit.trustssl.engine.helper.dispatcher;

public final class PKeyDispatcherImplKt {
    public static final native void EVP_PKEY_free(long j);
}
