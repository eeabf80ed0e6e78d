package app.tls.reissue;

import app.step.ProgressEvent;

/**
 * Reissuing the TLS certificate: the request for the new certificate is being created.
 */
public final class ReissueCreating implements ProgressEvent {
    public static final ReissueCreating INSTANCE = new ReissueCreating();

    private ReissueCreating() {
    }

    @Override
    public String toString() {
        return "ReissueCreating";
    }
}
