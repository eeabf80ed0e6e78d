package auth.esia;

import A2.o_2;

import app.data.Subscription;
import app.data.SubscriptionManager;

import util.ProviderRegistry;

import app.session2.SessionStartListener;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.identification2.TaskDispatcher;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.crypto4.ResponseHandler;

import android.app.AccessScenario;

import app.preview2.PreviewSource;

import app.auth.flow.AuthFlowPresenter;

import auth.flow.StepCallback;

import app.edo.flow.EdoStepFunction;

import app.callbacks3.AuthenticationRequestsImpl;

import app.hash.StringUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * Sends the ESIA code for the chosen purpose. The running request is kept in pending until it is
 * cancelled or the flow is closed.
 */
public final class EsiaAuthFlow implements SessionStartListener {
    public AutoCloseable pending;
    public final AccessScenario purpose;
    public final PreviewSource authorizationManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    public final ProviderRegistry providers;
    public final Subscription subscription;

    public EsiaAuthFlow(AccessScenario accessScenario, PreviewSource previewSource, AuthFlowPresenter authFlowPresenter, SessionResources sessionResources, ProcessingGateway processingGateway) {
        // All arguments are checked before any field is assigned.
        Intrinsics.checkNotNullParameter(accessScenario, "authenticationPurpose");
        Intrinsics.checkNotNullParameter(previewSource, "authorizationManager");
        Intrinsics.checkNotNullParameter(authFlowPresenter, "errorManager");
        Intrinsics.checkNotNullParameter(sessionResources, "providerManager");
        Intrinsics.checkNotNullParameter(processingGateway, "runManager");

        this.purpose = accessScenario;
        this.authorizationManager = previewSource;
        this.errorManager = authFlowPresenter;
        this.runManager = processingGateway;
        // The providers are taken once here and released in close(), so this flow owns them.
        this.providers = sessionResources.getResult();

        TaskDispatcher dispatcher = new TaskDispatcher(2, this);
        // The subscription is made during construction and released only in close(), so every
        // instance must be closed.
        this.subscription = ((SubscriptionManager) previewSource.source).subscribe(dispatcher);
    }

    @Override
    public final void onSessionStart(String str, StepCallback stepCallback) {
        t_2 requestRef = new t_2();
        RequestControllerImpl controller = this.providers.getRequestController();
        EdoStepFunction stepFunction = new EdoStepFunction(this, requestRef, stepCallback, 15);
        AccessScenario authenticationPurpose = this.purpose;
        Intrinsics.checkNotNullParameter(authenticationPurpose, "authenticationPurpose");
        AuthenticationRequestsImpl requests = controller.authenticationRequests;
        Intrinsics.checkNotNullParameter(authenticationPurpose, "authenticationPurpose");
        // Ordinal 0 selects identification and ordinal 1 selects password recovery; any other
        // purpose throws. Reordering AccessScenario constants changes the path sent.
        String path = switch (authenticationPurpose.ordinal()) {
            case 0 -> "identification/identification-ebs/esia";
            case 1 -> "password-recovery/identification-ebs/esia";
            default -> throw new o_2();
        };

        Map params = StringUtils.mapOf("code", str);
        // PUT whose only parameter is the code under the key "code".
        ServiceRequest request = new ServiceRequest("PUT", path, params);

        ResponseHandler bodyProcessor = new ResponseHandler(16, stepFunction);
        AutoCloseable closeable = requests.dispatcher.execute(request, bodyProcessor);
        // The step function was built with requestRef before the request existed. Storing the
        // request here lets the step function reach it.
        requestRef.j = closeable;
        // A null request never reaches pending.
        if (closeable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
        // Only the latest request is kept; an earlier one is not closed by this call.
        this.pending = closeable;
    }

    @Override
    public final void cancel() {
        // Releases the pending request and clears it, so isActive becomes false. With nothing
        // pending it only clears.
        try {
            AutoCloseable resource = this.pending;
            if (resource != null) {
                // Releases the resource in the way its type requires.
                if (resource instanceof AutoCloseable) {
                    resource.close();
                } else if (resource instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) resource;
                    // The common pool is never shut down.
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    // Waits in day-long steps until termination. The first
                                    // interrupt forces shutdownNow, and the interrupt flag is
                                    // restored afterwards.
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        service.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (resource instanceof TypedArray) {
                    ((TypedArray) resource).recycle();
                } else if (resource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) resource).release();
                } else {
                    if (!(resource instanceof MediaDrm)) {
                        // Any other resource type is rejected.
                        throw new IllegalArgumentException();
                    }

                    ((MediaDrm) resource).release();
                }
            }

            // Cleared only after release succeeds; a failing release leaves pending set.
            this.pending = null;
        } catch (Throwable thrown) {
            // Checked exceptions from release are rethrown unchanged, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean isActive() {
        return this.pending != null;
    }

    @Override
    public final void close() throws Exception {
        // Order is the pending request, then providers, then the subscription. A throw from an
        // earlier step skips the later ones.
        this.cancel();
        AutoCloseable resource = this.providers;
        if (resource instanceof AutoCloseable) {
            resource.close();
        } else if (resource instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) resource;
            // The common pool is never shut down.
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (resource instanceof TypedArray) {
            ((TypedArray) resource).recycle();
        } else if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) resource).release();
        } else {
            if (!(resource instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }

            ((MediaDrm) resource).release();
        }
        // The subscription made in the constructor is released last.
        Subscription subscription = this.subscription;
        if (subscription instanceof AutoCloseable) {
            subscription.close();
        } else if ((Object) subscription instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) (Object) subscription;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            // A subscription of any other type is rejected.
            throw new IllegalArgumentException();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns. The return type only lets callers write throw, so the compiler sees the
        // path end.
        throw (T) thrown;
    }
}
