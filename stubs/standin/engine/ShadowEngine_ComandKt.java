// Stand-in for the native crypto engine: the engine's commands (open a token with its PIN, load a key pair).
package standin.engine;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;

import iit.trustssl.engine.SSLError;
import iit.trustssl.engine.engine.Engine_ComandKt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Engine_ComandKt.class)
public class ShadowEngine_ComandKt {
    @Implementation
    protected static void Engine_cmdInit(long engine) {}

    @Implementation
    protected static void Engine_cmdFinal(long engine) {}

    @Implementation
    protected static void Engine_cmdCloseToken(long engine, int slot) {}

    /** The PIN comes URL-encoded. */
    @Implementation
    protected static void Engine_cmdOpenToken(long engine, int slot, String pin) {
        EngineTokens.checkPin("Engine_cmdOpenToken", slot, URLDecoder.decode(pin, StandardCharsets.UTF_8));
    }

    @Implementation
    protected static long Engine_cmdLoadKeyPairByHandle(long engine, int slot, long handle) {
        KeyPair pair = Handles.get(handle, KeyPair.class);
        if (pair == null) throw new SSLError("Engine_cmdLoadKeyPairByHandle", "PKCS11", 0x82);
        return Handles.put(pair);
    }

    @Implementation
    protected static long Engine_cmdLoadKeyPairByLabel(long engine, int slot, String label) {
        KeyPair pair = EngineTokens.loadKeyPair(slot, label);
        if (pair == null) throw new SSLError("Engine_cmdLoadKeyPairByLabel", "PKCS11", 0x82);
        return Handles.put(pair);
    }
}
