package app.auth8;

import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.FunctionRef;
import app.callbacks3.RequestCallback;
import app.context.CombineOperation;
import app.coroutine.ResultHolder;
import app.data.Failure;
import app.data.Result;
import app.hash.StringUtils;
import app.registration.callback.RegistrationCallback;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.util5.MapValueExtractorsKt;

import request.Callback;
import util.EmptyError;
import util.UnknownError;
import session.Cancellable;
import kotlin.jvm.functions.Function1;

/**
 * Fetches the token of the paired EDO account (GET auth/current). At most one request is in
 * flight; a failed one is retried while the app is in the foreground. The callback gets the token,
 * or null when the server has none.
 */
public final class B2bTokenRequest implements Cancellable {
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    /** The gateway the results are handed to; the same one as runManager. */
    public final ProcessingGateway workContext;
    public final AutoCloseable processHandle;
    /** Set while a token is wanted; cleared when it has been delivered or on cancel. */
    public boolean active;
    public boolean paused;
    /** Set once a failure has been reported, so repeated failures are reported silently. */
    public boolean started;
    /** True while the app is in the foreground: only then are failed requests retried. */
    public boolean retryEnabled;
    public Callback callback;
    public AutoCloseable request;
    public AutoCloseable retryHandle;

    public B2bTokenRequest(AuthFlowPresenter errorManager, ProcessingGateway processManager, EmergencyRequestHandler requestManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.errorManager = errorManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        this.workContext = runManager;
        this.processHandle = processManager.ioExecutor.acquire(new FunctionRef(1, this, B2bTokenRequest.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 13));
    }

    @Override
    public final boolean isActive() {
        return this.request != null;
    }

    /** Sends the request unless one is in flight; a scheduled retry is dropped first. */
    public final void fetchToken() {
        if (this.request != null) {
            return;
        }
        this.active = true;
        release(this.retryHandle);
        this.retryHandle = null;
        ResultHolder holder = new ResultHolder();
        RequestControllerImpl controller = MapValueExtractorsKt.getChannelOf(this.requestManager).executor.getRequestController();
        // The token as the result's reader takes it (a String, NoContentError for none); a 2xx answer without a token
        // (UnknownError from mapApiResult) is the server having none.
        RegistrationCallback done = new RegistrationCallback(this, 28, holder);
        Function1 token = result -> done.h(result instanceof Result.Failure && ((Result.Failure) result).error == UnknownError.INSTANCE ? new Failure(EmptyError.INSTANCE) : result);
        AutoCloseable handle = controller.edoAccountRequests.dispatcher.execute(new ServiceRequest("GET", "auth/current", null), new RequestCallback(token, 4, new CombineOperation(15)));
        holder.value = handle;
        this.request = handle;
    }

    public final void updateProcessActivity(boolean active) {
        this.retryEnabled = active;
        if (active && this.active) {
            fetchToken();
        }
    }

    @Override
    public final void cancel() {
        this.active = false;
        this.paused = false;
        this.started = false;
        this.callback = null;
        release(this.request);
        this.request = null;
        release(this.retryHandle);
        this.retryHandle = null;
    }

    @Override
    public final void close() {
        cancel();
        release(this.processHandle);
    }

    private static void release(AutoCloseable handle) {
        if (handle != null) {
            StringUtils.closeResource(handle);
        }
    }
}
