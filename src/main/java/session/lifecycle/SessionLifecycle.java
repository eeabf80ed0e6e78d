/*
 * Binds a session to a ContractorListener delegate, resolved once from its EntityRef, and
 * registers on it an ActionHandler that refers back to this object. close is forwarded to that
 * delegate, and snapshot wraps the source reference in a new WorkflowEntity on each call.
 */
package session.lifecycle;

import A2.o_2;

import app.document2.ByExternalId;
import app.document2.ByHandle;
import app.document2.EntityRef;
import app.document2.SessionResource;
import app.document2.SessionState;
import app.document2.WorkflowEntity;

import app.callbacks2.ReflectiveFactory2;
import app.callbacks2.ReflectiveMapper1;

import app.request3.DiagnosticReporter;

import app.auth5.ActionHandler;

import app.velrilor.CallbackDispatcher;

import listener.ContractorListener;

/**
 * Session resource backed by a delegate resolved from its entity reference.
 */
public final class SessionLifecycle implements SessionResource {
    public final EntityRef source;
    public final DiagnosticReporter scope;
    public final ContractorListener delegate;
    public String sessionId;
    public CallbackDispatcher sessionStore;

    public SessionLifecycle(
            EntityRef source,
            ReflectiveFactory2 factory,
            ReflectiveMapper1 externalIdMapper,
            ReflectiveMapper1 handleMapper
    ) {
        this.source = source;
        // The factory is invoked once, here, and its result is kept as scope.
        this.scope = (DiagnosticReporter) factory.invoke();

        ContractorListener mappedDelegate;
        // ByHandle maps its handle and ByExternalId maps its external id; any other EntityRef kind
        // throws o_2 before a delegate exists.
        if (source instanceof ByHandle) {
            mappedDelegate = (ContractorListener) handleMapper.invoke(((ByHandle) source).handle);
        } else if (source instanceof ByExternalId) {
            mappedDelegate = (ContractorListener) externalIdMapper.invoke(((ByExternalId) source).externalId);
        } else {
            throw new o_2();
        }
        this.delegate = mappedDelegate;

        mappedDelegate.isActive();

        // The handler receives this while sessionId and sessionStore are still null.
        mappedDelegate.onHandler(new ActionHandler(3, this));
    }

    @Override
    public SessionState snapshot() {
        return new WorkflowEntity(this.source);
    }

    @Override
    public void notifyChanged() {
        // no-op
    }

    @Override
    public void close() throws Exception {
        this.delegate.close();
    }
}
