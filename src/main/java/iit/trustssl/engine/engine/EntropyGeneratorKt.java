/*
 * Declares native entry points for an entropy generator, whose long handle comes from setup and is
 * passed to each later call, plus a helper that reduces a failure to an int code.
 */
package iit.trustssl.engine.engine;

import kotlin.jvm.internal.Intrinsics;

import iit.trustssl.engine.SSLError;

public final class EntropyGeneratorKt {
    static final native long EntropyGenerator_Setup(String str);

    public static final native void EntropyGenerator_Finalize(long j, boolean z);

    public static final native float EntropyGenerator_RegisterRngEvent(long j, int i, int i2);

    static final native boolean EntropyGenerator_PrepareRngWindow(long j, int i, int i2);

    static final native int EntropyGenerator_Generate(long j);

    // Returns the code of an "RNG" domain error, or a fixed fallback code for any other throwable.
    public static final int _access$getRngcode(Throwable throwable) {
        SSLError sslError;
        if (throwable instanceof SSLError) {
            sslError = (SSLError) throwable;
        } else {
            sslError = null;
        }
        // A throwable that is not an SSLError and an SSLError from another domain both get the
        // same fixed code, so the result cannot tell them apart.
        if (sslError == null || !Intrinsics.areEqual(sslError.domain, "RNG")) {
            return -484442108;
        }
        // Narrowing the long code to int keeps only its low 32 bits.
        return (int) sslError.code;
    }
}
