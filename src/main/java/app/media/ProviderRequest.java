package app.media;

import app.hash.StringUtils;
import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;
import app.callbacks3.AccountServiceRequestsImpl;
import app.coroutine.ResultHolder;
import app.edo.flow.EdoStepFunction;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import request.Callback;

import session.Cancellable;

import util.ProviderRegistry;
import kotlin.jvm.functions.Function1;

/**
 * Fetches the server's state information (GET alert), the text shown to the user before the
 * flow goes on. At most one request is in flight. The answer reaches the callback on runManager
 * (EdoStepFunction case 5, then app.session5.ResultDispatcher tag 7): the text, or null when the
 * server has none or the request failed; a failure is also reported silently to errorReporter.
 */
public final class ProviderRequest implements Cancellable {
    public final AuthFlowPresenter errorReporter;
    public final ProviderRegistry provider;
    public final ProcessingGateway runManager;
    /** The request in flight; an answer to any other request is dropped. */
    public AutoCloseable activeRequest;

    public ProviderRequest(AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.errorReporter = errorManager;
        this.runManager = runManager;
        this.provider = providerManager.getResult();
    }

    /** Sends the request; one still in flight is dropped first, so only the newest answers. */
    public final void startRequest(Function1 callback) {
        cancel();
        ResultHolder holder = new ResultHolder();
        AccountServiceRequestsImpl requests = this.provider.getRequestController().accountServiceRequests;
        // The result dispatcher calls the callback as a Kotlin function.
        Callback onResult = callback::invoke;
        AutoCloseable request = requests.getAlert(new EdoStepFunction(this, holder, onResult, 5));
        holder.value = request;
        this.activeRequest = request;
    }

    /** The same as {@link #startRequest}. */
    public final void launch(Function1 callback) {
        startRequest(callback);
    }

    @Override
    public final boolean isActive() {
        return this.activeRequest != null;
    }

    @Override
    public final void cancel() {
        AutoCloseable request = this.activeRequest;
        this.activeRequest = null;
        release(request);
    }

    @Override
    public final void close() {
        cancel();
        release(this.provider);
    }

    private static void release(AutoCloseable handle) {
        if (handle != null) {
            StringUtils.closeResource(handle);
        }
    }
}
