/*
 * Requests the ESIA identification step of an authentication flow and owns what that step opens.
 * The constructor reads the provider registry from the session resources and registers a
 * TaskDispatcher(3, this) with the preview source's SubscriptionManager. onSessionEnd sends a
 * bodiless GET whose path depends on the authentication purpose. The response goes through a
 * ResponseHandler to an EdoStepFunction, and the returned handle is kept in request. cancel closes
 * and clears that handle, while close cancels and then releases the provider and then the
 * subscription.
 */
package auth.esia;

import app.auth.flow.AuthFlowPresenter;
import app.callbacks3.AuthenticationRequestsImpl;
import app.crypto4.ResponseHandler;
import app.data.Subscription;
import app.data.SubscriptionManager;
import app.edo.flow.EdoStepFunction;
import app.identification2.TaskDispatcher;
import app.preview2.PreviewSource;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.session2.SessionEndListener;
import auth.flow.StepCallback;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import android.app.AccessScenario;
import util.ProviderRegistry;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Ref;

public final class EsiaIdentificationRequest implements SessionEndListener {
    public final AccessScenario authenticationPurpose;
    public final PreviewSource authorizationManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    public final ProviderRegistry provider;
    public final Subscription subscription;
    /**
     * Non-null only while a dispatched request has not been cancelled successfully. isActive is
     * derived solely from it.
     */
    public AutoCloseable request;

    /**
     * Subscribing in the constructor means the dispatcher is registered from construction until
     * close. A source that is not a SubscriptionManager makes the cast throw ClassCastException.
     */
    public EsiaIdentificationRequest(AccessScenario authenticationPurpose, PreviewSource authorizationManager,
                                     AuthFlowPresenter errorManager, SessionResources providerManager,
                                     ProcessingGateway runManager) {
        this.authenticationPurpose = authenticationPurpose;
        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        this.provider = providerManager.getResult();
        this.subscription = ((SubscriptionManager) authorizationManager.source).subscribe(new TaskDispatcher(3, this));
    }

    @Override
    public final void close() throws Exception {
        // The pending request is closed first, while the provider and subscription it depends on
        // are still open.
        cancel();
        AutoCloseable autoCloseable = this.provider;
        // A non-null provider always matches here because the field's type is AutoCloseable. Only
        // a null provider reaches the final else and throws IllegalArgumentException.
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
        } else if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            // The common pool is left running because it is shared. Other executors are shut down
            // and then awaited.
            if (executorService != ForkJoinPool.commonPool()) {
                if (!executorService.isTerminated()) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    // Loops on one-day waits until termination. The first InterruptedException
                    // escalates to shutdownNow and later ones are ignored, so the method does not
                    // return early.
                    while (!executorService.isTerminated()) {
                        try {
                            executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    // Re-asserts the interrupt that was consumed while waiting.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
        } else if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
        } else if (autoCloseable instanceof MediaDrm) {
            ((MediaDrm) autoCloseable).release();
        } else {
            throw new IllegalArgumentException();
        }
        // Skipped if closing the provider threw, in which case the subscription stays open.
        Subscription subscription = this.subscription;
        // Any non-null subscription is closed here and the method returns. Null falls through to
        // the IllegalArgumentException at the end.
        if (subscription instanceof AutoCloseable) {
            subscription.close();
            return;
        }
        if ((Object) subscription instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) (Object) subscription;
            if (executorService != ForkJoinPool.commonPool()) {
                if (executorService.isTerminated()) {
                    return;
                }
                executorService.shutdown();
                boolean interrupted = false;
                while (!executorService.isTerminated()) {
                    try {
                        executorService.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!interrupted) {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (!interrupted) {
                    return;
                }
                Thread.currentThread().interrupt();
                return;
            }
            return;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final void cancel() {
        // rethrow lets checked exceptions from close propagate unchanged through this method,
        // which declares none.
        try {
            AutoCloseable autoCloseable = this.request;
            // When nothing is pending, only the null assignment runs.
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    if (executorService != ForkJoinPool.commonPool()) {
                        if (!executorService.isTerminated()) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!executorService.isTerminated()) {
                                try {
                                    executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        executorService.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (autoCloseable instanceof TypedArray) {
                    ((TypedArray) autoCloseable).recycle();
                } else if (autoCloseable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoCloseable).release();
                } else if (autoCloseable instanceof MediaDrm) {
                    ((MediaDrm) autoCloseable).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Reached only if closing succeeded, so a failing close leaves the old handle in place
            // and isActive true.
            this.request = null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final boolean isActive() {
        return this.request != null;
    }

    @Override
    public final void onSessionEnd(StepCallback defaultStepCallback) {
        // The step function gets this holder before the handle exists. It is filled right after
        // dispatch returns.
        Ref.ObjectRef requestRef = new Ref.ObjectRef();
        RequestControllerImpl requestController = this.provider.getRequestController();
        EdoStepFunction stepFunction = new EdoStepFunction(this, requestRef, defaultStepCallback, 16);
        AuthenticationRequestsImpl authenticationRequests = requestController.authenticationRequests;
        // Identification and password recovery use different endpoints.
        int ordinal = this.authenticationPurpose.ordinal();
        String path;
        // Ordinal 0 maps to the identification path and 1 to the password-recovery path. Any other
        // purpose throws NoWhenBranchMatchedException and nothing is dispatched.
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            path = "password-recovery/identification-ebs/esia";
        } else {
            path = "identification/identification-ebs/esia";
        }
        // GET with a null body, so no parameters are sent apart from the path.
        ServiceRequest serviceRequest = new ServiceRequest("GET", path, null);
        ResponseHandler responseHandler = new ResponseHandler(21, stepFunction);
        // The returned handle goes both into the holder seen by the step function and into
        // request. Any earlier handle in request is replaced without being closed.
        AutoCloseable closeable = authenticationRequests.dispatcher.execute(serviceRequest, responseHandler);
        requestRef.element = closeable;
        this.request = closeable;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure turns this into a plain throw of the original throwable. The return type
        // exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
