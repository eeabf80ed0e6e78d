package auth.change;

import authflow.AuthSession;

import app.drm2.DrmResourceGuard;
import app.drm2.DrmResourceWrapper;

import factory.ReflectiveFactory;
import factory.ThunkFactory;

import app.request3.DiagnosticReporter;
import app.request3.EdoIdentificationUpdater;
import app.request3.IdentificationCertificateUpdater;

/**
 * A null state means idle. Any other value marks a request in progress, and initiateChange will
 * not start a new one.
 */
public final class PasswordCandidateFlow implements AutoCloseable {
    public FlowCallback onResult;
    public CandidateState state;
    public FlowCallback pendingCallback;
    public final AuthSession client;
    public final DrmResourceGuard passwordProcessor;
    public final DrmResourceWrapper retryLogic;
    public final EdoIdentificationUpdater storage;
    public final IdentificationCertificateUpdater certCache;
    public final DiagnosticReporter vmDevice;

    public PasswordCandidateFlow(ThunkFactory sessionProvider, ReflectiveFactory primaryRequest, ReflectiveFactory secondaryRequest, ThunkFactory storageProvider, ThunkFactory certCacheProvider, ThunkFactory vmDeviceProvider) {
        this.client = new AuthSession(sessionProvider, vmDeviceProvider);
        this.passwordProcessor = (DrmResourceGuard) primaryRequest.get();
        this.retryLogic = (DrmResourceWrapper) secondaryRequest.get();
        this.storage = (EdoIdentificationUpdater) storageProvider.get();
        this.certCache = (IdentificationCertificateUpdater) certCacheProvider.get();
        this.vmDevice = (DiagnosticReporter) vmDeviceProvider.get();
        // Token request updates from the session reach onResult through the mode 0 handler.
        this.client.view = new ResultHandler(this, 0);
    }

    @Override
    public final void close() throws Exception {
        // The session is closed first, then both request jobs are cancelled.
        this.client.close();
        this.passwordProcessor.cancel();
        this.retryLogic.cancel();
    }
}
