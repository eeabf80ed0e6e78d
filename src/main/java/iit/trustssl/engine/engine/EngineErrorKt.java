/*
 * Maps an SSLError's code to a typed EngineError: 160, 161 and 162 give IncorrectPin, 3 gives
 * InvalidSlotID, 164 gives TokenLocked, and any other code gives null. Only the code is consulted,
 * not the domain, so callers must handle the null case.
 */
package iit.trustssl.engine.engine;

import kotlin.jvm.internal.Intrinsics;

import iit.trustssl.engine.SSLError;

public final class EngineErrorKt {
    public static final EngineError getEngineError(SSLError $this$engineError) {
        EngineError engineError;
        Intrinsics.checkNotNullParameter($this$engineError, "<this>");
        long j = $this$engineError.code;
        if (j == 160 || j == 161 || j == 162) {
            engineError = EngineError.IncorrectPin.INSTANCE;
        } else if (j == 3) {
            engineError = EngineError.InvalidSlotID.INSTANCE;
        } else if (j == 164) {
            engineError = EngineError.TokenLocked.INSTANCE;
        } else {
            engineError = null;
        }
        return engineError;
    }
}
