package app.media;

import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;
import app.callbacks3.AccountCertificateRequests;
import app.callbacks3.RequestCallback;
import app.checkout.CheckoutSession;
import app.coroutine.ResultHolder;
import app.edo.flow.EdoStepFunction;
import app.request2.ServiceRequest;
import app.room.ResponseMapper;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.util5.MapValueExtractorsKt;

import request.Action;

import session.Cancellable;
import kotlin.jvm.functions.Function0;

/**
 * Asks the server which certificate services the account may use (GET services: FNS, organisation,
 * qualified and state-employee issuing, TLS reissuing; ResponseMapper kind 7 reads the answer into
 * a CertificateIssuingState). The answer is written into settingsStore, the session's persistence,
 * and then the callback runs (EdoStepFunction case 4, then app.session5.ResultDispatcher tag 6);
 * a failure leaves the stored values as they are and is reported silently.
 */
public final class CertificateAvailabilityRequest implements Cancellable {
    public final AuthFlowPresenter errorReporter;
    public final CheckoutSession settingsStore;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    /** The request in flight; an answer to any other request is dropped. */
    public AutoCloseable activeRequest;

    public CertificateAvailabilityRequest(AuthFlowPresenter errorManager, CheckoutSession persistenceManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(persistenceManager, "persistenceManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.errorReporter = errorManager;
        this.settingsStore = persistenceManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
    }

    /** Sends the request; one still in flight is dropped first, so only the newest answers. */
    public final void requestCertificateAvailability(Function0 callback) {
        cancel();
        ResultHolder holder = new ResultHolder();
        AccountCertificateRequests requests = MapValueExtractorsKt.getChannelOf(this.requestManager).executor.getRequestController().accountCertificateRequests;
        // The result dispatcher calls the callback as a Kotlin function.
        Action onDone = callback::invoke;
        EdoStepFunction onResult = new EdoStepFunction(this, holder, onDone, 4);
        ServiceRequest request = new ServiceRequest("GET", "services", null);
        AutoCloseable handle = requests.dispatcher.execute(request, new RequestCallback(onResult, 1, new ResponseMapper(7)));
        holder.value = handle;
        this.activeRequest = handle;
    }

    /** The same as {@link #requestCertificateAvailability}. */
    public final void start(Function0 callback) {
        requestCertificateAvailability(callback);
    }

    @Override
    public final boolean isActive() {
        return this.activeRequest != null;
    }

    @Override
    public final void cancel() {
        AutoCloseable handle = this.activeRequest;
        this.activeRequest = null;
        if (handle == null) {
            return;
        }
        try {
            handle.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void close() {
        cancel();
    }
}
