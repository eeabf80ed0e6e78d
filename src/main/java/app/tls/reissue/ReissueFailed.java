/*
 * No equals override, so it is matched by identity with INSTANCE; the private constructor allows
 * no other instance.
 */
package app.tls.reissue;

import app.step.ProgressEvent;

/**
 * Reissuing the TLS certificate failed.
 */
public final class ReissueFailed implements ProgressEvent {
    public static final ReissueFailed INSTANCE = new ReissueFailed();

    private ReissueFailed() {
    }

    @Override
    public String toString() {
        return "ReissueFailed";
    }
}
