/*
 * Ties a native engine to its Java lifetime. The constructor initializes OpenSSL, then creates the
 * engine and keeps its handle in engine, runs the init command on it, and creates an X509
 * dispatcher. That dispatcher is bound to a static DispatcherController that all Engine instances
 * share. Sessions are opened on this instance with a slot id and a PIN. close undoes the setup in
 * reverse order: dispatcher, final command, engine, then OpenSSL.
 */
package iit.trustssl.engine.engine;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import crypto.x509.X509Assigner;
import iit.trustssl.engine.helper.dispatcher.DispatcherController;
import iit.trustssl.engine.helper.dispatcher.X509DispatcherImpl;
import iit.trustssl.engine.session.Session;

public final class Engine implements AutoCloseable {
    public static final Companion Companion = new Companion();
    /**
     * Static, so one controller, and the cleanup thread its constructor starts, is created when
     * the class initializes and is then reused by every engine.
     */
    public static final DispatcherController dispatcherController = new DispatcherController();
    public final long engine;
    public final X509DispatcherImpl x509Dispatcher;

    public Engine() {
        EngineKt.initializeOpenSSL();
        this.engine = EngineKt.initializeITP11Engine();
        Engine_ComandKt.cmdInit(this);
        this.x509Dispatcher = new X509DispatcherImpl(dispatcherController);
    }

    public static final DispatcherController access$getDispatcherController$cp() {
        return dispatcherController;
    }

    public final long getEngine() {
        return this.engine;
    }

    public final X509Assigner getX509Dispatcher() {
        return this.x509Dispatcher;
    }

    public final Session session(int slot_id, String PIN) {
        Intrinsics.checkNotNullParameter(PIN, "pin");
        return new Session(slot_id, PIN, this);
    }

    @Override
    public final void close() {
        // A throwable from any step is swallowed, and the teardown steps after it are then not
        // run.
        try {
            this.x509Dispatcher.close();
            Engine_ComandKt.cmdFinal(this);
            EngineKt.finalizeITP11Engine(this.engine);
            EngineKt.finalizeOpenSSL();
        } catch (Throwable th) {
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public Companion() {
        }

        public final DispatcherController getDispatcherController() {
            return Engine.dispatcherController;
        }
    }
}
