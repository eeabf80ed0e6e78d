package app.media;

import app.hash.StringUtils;
import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;
import app.data.Subscription;
import app.data.SubscriptionManager;
import app.preview2.PreviewSource;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import app.util5.MiscUtils;

import kotlin.Unit;

import session.Cancellable;

import util.ProviderRegistry;

/**
 * The channel through which the app registers its push-notification token with the server
 * (POST notification-token, sent by AuthorizationHandler's LambdaHandler case 0). apiService
 * follows the account's credentials from the authorization holder; resource is the request in
 * flight, which cancel() stops. The answer reaches the caller on runManager (EdoStepFunction case
 * 6, then app.session5.ResultDispatcher tag 8) as whether it succeeded; a failure is also
 * reported silently to the error presenter.
 */
public final class AuthorizationSession implements Cancellable {
    public final PreviewSource authorizationManager;
    public final AuthFlowPresenter errorManager;
    public final ProviderRegistry apiService;
    public final ProcessingGateway runManager;
    public final Subscription subscription;
    public AutoCloseable resource;

    public AuthorizationSession(PreviewSource authorizationManager, AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(authorizationManager, "authorizationManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(providerManager, "providerManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        this.apiService = providerManager.getResult();
        // Every change of the authorization hands the account's requisites to the channel.
        this.subscription = ((SubscriptionManager) authorizationManager.source).subscribe(() -> {
            updateRequisites();
            return Unit.INSTANCE;
        });
    }

    private void updateRequisites() {
        this.apiService.update(MiscUtils.requisitesOf(this.authorizationManager.getAuthStatus()));
    }

    /** The request in flight, under the name the result dispatcher reads. */
    public final AutoCloseable getActiveRequest() {
        return this.resource;
    }

    public final void setActiveRequest(AutoCloseable request) {
        this.resource = request;
    }

    /** The error presenter, under the name the result dispatcher reads. */
    public final AuthFlowPresenter getErrorReporter() {
        return this.errorManager;
    }

    @Override
    public final boolean isActive() {
        return this.resource != null;
    }

    @Override
    public final void cancel() {
        AutoCloseable request = this.resource;
        this.resource = null;
        release(request);
    }

    @Override
    public final void close() {
        cancel();
        release(this.apiService);
        release(this.subscription);
    }

    private static void release(AutoCloseable handle) {
        if (handle != null) {
            StringUtils.closeResource(handle);
        }
    }
}
