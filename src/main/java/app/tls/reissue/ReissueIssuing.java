package app.tls.reissue;

import app.step.ProgressEvent;

/**
 * Reissuing the TLS certificate: the request was sent and the certificate is being issued.
 */
public final class ReissueIssuing implements ProgressEvent {
    public static final ReissueIssuing INSTANCE = new ReissueIssuing();

    private ReissueIssuing() {
    }

    @Override
    public String toString() {
        return "ReissueIssuing";
    }
}
