/*
 * Runs a secret-key request tied to a ProcessActivityState channel and undoes it on cancel. The
 * constructor builds a CertificateSession from the given gateways, gets the channel from
 * providerManager.resultSource, subscribes an ActionDispatcher to the preview source, and
 * registers updateProcessActivity with the IO executor. When that callback reports true while
 * active is set, requestSecretKey sends a GET for secret-key and keeps its handle in
 * pendingRequest. cancel closes the pending handles, resets request state and cancels the transfer
 * session. close cancels first and then closes the four resources made in the constructor.
 */
package app.auth;

import app.coroutine.ResultHolder;

import app.actions.ActionDispatcher;
import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.FunctionRef;
import app.certificate3.CertificateSession;
import app.certificate3.ResumableCallback;
import app.data.Subscription;
import app.data.SubscriptionManager;
import app.preview2.PreviewSource;
import app.registration.callback.RegistrationCallback;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.room.ResponseMapper;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import app.callbacks3.AccountCertificateRequests;
import session.Cancellable;
import util.ProcessActivityState;

public final class DownloadJob implements Cancellable {
    public final PreviewSource authorizationManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    /**
     * Built in the constructor; cancel cancels it and close closes it.
     */
    public final CertificateSession transferManager;
    public final ProcessActivityState processActivity;
    public final Subscription subscription;
    public final AutoCloseable processHandle;

    public RegistrationCallback listener;
    public boolean started;
    /**
     * Set only by updateProcessActivity; none of the shown methods read it.
     */
    public boolean inForeground;
    /**
     * Gates cancel and the foreground request: cancel does nothing while it is false, and a
     * foreground callback sends a request only while it is true.
     */
    public boolean active;

    /**
     * Handle of the secret-key request in flight; while it is non-null, requestSecretKey returns
     * without sending another request.
     */
    public AutoCloseable pendingRequest;

    /**
     * Closed and cleared both before a new request is sent and on cancel.
     */
    public AutoCloseable pendingSecretKey;

    public DownloadJob(
            PreviewSource previewSource,
            AuthFlowPresenter authFlowPresenter,
            ProcessingGateway processManager,
            SessionResources providerManager,
            ProcessingGateway runManager) {
        this.authorizationManager = previewSource;
        this.errorManager = authFlowPresenter;
        this.runManager = runManager;
        this.transferManager = new CertificateSession(authFlowPresenter, processManager, runManager, providerManager);
        this.processActivity =
                (ProcessActivityState) providerManager.resultSource.h(providerManager.ioExecutor);
        this.subscription =
                ((SubscriptionManager) previewSource.source).subscribe(new ActionDispatcher(3, this));
        // The FunctionRef makes updateProcessActivity(boolean) the callback for the IO executor;
        // the handle it returns is closed in close().
        this.processHandle =
                processManager.ioExecutor.acquire(
                        new FunctionRef(
                                1,
                                this,
                                DownloadJob.class,
                                "updateProcessActivity",
                                "updateProcessActivity(Z)V",
                                0,
                                4));
    }

    @Override
    public final boolean isActive() {
        // Always throws a NullPointerException.
        throw null;
    }

    @Override
    public final void cancel() {
        try {
            // An inactive job returns at once, so a second cancel, or the cancel inside close(),
            // does no work.
            if (!this.active) {
                return;
            }
            this.active = false;
            AutoCloseable obj = this.pendingRequest;
            if (obj != null) {
                obj.close();
            }
            this.pendingRequest = null;
            AutoCloseable obj2 = this.pendingSecretKey;
            if (obj2 != null) {
                obj2.close();
            }
            this.pendingSecretKey = null;
            ProcessActivityState processActivityState = this.processActivity;
            // Clears the channel's request before its listener is reset below.
            processActivityState.setRequest(null);
            this.listener = null;
            this.started = false;
            this.transferManager.cancel();
            // Posted last, after the transfer session is cancelled: the channel's listener goes
            // back to its initial one, which handles no emergency state (ResponseMapper kind 1).
            processActivityState.update(new ResponseMapper(1));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void requestSecretKey() {
        try {
            if (this.pendingRequest != null) {
                return;
            }
            AutoCloseable obj = this.pendingSecretKey;
            if (obj != null) {
                obj.close();
            }
            this.pendingSecretKey = null;
            // One holder is shared by both ResultHandlers; its value is set to the request handle
            // only after execute returns.
            ResultHolder resultHolder = new ResultHolder();
            // Kind 0 handler is posted to the channel before the request is sent; the kind 1
            // handler receives the response through the ResumableCallback.
            this.processActivity.update(new ResultHandler(0, this, resultHolder));
            RequestControllerImpl reqController = this.processActivity.getRequestController();
            ResultHandler resultHandler = new ResultHandler(1, this, resultHolder);
            AccountCertificateRequests accountCertificateRequests =
                    reqController.accountCertificateRequests;
            AutoCloseable execute =
                    accountCertificateRequests.dispatcher.execute(
                            new ServiceRequest("GET", "secret-key", null),
                            new ResumableCallback(
                                    new ResponseMapper(4), 26, resultHandler));
            resultHolder.value = execute;
            // Kept so that cancel can close it and later calls return early until it is cleared.
            this.pendingRequest = execute;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void close() throws Exception {
        // Cancel runs first, so pending handles are closed while the channel and transfer session
        // are still open.
        cancel();
        this.processHandle.close();
        this.subscription.close();
        this.processActivity.close();
        this.transferManager.close();
    }

    // Rethrows checked exceptions from close() without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        this.inForeground = active;
        // The flag is stored even when the job is inactive; a true value sends the request only if
        // active is also set.
        if (active && this.active) {
            requestSecretKey();
        }
    }
}
