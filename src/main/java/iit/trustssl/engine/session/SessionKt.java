/*
 * Declares the native entry points that create, query, destroy and re-PIN a session handle for
 * Session.
 */
package iit.trustssl.engine.session;

public final class SessionKt {
    static final native long Session_create(int slotId, String pin);

    static final native boolean Session_isActive(long session);

    static final native void Session_destroy(long session);

    static final native void Session_setPin(long session, String oldPin, String newPin);
}
