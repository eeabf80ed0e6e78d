/*
 * Runs one password-recovery request and the resources around it. startRecovery sends a PUT to
 * password-recovery/complete-recovery through the request controller that processor supplies,
 * keeps the returned handle in requestHandle, and shares it with two ResultHandlers through one
 * ResultHolder. The constructor builds the CertificateSession and the processor, subscribes a
 * BackgroundTask to the source of authorizationManager, and registers updateProcessActivity on the
 * io executor of processManager. updateProcessActivity records the activity flag and calls
 * startRecovery again while running is set. cancel clears state and releases the request handles,
 * and close runs cancel before releasing the subscriptions, processor and stateManager.
 */
package auth.recovery;

import app.data.Subscription;
import app.data.SubscriptionManager;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.DispatchingLambda;

import app.callbacks3.CallbackDispatcher;

import app.preview2.PreviewSource;
import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.PasswordRestoreHandler;
import app.certificate3.CertificateSession;
import app.coroutine.ResultHolder;
import app.callbacks3.PasswordRecoveryRequestsImpl;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.file.upload.TaskHandler;
import util.ProcessActivityState;
import session.Cancellable;

public final class PasswordRecoveryJob implements Cancellable {
    public final PreviewSource authorizationManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    public final CertificateSession stateManager;
    public final ProcessActivityState processor;
    /**
     * Handle returned by the dispatcher for the request in flight. While it is non-null,
     * startRecovery returns at once. cancel closes it and sets it back to null.
     */
    public AutoCloseable requestHandle;
    /**
     * Second handle. It is closed and cleared both at the start of startRecovery and in cancel.
     */
    public AutoCloseable processHandle;
    /**
     * Cleared to null by cancel.
     */
    public PasswordRestoreHandler result;
    /**
     * Set back to false by cancel.
     */
    public boolean cancelRequested;
    /**
     * Holds the last value passed to updateProcessActivity.
     */
    public boolean inForeground;
    /**
     * When this is true, a true call to updateProcessActivity calls startRecovery. cancel sets it
     * to false.
     */
    public boolean running;
    /**
     * Result of subscribing the BackgroundTask in the constructor. close releases it.
     */
    public final Subscription subscription;
    /**
     * Handle acquired in the constructor for the updateProcessActivity callback. close releases
     * it.
     */
    public final AutoCloseable updateSubscription;

    public PasswordRecoveryJob(PreviewSource authorizationManager, AuthFlowPresenter errorManager, ProcessingGateway processManager, SessionResources providerManager, ProcessingGateway runManager) {
        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        // The presenter, both gateways and the resources are passed to this session. cancel and
        // close forward to it.
        this.stateManager = new CertificateSession(errorManager, processManager, runManager, providerManager);
        // The value returned from resultSource is cast, so the constructor throws
        // ClassCastException if it is not a ProcessActivityState.
        this.processor = (ProcessActivityState) providerManager.resultSource.h(providerManager.ioExecutor);
        // The cast means authorizationManager.source must be a SubscriptionManager, or
        // construction fails before anything is registered.
        this.subscription = ((SubscriptionManager) authorizationManager.source).subscribe(new BackgroundTask(1, this));
        // The descriptor (Z)V binds the callback to updateProcessActivity(boolean), which returns
        // void.
        this.updateSubscription = processManager.ioExecutor.acquire(new DispatchingLambda(1, this, PasswordRecoveryJob.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 21));
    }

