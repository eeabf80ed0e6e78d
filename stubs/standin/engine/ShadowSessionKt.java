// Stand-in for the native crypto engine: sessions on a slot's token, opened with its PIN.
package standin.engine;

import iit.trustssl.engine.session.SessionKt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SessionKt.class)
public class ShadowSessionKt {
    @Implementation
    protected static long Session_create(int slot, String pin) {
        EngineTokens.checkPin("Session_create", slot, pin);
        return Handles.put(new EngineTokens.Session(slot));
    }

    @Implementation
    protected static boolean Session_isActive(long session) {
        EngineTokens.Session open = Handles.get(session, EngineTokens.Session.class);
        return open != null && EngineTokens.exists(open.slot);
    }

    @Implementation
    protected static void Session_destroy(long session) {
        Handles.free(session);
    }

    @Implementation
    protected static void Session_setPin(long session, String oldPin, String newPin) {
        EngineTokens.setPin("Session_setPin", EngineTokens.session(session).slot, oldPin, newPin);
    }
}
