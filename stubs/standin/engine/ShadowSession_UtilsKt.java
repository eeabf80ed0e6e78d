// Stand-in for the native crypto engine: random bytes and the session's GOST R 34.11-2012 (256-bit) digest.
package standin.engine;

import java.security.SecureRandom;

import iit.trustssl.engine.session.Session_UtilsKt;

import org.bouncycastle.crypto.digests.GOST3411_2012_256Digest;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Session_UtilsKt.class)
public class ShadowSession_UtilsKt {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Implementation
    protected static byte[] Session_GenerateRandom(long session, int size) {
        EngineTokens.session(session);
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    @Implementation
    protected static void Session_DigestInit(long session) {
        EngineTokens.session(session).digest = new GOST3411_2012_256Digest();
    }

    @Implementation
    protected static void Session_DigestUpdate(long session, byte[] data, int size) {
        EngineTokens.session(session).digest.update(data, 0, size);
    }

    @Implementation
    protected static byte[] Session_DigestFinal(long session) {
        EngineTokens.Session open = EngineTokens.session(session);
        byte[] hash = new byte[open.digest.getDigestSize()];
        open.digest.doFinal(hash, 0);
        open.digest = null;
        return hash;
    }
}
