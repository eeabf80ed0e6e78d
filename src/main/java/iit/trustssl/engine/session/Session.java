/*
 * Wraps one native token session for a slot. The constructor creates the native session, opens the
 * token through the engine and stores the PIN in a SafePin. close() releases the key dispatcher,
 * then the token, then the native session, in that order. The long session handle is what helpers
 * such as the labelled-value functions pass to native code, so it is meant for use only until
 * close().
 */
package iit.trustssl.engine.session;

import crypto.x509.KeyPair;

import kotlin.jvm.internal.Intrinsics;

import iit.trustssl.engine.engine.Engine;
import iit.trustssl.engine.engine.Engine_ComandKt;
import iit.trustssl.engine.helper.SafePin;
import iit.trustssl.engine.helper.dispatcher.DispatcherController;
import iit.trustssl.engine.helper.dispatcher.PKeyDispatcherImpl;

public final class Session implements AutoCloseable {

    public final Engine engine;

    public final PKeyDispatcherImpl dispatcher;

    public final Engine getEngine$trustssl_engine_release() {
        return this.engine;
    }

    /**
     * Not final because changePin replaces it; getPin reads the PIN back through its invoke().
     */
    public SafePin safePin;

    public final String getPin() {
        return this.safePin.invoke();
    }

    public final long session;

    public final long getSession$trustssl_engine_release() {
        return this.session;
    }

    public final int slotId;

    public final int getSlotID$trustssl_engine_release() {
        return this.slotId;
    }

    public final boolean isActive() {
        return iit.trustssl.engine.session.SessionKt.Session_isActive(this.session);
    }

    @Override
    public final void close() {
        // The steps run in order, and a throw from any one skips the ones after it; anything
        // thrown is caught here, so close() itself never throws.
        try {
            this.dispatcher.close();
            Engine_ComandKt.cmdCloseToken(this.engine, this.slotId);
            iit.trustssl.engine.session.SessionKt.Session_destroy(this.session);
        } catch (Throwable e) {
        }
    }

    public final KeyPair assignPKey(long pkey) {
        return this.dispatcher.assignPKey(pkey);
    }

    public final void changePin(String newPin) {
        Intrinsics.checkNotNullParameter(newPin, "newPin");
        // The old PIN is read first because the native call takes both; if that call throws,
        // safePin is not replaced and still holds the old PIN.
        String currentPin = this.safePin.invoke();
        iit.trustssl.engine.session.SessionKt.Session_setPin(this.session, currentPin, newPin);
        this.safePin = new SafePin(newPin, length -> Session_UtilsKt.generateRandom(this, (Integer) length));
    }

    public Session(int slotId, final String pin, Engine engine) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        Intrinsics.checkNotNullParameter(engine, "engine");
        this.slotId = slotId;
        this.engine = engine;
        DispatcherController controller = Engine.dispatcherController;
        this.dispatcher = new PKeyDispatcherImpl(controller);
        // The native session exists before the token is opened, so each later failure path goes
        // through close() to release it; a throw from Session_create itself leaves nothing to
        // release.
        this.session = iit.trustssl.engine.session.SessionKt.Session_create(slotId, pin);

        // a failure to open the token releases the session and is passed on
        try {
            Engine_ComandKt.cmdOpenToken(engine, slotId, pin);
        } catch (Throwable e) {
            this.close();
            throw e;
        }

        try {
            this.safePin = new SafePin(pin, length -> Session_UtilsKt.generateRandom(this, (Integer) length));
        } catch (Throwable e) {
            this.close();
            throw e;
        }
    }
}
