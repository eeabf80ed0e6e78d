/*
 * Provides token management for a slot as extension-style functions on Engine: create with a label
 * and PIN, check that a token exists, remove it, and run a reglament inspection. Each wrapper
 * null-checks its arguments and then calls a static native method. The Engine receiver is only
 * null-checked and is never passed on, so the slot id alone, plus label and PIN for creation,
 * reaches native code.
 */
package iit.trustssl.engine.engine;

import kotlin.jvm.internal.Intrinsics;

public final class TokenKt {
    private static final native void Engine_createToken(int i, String str, String str2);

    private static final native boolean Engine_existsToken(int i);

    private static final native void Engine_reglamentInspectToken(int i);

    private static final native void Engine_removeToken(int i);

    public static final void createToken(Engine $this$createToken, int slotId, String label, String PIN) {
        Intrinsics.checkNotNullParameter($this$createToken, "<this>");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(PIN, "pin");
        Engine_createToken(slotId, label, PIN);
    }

    public static final boolean isExistToken(Engine $this$isExistToken, int slotId) {
        Intrinsics.checkNotNullParameter($this$isExistToken, "<this>");
        // The boolean from native code is returned as is, with nothing cached on the Java side.
        return Engine_existsToken(slotId);
    }

    public static final void removeToken(Engine $this$removeToken, int slotId) {
        Intrinsics.checkNotNullParameter($this$removeToken, "<this>");
        Engine_removeToken(slotId);
    }

    public static final void reglamentInspectToken(Engine $this$reglamentInspectToken, int slotId) {
        Intrinsics.checkNotNullParameter($this$reglamentInspectToken, "<this>");
        Engine_reglamentInspectToken(slotId);
    }
}
