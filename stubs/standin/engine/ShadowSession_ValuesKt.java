// Stand-in for the native crypto engine: labelled values kept in the session's token.
package standin.engine;

import iit.trustssl.engine.session.Session_ValuesKt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Session_ValuesKt.class)
public class ShadowSession_ValuesKt {
    /** No entry when the label is absent, else the one value. */
    @Implementation
    protected static byte[][] Session_ReadValue(long session, String label) {
        byte[] value = EngineTokens.read(EngineTokens.entry(EngineTokens.session(session).slot, "value", label));
        return value == null ? new byte[0][] : new byte[][] {value};
    }

    @Implementation
    protected static void Session_WriteValue(long session, byte[] value, String label) {
        EngineTokens.write(EngineTokens.entry(EngineTokens.session(session).slot, "value", label), value);
    }

    @Implementation
    protected static void Session_EraseValue(long session, String label) {
        EngineTokens.delete(EngineTokens.entry(EngineTokens.session(session).slot, "value", label));
    }
}
