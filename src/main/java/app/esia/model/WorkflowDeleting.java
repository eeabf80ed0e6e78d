package app.esia.model;

/** The certificate request's workflow is being deleted. */
public final class WorkflowDeleting implements CertificateEvent {
    public static final WorkflowDeleting INSTANCE = new WorkflowDeleting();

    private WorkflowDeleting() {
    }

    @Override
    public String toString() {
        return "WorkflowDeleting";
    }
}
