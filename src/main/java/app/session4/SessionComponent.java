/*
 * Exposes an IdpointWorkflow as a SessionResource. The constructor builds the workflow from the
 * mode and the factories, snapshot reports the mode as a CertificateRequest, and the other two
 * methods stop the workflow.
 */
package app.session4;

import app.callbacks2.ComponentProvider;
import app.callbacks2.IntComponentFactory;
import app.document2.CertificateRequest;
import app.document2.SessionResource;
import app.document2.WorkflowRequest;
import idpoint.workflow.IdpointWorkflow;

public final class SessionComponent implements SessionResource {
    public final IdpointWorkflow delegate;
    public final int mode;

    /**
     * The same mode is stored here and given to the delegate, so snapshot always reports the mode
     * the workflow was built with.
     */
    public SessionComponent(int mode, ComponentProvider provider, ComponentProvider sessionProvider, IntComponentFactory certificates, IntComponentFactory clientDataStorage, IntComponentFactory keyStore, IntComponentFactory workflowCoordinator, IntComponentFactory claim, IntComponentFactory state, IntComponentFactory documentRegistry) {
        this.mode = mode;
        this.delegate = new IdpointWorkflow(mode, provider, sessionProvider, certificates, clientDataStorage, keyStore, workflowCoordinator, claim, state, documentRegistry);
    }

    @Override
    public final WorkflowRequest snapshot() {
        // A new CertificateRequest is made on each call; nothing is cached.
        return new CertificateRequest(this.mode);
    }

    @Override
    public final void notifyChanged() {
        // notifyChanged stops only the workflow's engine. close closes the whole delegate.
        this.delegate.session.cancel();
    }

    @Override
    public final void close() throws Exception {
        this.delegate.close();
    }
}
