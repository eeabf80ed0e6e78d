/*
 * Fetches the authentication scenario with a GET to the identification or password-recovery
 * scenario endpoint, chosen by the access scenario given at construction. reportProgress sends the
 * request through the registry's request controller, passes the response to an EdoStepFunction
 * that wraps the caller's AuthResultHandler, and keeps the returned handle in request. isActive is
 * true while a handle is held, and cancel releases and clears it. close cancels first, then
 * releases the provider registry and then the preview-source subscription made in the constructor.
 */
package app.identification2;

import A2.o_2;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import android.app.AccessScenario;
import app.preview2.PreviewSource;
import util.ProviderRegistry;
import app.data.Subscription;
import app.data.SubscriptionManager;
import app.callbacks3.AuthenticationRequestsImpl;
import app.auth.flow.AuthFlowPresenter;
import app.auth6.AuthResultHandler;
import app.edo.flow.EdoStepFunction;
import app.velrilor.TaskRunner;
import app.crypto4.ResponseHandler;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import auth.state4.ProgressCallback;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ScenarioFetcher implements ProgressCallback {
    public final ProviderRegistry api;
    /**
     * Ordinal 0 selects identification and 1 password recovery; any other ordinal is rejected when
     * a request is built.
     */
    public final AccessScenario authenticationPurpose;
    public final PreviewSource authorizationManager;
    public final AuthFlowPresenter errorManager;
    /**
     * Handle of the request in flight; isActive reports whether it is set.
     */
    public AutoCloseable request;
    public final ProcessingGateway runManager;
    public final Subscription subscription;

    /**
     * Null arguments fail with the quoted names, e.g. providerManager for sessionResources.
     */
    public ScenarioFetcher(AccessScenario accessScenario, PreviewSource previewSource, AuthFlowPresenter authFlowPresenter, SessionResources sessionResources, ProcessingGateway processingGateway) {
        Intrinsics.checkNotNullParameter(accessScenario, "authenticationPurpose");
        Intrinsics.checkNotNullParameter(previewSource, "authorizationManager");
        Intrinsics.checkNotNullParameter(authFlowPresenter, "errorManager");
        Intrinsics.checkNotNullParameter(sessionResources, "providerManager");
        Intrinsics.checkNotNullParameter(processingGateway, "runManager");
        this.authenticationPurpose = accessScenario;
        this.authorizationManager = previewSource;
        this.errorManager = authFlowPresenter;
        this.runManager = processingGateway;
        this.api = sessionResources.getResult();
        TaskRunner listener = new TaskRunner(28, this);
        // The preview source's source must be a SubscriptionManager, otherwise this cast throws
        // ClassCastException.
        this.subscription = ((SubscriptionManager) previewSource.source).subscribe(listener);
    }

    @Override
    public final void reportProgress(AuthResultHandler callback) {
        // Passed to the step function before execute and filled afterwards, so the callback can
        // reach its own request.
        t_2 requestHolder = new t_2();
        RequestControllerImpl controller = this.api.getRequestController();
        EdoStepFunction resultHandler = new EdoStepFunction(this, requestHolder, callback, 12);
        AccessScenario authenticationPurpose = this.authenticationPurpose;
        // getClass() serves only to throw NullPointerException on a null controller or
        // authenticationRequests.
        controller.getClass();
        Intrinsics.checkNotNullParameter(authenticationPurpose, "authenticationPurpose");
        AuthenticationRequestsImpl authenticationRequests = controller.authenticationRequests;
        authenticationRequests.getClass();
        Intrinsics.checkNotNullParameter(authenticationPurpose, "authenticationPurpose");

        // The endpoint depends on the authentication purpose
        String endpoint;
        // Example: ordinal 0 gives GET identification/scenario. An ordinal outside 0 and 1 throws
        // o_2, and no request is sent.
        switch (authenticationPurpose.ordinal()) {
            case 0:
                endpoint = "identification/scenario";
                break;
            case 1:
                endpoint = "password-recovery/scenario";
                break;
            default:
                throw new o_2();
        }

        ServiceRequest serviceRequest = new ServiceRequest("GET", endpoint, null);
        ResponseHandler responseHandler = new ResponseHandler(20, resultHandler);

        // Execute request
        AutoCloseable request = authenticationRequests.dispatcher.execute(serviceRequest, responseHandler);
        requestHolder.j = request;
        // A null handle throws UninitializedPropertyAccessException naming request, so
        // this.request is never set to null here.
        if (request == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
        // Setting the handle makes isActive true until cancel clears it.
        this.request = request;
    }

    @Override
    public final void cancel() {
        try {
            AutoCloseable request = this.request;
            if (request != null) {
                // Releases the request according to its type
                if (request instanceof AutoCloseable) {
                    request.close();
                } else if (request instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) request;
                    // The common pool is left running. A dedicated executor is shut down and
                    // awaited in one-day steps; the first interrupt escalates to shutdownNow, and
                    // the interrupt flag is restored once it has terminated.
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            int interrupted = 0;
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (interrupted == 0) {
                                        service.shutdownNow();
                                        interrupted = 1;
                                    }
                                }
                            }
                            if (interrupted != 0) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (request instanceof TypedArray) {
                    ((TypedArray) request).recycle();
                } else if (request instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) request).release();
                } else {
                    if (!(request instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) request).release();
                }
            }
            // Cleared only after the release succeeds; a failing close keeps the handle and leaves
            // through rethrow.
            this.request = null;
        } catch (Throwable throwable) {
            // Lets checked exceptions from close escape, even though cancel declares none.
            throw rethrow(throwable);
        }
    }

    @Override
    public final void close() throws Exception {
        // The request is released first, then the registry, then the subscription; an exception at
        // any step skips the rest.
        cancel();
        AutoCloseable api = this.api;
        boolean closeable = api instanceof AutoCloseable;
        // Interrupt flag for the subscription branch below; the registry branch keeps its own.
        int interrupted = 0;
        if (closeable) {
            api.close();
        } else if (api instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) api;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    int apiInterrupted = 0;
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (apiInterrupted == 0) {
                                service.shutdownNow();
                                apiInterrupted = 1;
                            }
                        }
                    }
                    if (apiInterrupted != 0) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (api instanceof TypedArray) {
            ((TypedArray) api).recycle();
        } else if (api instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) api).release();
        } else {
            if (!(api instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }
            ((MediaDrm) api).release();
        }
        Subscription subscription = this.subscription;
        if (subscription instanceof AutoCloseable) {
            subscription.close();
        } else {
            // The subscription must be an AutoCloseable or an ExecutorService; other types throw
            // IllegalArgumentException.
            if (!((Object) subscription instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            ExecutorService service = (ExecutorService) (Object) subscription;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (interrupted == 0) {
                                service.shutdownNow();
                                interrupted = 1;
                            }
                        }
                    }
                    if (interrupted != 0) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    @Override
    public final boolean isActive() {
        return this.request != null;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erased cast: the Throwable is rethrown as it is, and the RuntimeException return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
