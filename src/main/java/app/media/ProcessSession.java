package app.media;

import app.hash.StringUtils;
import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;
import app.cache.ResourceReleaseTask;
import app.callback2.ActionAdapter;
import app.checkout.SoundMode;
import app.coroutine.ResultHolder;
import app.data.Result;
import app.data.Subscription;
import app.data.SubscriptionManager;
import app.preview2.PreviewSource;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import app.state.Wrapper;
import app.support.SupportHelpers;
import app.util5.MiscUtils;
import app.util5.TaskUtils;
import app.util5.ViewDataUtils;

import kotlin.Unit;

import request.Callback;

import session.Cancellable;

import util.ProviderRegistry;
import kotlin.jvm.functions.Function1;

/**
 * Fetches the account's client information (GET on the account, AccountRequests.getAccount; the
 * answer is read by ResponseMapper kind 10). The owner sets running, its callback in request and
 * clears connected, then calls openSession() if stopped is set. stopped is true while the app is
 * in the foreground (ActionAdapter kind 28 keeps it): only then is a request sent, and a failed
 * one is retried after a pause (requestResource, ResourceReleaseTask kind 4). The callback gets
 * the ClientInfo once; the first failure of a run is reported aloud, later ones silently.
 */
public final class ProcessSession implements Cancellable {
    public final PreviewSource authorizationManager;
    public final AuthFlowPresenter errorManager;
    public final ProviderRegistry provider;
    public final ProcessingGateway runManager;
    public final Subscription subscription;
    public final AutoCloseable processHandle;
    /** Set while the client information is wanted; cleared when it was delivered or on cancel. */
    public boolean running;
    /** Set once a failure of this run has been reported, so repeated failures are silent. */
    public boolean connected;
    /** True while the app is in the foreground. */
    public boolean stopped;
    public Function1 request;
    public AutoCloseable pendingRequest;
    /** The scheduled retry. */
    public AutoCloseable requestResource;

    public ProcessSession(PreviewSource authorizationManager, AuthFlowPresenter errorManager, ProcessingGateway processManager, SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(authorizationManager, "authorizationManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        this.provider = providerManager.getResult();
        // Every change of the authorization hands the account's requisites to the provider.
        this.subscription = ((SubscriptionManager) authorizationManager.source).subscribe(() -> {
            updateRequisites();
            return Unit.INSTANCE;
        });
        this.processHandle = processManager.ioExecutor.acquire(new ActionAdapter(1, this, ProcessSession.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 28));
    }

    private void updateRequisites() {
        this.provider.update(MiscUtils.requisitesOf(this.authorizationManager.getAuthStatus()));
    }

    /** Sends the request unless one is in flight; a scheduled retry is dropped first. */
    public final void openSession() {
        if (this.pendingRequest != null) {
            return;
        }
        release(this.requestResource);
        this.requestResource = null;
        ResultHolder holder = new ResultHolder();
        // The answer arrives on the request's thread and is handled on runManager.
        Callback onResult = value -> TaskUtils.launch(this.runManager, () -> {
            onAccountFetched(holder, (Result) value);
            return Unit.INSTANCE;
        }, 3);
        AutoCloseable handle = this.provider.getRequestController().accountRequests.getAccount(onResult);
        holder.value = handle;
        this.pendingRequest = handle;
    }

    private void onAccountFetched(ResultHolder holder, Result result) {
        // An answer to a request that was cancelled or replaced is dropped.
        if (holder.value != this.pendingRequest) {
            return;
        }
        this.pendingRequest = null;
        if (result instanceof Result.Success) {
            Wrapper account = (Wrapper) ((Result.Success) result).value;
            this.running = false;
            this.connected = false;
            Function1 callback = this.request;
            this.request = null;
            if (callback != null) {
                callback.invoke(account.clientInfo);
            }
            return;
        }
        if (this.stopped) {
            ResultHolder timer = new ResultHolder();
            AutoCloseable retry = TaskUtils.repeatFlow(this.runManager, new ResourceReleaseTask(timer, 4, this));
            timer.value = retry;
            this.requestResource = retry;
        }
        SoundMode sound = SoundMode.SILENT;
        if (!this.connected) {
            this.connected = true;
            sound = SoundMode.DEFAULT;
        }
        ViewDataUtils.handleErrorWith(this.errorManager, SupportHelpers.exceptionOrNull(result), sound);
    }

    /** ActionAdapter kind 28 runs the body of this reference. */
    public final void updateProcessActivity(boolean foreground) {
        this.stopped = foreground;
        if (this.running) {
            if (foreground) {
                openSession();
            } else {
                release(this.requestResource);
                this.requestResource = null;
            }
        }
    }

    @Override
    public final boolean isActive() {
        return this.pendingRequest != null;
    }

    @Override
    public final void cancel() {
        this.running = false;
        this.connected = false;
        this.request = null;
        AutoCloseable pending = this.pendingRequest;
        this.pendingRequest = null;
        release(pending);
        AutoCloseable retry = this.requestResource;
        this.requestResource = null;
        release(retry);
    }

    @Override
    public final void close() {
        cancel();
        release(this.provider);
        release(this.subscription);
        release(this.processHandle);
    }

    private static void release(AutoCloseable handle) {
        if (handle != null) {
            StringUtils.closeResource(handle);
        }
    }
}
