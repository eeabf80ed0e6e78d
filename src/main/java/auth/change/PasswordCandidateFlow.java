package auth.change;

import app.auth.flow.AuthFlowPresenter;

import app.cache2.ResourceGuardA;
import app.cache2.ResourceGuardB;

import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.ThunkFactoryC;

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
    public final AuthFlowPresenter client;
    public final ResourceGuardA passwordProcessor;
    public final ResourceGuardB retryLogic;
    public final EdoIdentificationUpdater storage;
    public final IdentificationCertificateUpdater certCache;
    public final DiagnosticReporter vmDevice;

    public PasswordCandidateFlow(ThunkFactoryC sessionProvider, ReflectiveFactory0 primaryRequest, ReflectiveFactory0 secondaryRequest, ThunkFactoryC storageProvider, ThunkFactoryC certCacheProvider, ThunkFactoryC vmDeviceProvider) {
        this.client = new AuthFlowPresenter(sessionProvider, vmDeviceProvider);
        this.passwordProcessor = (ResourceGuardA) primaryRequest.a();
        this.retryLogic = (ResourceGuardB) secondaryRequest.a();
        this.storage = (EdoIdentificationUpdater) storageProvider.a();
        this.certCache = (IdentificationCertificateUpdater) certCacheProvider.a();
        this.vmDevice = (DiagnosticReporter) vmDeviceProvider.a();
        // Token request updates from the session reach onResult through the mode 0 handler.
        this.client.observer = new ResultHandler(this, 0);
    }

    @Override
    public final void close() throws Exception {
        // The session is closed first, then both request jobs are cancelled.
        this.client.close();
        this.passwordProcessor.cancel();
        this.retryLogic.cancel();
    }
}
