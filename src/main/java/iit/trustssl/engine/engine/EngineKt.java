/*
 * Native hooks that Engine pairs: it initializes OpenSSL and the engine handle on construction,
 * and finalizes both on close.
 */
package iit.trustssl.engine.engine;

public final class EngineKt {
    static final native long initializeITP11Engine();

    static final native void finalizeITP11Engine(long j);

    static final native void initializeOpenSSL();

    static final native void finalizeOpenSSL();
}
