/*
 * Prepares a new password candidate for the token and stores it. It owns an AuthFlowPresenter,
 * whose token-state updates reach onResult through ResultHandler mode 0, and two resource guards
 * whose work close cancels. state records progress as CandidateState values. rememberCandidate
 * writes a confirmed password on the primary guard's run manager and reports the outcome to a
 * ContinuationTask.
 */
package auth.change;

import app.auth.flow.AuthFlowPresenter;

import app.cache2.ResourceGuardA;
import app.cache2.ResourceGuardB;

import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.ThunkFactoryC;

import app.request3.DiagnosticReporter;
import app.request3.EdoIdentificationUpdater;
import app.request3.IdentificationCertificateUpdater;

public final class PasswordCandidateFlow implements AutoCloseable {
    /**
     * PasswordChangeFlow sets this to FlowCallback mode 1; ResultHandler sends state updates
     * through it.
     */
    public FlowCallback onResult;
    /**
     * null means idle. PasswordChangeFlow.initiateChange starts a preparation only while this is
     * null.
     */
    public CandidateState state;
    /**
     * Waits for the candidate outcome. ResultHandler clears it before invoking it, so it is
     * answered once.
     */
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
        // Token updates arriving while onResult is still null are dropped by ResultHandler mode 0.
        this.client.observer = new ResultHandler(this, 0);
    }

    /**
     * Takes the new password the user confirmed (AuthFlowPresenter.startPasswordInput hands it
     * over) and keeps it as the token's password candidate on the processor's worker. On the main
     * thread ContinuationTask kind 2 then gets true and completes the pending request with Ready,
     * or false after the error is reported, unless cancel or a newer job has replaced this one.
     * Acts only in CANDIDATE.
     */
    public final Object rememberCandidate(Object password) {
        if (this.state != CandidateState.CANDIDATE) {
            return kotlin.Unit.INSTANCE;
        }
        final String candidate = (String) password;
        // Moving to REMEMBER at once makes a second call return without starting another write.
        this.state = CandidateState.REMEMBER;
        final ResourceGuardA processor = this.passwordProcessor;
        final app.auth.flow.ContinuationTask onStored = new app.auth.flow.ContinuationTask(this, candidate, 2);
        // jobRef holds the launched job so the completion step can compare it with
        // processor.resource.
        final Ya.t_2 jobRef = new Ya.t_2();
        AutoCloseable job = app.util5.TaskUtils.launch(processor.runManager, () -> {
            Throwable failure = null;
            try {
                // A failure is captured rather than thrown, so the completion step still runs and
                // reports false.
                app.util5.KeyEventCompat.presenterOf(processor.cryptoManager).writePasswordCandidate(candidate);
            } catch (Throwable error) {
                failure = error;
            }
            final Throwable error = failure;
            app.util5.TaskUtils.launch(processor.runManager, () -> {
                // If processor.resource no longer holds this job (for example after cancel), the
                // result is dropped and onStored is never invoked.
                if (Ya.t_2.valueOf(jobRef) == processor.resource) {
                    processor.resource = null;
                    if (error != null) {
                        app.util5.ViewDataUtils.handleErrorDefault(processor.errorManager, error);
                    }
                    onStored.invoke(error == null);
                }
                return kotlin.Unit.INSTANCE;
            }, 3);
            return kotlin.Unit.INSTANCE;
        }, 1);
        // Registering the job as the guard's resource is what lets the identity check above accept
        // its result.
        jobRef.j = job;
        processor.resource = job;
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final void close() throws Exception {
        // Closes the presenter first, then cancels any primary and secondary guard work.
        this.client.close();
        this.passwordProcessor.cancel();
        this.retryLogic.cancel();
    }
}
