package app.auth.flow;

import android.app.SignerRole;

import app.callbacks2.ContextSupplier;

import contractor.InvitationState;
import contractor.model.WaitContractorData;

import kotlin.jvm.functions.Function1;

import session.Cancellable;

/**
 * One flow class for several request flows; each constructor builds one, and each flow keeps its
 * collaborators and state in the shared fields below under its own meaning.
 * <p>
 * The contractor invitation (the three-supplier constructor, JalroNiaViewModel and
 * InvitationHandler): request is the contractor search, primary the invitation sending, notifier
 * the DiagnosticReporter; task is the InvitationState; session, pendingState, sink and stage hold
 * the entered role, INN, INNLE and KPP; secondary is the step last published to handler.
 */
public final class CertRequestFlow implements AutoCloseable {
    public Object request;
    public Object primary;
    public Object secondary;
    public Object notifier;
    public Object reporter;
    public Object task;
    public Object session;
    public Object pendingState;
    public Object sink;
    public Object stage;
    public Object handler;

    /**
     * The contractor invitation: the contractor search, the invitation sending and the reporter.
     * It starts waiting for the contractor's data, with no data entered yet.
     */
    public CertRequestFlow(ContextSupplier abonentFetching, ContextSupplier invitationSending, ContextSupplier reporter) {
        this.request = abonentFetching.invoke();
        this.primary = invitationSending.invoke();
        this.notifier = reporter.invoke();
        this.task = InvitationState.WAIT_ABONENT_DATA;
        this.session = SignerRole.ENTREPRENEUR;
        this.secondary = new WaitContractorData(SignerRole.ENTREPRENEUR, null, null, null);
    }

    /** Keeps the step as the current one and hands it to the handler, if one is set. */
    @SuppressWarnings("unchecked")
    public final void publishData(Object step) {
        this.secondary = step;
        Object listener = this.handler;
        if (listener != null) {
            ((Function1<Object, Object>) listener).invoke(step);
        }
    }

    /**
     * Returns to the contractor's data, keeping what was entered: a running search or invitation
     * is cancelled, so its late result cannot move the flow on.
     */
    public final void sendPersonalData() {
        ((Cancellable) this.request).cancel();
        ((Cancellable) this.primary).cancel();
        this.task = InvitationState.WAIT_ABONENT_DATA;
        publishData(new WaitContractorData((SignerRole) this.session, (String) this.pendingState, (String) this.sink, (String) this.stage));
    }

    /** Releases the flow's requests. */
    @Override
    public final void close() throws Exception {
        if (this.request instanceof AutoCloseable) {
            ((AutoCloseable) this.request).close();
        }
        if (this.primary instanceof AutoCloseable) {
            ((AutoCloseable) this.primary).close();
        }
    }
}
