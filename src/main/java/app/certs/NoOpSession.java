package app.certs;

import app.document2.RootCertificatesEntity;
import app.document2.SessionResource;
import app.document2.SessionState;

/**
 * Session whose state is always RootCertificatesEntity.INSTANCE; notifyChanged and close do nothing, so
 * repeated calls are harmless.
 */
public final class NoOpSession implements SessionResource {
    @Override // app.document2.SessionResource
    public final SessionState snapshot() {
        return RootCertificatesEntity.INSTANCE;
    }

    @Override // app.document2.SessionResource
    public final void notifyChanged() {
    }

    @Override
    public final void close() {
    }
}