    /**
     * Flags and the processor value are cleared first. Both handles are then closed and nulled,
     * stateManager is cancelled, and a TaskHandler is pushed to the processor last.
     */
    @Override
    public void cancel() {
        // Any Throwable, including checked exceptions from close(), leaves through rethrow
        // unchanged.
        try {
            this.cancelRequested = false;
            this.processor.setValue(null);
            this.result = null;
            this.running = false;
            AutoCloseable autoCloseable = this.requestHandle;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    // For an executor, the shared common pool is skipped, and so is a pool that
                    // has already terminated.
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        // Waits in one-day slices until the pool terminates. The first interrupt
                        // switches to shutdownNow, and later interrupts are only absorbed.
                        while (true) {
                            try {
                                if (executorService.awaitTermination(1L, TimeUnit.DAYS)) {
                                    break;
                                }
                            } catch (InterruptedException unused) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        // Restores the interrupt status that was swallowed while waiting, so the
                        // caller can still see it.
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (autoCloseable instanceof TypedArray) {
                    ((TypedArray) autoCloseable).recycle();
                } else if (autoCloseable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoCloseable).release();
                } else {
                    if (!(autoCloseable instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) autoCloseable).release();
                }
            }
            // Nulling the handle after release lets a later startRecovery send a new request. It
            // also stops a second cancel from closing the same handle twice.
            this.requestHandle = null;
            AutoCloseable autoCloseable2 = this.processHandle;
            if (autoCloseable2 != null) {
                if (autoCloseable2 instanceof AutoCloseable) {
                    autoCloseable2.close();
                } else if (autoCloseable2 instanceof ExecutorService) {
                    ExecutorService executorService2 = (ExecutorService) autoCloseable2;
                    if (executorService2 != ForkJoinPool.commonPool() && !executorService2.isTerminated()) {
                        executorService2.shutdown();
                        boolean interrupted2 = false;
                        while (true) {
                            try {
                                if (executorService2.awaitTermination(1L, TimeUnit.DAYS)) {
                                    break;
                                }
                            } catch (InterruptedException unused2) {
                                if (!interrupted2) {
                                    executorService2.shutdownNow();
                                    interrupted2 = true;
                                }
                            }
                        }
                        if (interrupted2) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (autoCloseable2 instanceof TypedArray) {
                    ((TypedArray) autoCloseable2).recycle();
                } else if (autoCloseable2 instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoCloseable2).release();
                } else {
                    if (!(autoCloseable2 instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) autoCloseable2).release();
                }
            }
            this.processHandle = null;
            // The session is cancelled only after both request handles are released.
            this.stateManager.cancel();
            // Runs after processor.setValue(null) above, so the handler is pushed onto a cleared
            // value.
            this.processor.update(new TaskHandler(14));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * cancel runs first because it still uses processor and stateManager, and both are closed
     * further down. The order is subscription, updateSubscription, processor, then stateManager.
     */
    @Override
    public void close() {
        try {
            cancel();
            Subscription subscription = this.subscription;
            // Only an AutoCloseable or an ExecutorService subscription is accepted.
            if (subscription instanceof AutoCloseable) {
                subscription.close();
            } else if ((Object) subscription instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) (Object) subscription;
                if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    while (true) {
                        try {
                            if (executorService.awaitTermination(1L, TimeUnit.DAYS)) {
                                break;
                            }
                        } catch (InterruptedException unused) {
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
            } else {
                // Any other subscription type throws here, so updateSubscription, processor and
                // stateManager are left unreleased.
                throw new IllegalArgumentException();
            }
            // Releases the registration that routes calls to updateProcessActivity.
            AutoCloseable autoCloseable = this.updateSubscription;
            if (autoCloseable instanceof AutoCloseable) {
                autoCloseable.close();
            } else if (autoCloseable instanceof ExecutorService) {
                ExecutorService executorService2 = (ExecutorService) autoCloseable;
                if (executorService2 != ForkJoinPool.commonPool() && !executorService2.isTerminated()) {
                    executorService2.shutdown();
                    boolean interrupted2 = false;
                    while (true) {
                        try {
                            if (executorService2.awaitTermination(1L, TimeUnit.DAYS)) {
                                break;
                            }
                        } catch (InterruptedException unused2) {
                            if (!interrupted2) {
                                executorService2.shutdownNow();
                                interrupted2 = true;
                            }
                        }
                    }
                    if (interrupted2) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else if (autoCloseable instanceof TypedArray) {
                ((TypedArray) autoCloseable).recycle();
            } else if (autoCloseable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) autoCloseable).release();
            } else {
                if (!(autoCloseable instanceof MediaDrm)) {
                    throw new IllegalArgumentException();
                }
                ((MediaDrm) autoCloseable).release();
            }
            // The processor is closed only now, after cancel has used it.
            AutoCloseable autoCloseable2 = this.processor;
            if (autoCloseable2 instanceof AutoCloseable) {
                autoCloseable2.close();
            } else if (autoCloseable2 instanceof ExecutorService) {
                ExecutorService executorService3 = (ExecutorService) autoCloseable2;
                if (executorService3 != ForkJoinPool.commonPool() && !executorService3.isTerminated()) {
                    executorService3.shutdown();
                    boolean interrupted3 = false;
                    while (true) {
                        try {
                            if (executorService3.awaitTermination(1L, TimeUnit.DAYS)) {
                                break;
                            }
                        } catch (InterruptedException unused3) {
                            if (!interrupted3) {
                                executorService3.shutdownNow();
                                interrupted3 = true;
                            }
                        }
                    }
                    if (interrupted3) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else if (autoCloseable2 instanceof TypedArray) {
                ((TypedArray) autoCloseable2).recycle();
            } else if (autoCloseable2 instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) autoCloseable2).release();
            } else {
                if (!(autoCloseable2 instanceof MediaDrm)) {
                    throw new IllegalArgumentException();
                }
                ((MediaDrm) autoCloseable2).release();
            }
            // The session is closed last, after cancel has already cancelled it.
            this.stateManager.close();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isActive() {
        throw null;
    }

    public final void startRecovery() {
        try {
            // A recovery request is already in flight.
            if (this.requestHandle != null) {
                return;
            }
            // Before a new request goes out, the old processHandle is released and cleared.
            AutoCloseable autoCloseable = this.processHandle;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        while (true) {
                            try {
                                if (executorService.awaitTermination(1L, TimeUnit.DAYS)) {
                                    break;
                                }
                            } catch (InterruptedException unused) {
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
                } else if (autoCloseable instanceof TypedArray) {
                    ((TypedArray) autoCloseable).recycle();
                } else if (autoCloseable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoCloseable).release();
                } else {
                    if (!(autoCloseable instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) autoCloseable).release();
                }
            }
            this.processHandle = null;
            // One holder is shared by both handlers. Its value is assigned only after execute
            // returns, at the end of this method.
            ResultHolder holder = new ResultHolder();
            ResultHandler stateHandler = new ResultHandler(0, holder, this);
            ProcessActivityState processor = this.processor;
            // The state handler is registered with the processor before the request controller is
            // fetched and the request is sent.
            processor.update(stateHandler);
            RequestControllerImpl controller = processor.getRequestController();
            ResultHandler responseHandler = new ResultHandler(1, holder, this);
            PasswordRecoveryRequestsImpl requests = controller.passwordRecoveryRequests;
            // The request is a PUT to the complete-recovery path, and its third argument is null.
            ServiceRequest request = new ServiceRequest("PUT", "password-recovery/complete-recovery", null);
            // The dispatcher wraps the response handler, so responses reach the ResultHandler
            // built with 1.
            CallbackDispatcher dispatcher = new CallbackDispatcher(12, responseHandler);
            AutoCloseable handle = requests.dispatcher.execute(request, dispatcher);
            holder.value = handle;
            // Storing the handle makes later calls return early until cancel clears it.
            this.requestHandle = handle;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrow(t) as a statement that
        // ends the method.
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        this.inForeground = active;
        // Both active and running must hold. If a request is already in flight, startRecovery
        // returns at once, so repeated true calls send no second request.
        if (active && this.running) {
            startRecovery();
        }
    }
}
