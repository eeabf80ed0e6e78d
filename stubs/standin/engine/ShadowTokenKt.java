// Stand-in for the native crypto engine: the token of each slot (create, exists, remove, the reglament inspection).
package standin.engine;

import iit.trustssl.engine.engine.TokenKt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TokenKt.class)
public class ShadowTokenKt {
    @Implementation
    protected static void Engine_createToken(int slot, String label, String pin) {
        EngineTokens.create(slot, label, pin);
    }

    @Implementation
    protected static boolean Engine_existsToken(int slot) {
        return EngineTokens.exists(slot);
    }

    @Implementation
    protected static void Engine_removeToken(int slot) {
        EngineTokens.remove(slot);
    }

    /** The device's own inspection: a token that is there passes. */
    @Implementation
    protected static void Engine_reglamentInspectToken(int slot) {
        if (!EngineTokens.exists(slot)) throw new iit.trustssl.engine.SSLError("Engine_reglamentInspectToken", "PKCS11", 3);
    }
}
