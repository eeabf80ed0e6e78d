/*
 * Adapts a ContextSupplier into a SessionResource by casting what it extracts to a
 * LifecycleForwarder and keeping it in session; none of the interface methods read that field.
 */
package app.session7;

import app.document2.SessionState;
import app.document2.SessionResource;
import app.document2.ServiceEntity;

import app.callbacks2.ContextSupplier;

import app.request3.LifecycleForwarder;

/**
 * State is always ServiceEntity.INSTANCE, and notifyChanged and close do nothing.
 */
public final class SessionWrapper implements SessionResource {
    public final LifecycleForwarder session;

    public SessionWrapper(ContextSupplier contextSupplier) {
        // The cast throws ClassCastException when extract returns anything other than a
        // LifecycleForwarder, so construction fails.
        this.session = (LifecycleForwarder) contextSupplier.extract();
    }

    @Override
    public final SessionState snapshot() {
        return ServiceEntity.INSTANCE;
    }

    @Override
    public final void notifyChanged() {
    }

    @Override
    public final void close() {
    }
}
