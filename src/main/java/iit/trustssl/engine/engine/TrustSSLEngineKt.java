/*
 * Native calls that set up a global context from a string and finalize it.
 */
package iit.trustssl.engine.engine;

public final class TrustSSLEngineKt {
    static final native void InitializeGlobalContext(String str);

    static final native void FinalizeGlobalContext();
}
