/*
 * Drives one certificate-reissuing request: it is sent only while a callback is registered
 * (active) and process activity has last been reported as true (resumed), whichever of the two
 * becomes true last. registerCallback and updateProcessActivity both call reissueCertificate,
 * which does nothing while a request handle is held, so repeated triggers start at most one
 * request until cancel clears the handle. cancel drops the callback and closes the request and
 * process handles; close additionally ends the process-activity subscription made in the
 * constructor, after which the object should not be reused.
 */
package app.certificate3;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.auth.flow.AuthFlowPresenter;
import app.callback2.ActionAdapter;
import app.callbacks3.AccountCertificateRequests;
import app.callbacks3.RequestHandler;
import app.checkout.CheckoutSession;
import app.context.CombineOperation;
import app.coroutine.ResultHolder;
import app.crypto.ResourceWrapper;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.room.ResponseMapper;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.util5.MapValueExtractorsKt;
import registration.contract.RecoveryListener;
import request.Callback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class CertificateReissuer implements RecoveryListener {

    public final AuthFlowPresenter errorManager;
    public final CheckoutSession persistenceManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;

    /**
     * The callback given to registerCallback; cancel sets it back to null.
     */
    public Callback result;
    /**
     * True from registerCallback until cancel; reported by isActive.
     */
    public boolean active;
    /**
     * Last value passed to updateProcessActivity.
     */
    public boolean resumed;
    /**
     * Set to false by both registerCallback and cancel.
     */
    public boolean busy;
    /**
     * Handle returned by the dispatcher for the sent request; while it is non-null
     * reissueCertificate returns early, and cancel closes and clears it.
     */
    public AutoCloseable requestHandle;
    /**
     * Closed and cleared both before a new request is sent and in cancel.
     */
    public AutoCloseable processHandle;
    /**
     * Subscription handle from the constructor; it is final and is closed only by close, not by
     * cancel.
     */
    public final AutoCloseable processActivityHandle;

    /**
     * The process manager is used only to subscribe to activity changes and is not stored; the
     * other managers are kept in fields, and every argument is checked for null first.
     */
    public CertificateReissuer(AuthFlowPresenter errorManager, ResourceWrapper storageManager, EmergencyRequestHandler requestManager, ProcessingGateway processManager, ProcessingGateway runManager, CheckoutSession persistenceManager) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(persistenceManager, "persistenceManager");
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        this.errorManager = errorManager;
        this.persistenceManager = persistenceManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
        this.storageManager = storageManager;
        // Subscribes updateProcessActivity(boolean) through the I/O executor of the process
        // manager; the returned handle ends that subscription in close.
        this.processActivityHandle = processManager.ioExecutor.acquire(new ActionAdapter(1, this, CertificateReissuer.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 22));
    }

    @Override
    public final void registerCallback(Callback callback) {
        // State is updated before reissuing so that a request started here sees the new callback;
        // if activity has not been reported yet, sending waits until updateProcessActivity(true).
        this.active = true;
        this.result = callback;
        this.busy = false;
        if (this.resumed) {
            reissueCertificate();
        }
    }

    @Override
    public final void cancel() {
        try {
            boolean processInterrupted = false;
            this.active = false;
            this.result = null;
            this.busy = false;
            AutoCloseable autoCloseable = this.requestHandle;
            if (autoCloseable != null) {
                // Dispatches on the handle's type: plain close, shutdown and wait for an executor,
                // recycle or release for the platform resources, and IllegalArgumentException for
                // anything else.
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    // The shared common pool is never shut down here.
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean isTerminated = executorService.isTerminated();
                        if (!isTerminated) {
                            boolean interrupted = false;
                            executorService.shutdown();
                            // Waits in one-day slices until the executor terminates; the first
                            // interrupt forces shutdownNow but does not stop the wait, and the
                            // thread's interrupt flag is restored once waiting ends.
                            while (!isTerminated) {
                                try {
                                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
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
            // Clearing the handle is what lets the next reissueCertificate send a new request.
            this.requestHandle = null;
            AutoCloseable processCloseable = this.processHandle;
            if (processCloseable != null) {
                if (processCloseable instanceof AutoCloseable) {
                    processCloseable.close();
                } else if (processCloseable instanceof ExecutorService) {
                    ExecutorService processService = (ExecutorService) processCloseable;
                    // Same shutdown rules as for the request handle, with its own interrupt flag.
                    if (processService != ForkJoinPool.commonPool()) {
                        boolean processTerminated = processService.isTerminated();
                        if (!processTerminated) {
                            processService.shutdown();
                            while (!processTerminated) {
                                try {
                                    processTerminated = processService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!processInterrupted) {
                                        processService.shutdownNow();
                                        processInterrupted = true;
                                    }
                                }
                            }
                            if (processInterrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (processCloseable instanceof TypedArray) {
                    ((TypedArray) processCloseable).recycle();
                } else if (processCloseable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) processCloseable).release();
                } else if (processCloseable instanceof MediaDrm) {
                    ((MediaDrm) processCloseable).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            this.processHandle = null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void close() throws Exception {
        // Cancels first so the request and process handles are released before the subscription is
        // ended.
        cancel();
        AutoCloseable autoCloseable = this.processActivityHandle;
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
            return;
        }
        if (!(autoCloseable instanceof ExecutorService)) {
            if (autoCloseable instanceof TypedArray) {
                ((TypedArray) autoCloseable).recycle();
                return;
            }
            if (autoCloseable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) autoCloseable).release();
                return;
            } else {
                if (autoCloseable instanceof MediaDrm) {
                    ((MediaDrm) autoCloseable).release();
                    return;
                }
                throw new IllegalArgumentException();
            }
        }
        // An executor subscription handle is shut down and awaited with the same interrupt
        // handling as in cancel.
        ExecutorService executorService = (ExecutorService) autoCloseable;
        if (executorService != ForkJoinPool.commonPool()) {
            boolean interrupted = false;
            boolean isTerminated = executorService.isTerminated();
            if (isTerminated) {
                return;
            }
            executorService.shutdown();
            while (!isTerminated) {
                try {
                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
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

    @Override
    public final boolean isActive() {
        return this.active;
    }

    /**
     * Sends the reissuing request unless one is already held; a stale process handle is closed and
     * cleared first. The request is a POST to "certificate-reissuing", and its handler wraps a
     * ResumableCallback bound to this object together with the response mapper and combine
     * operation built below.
     */
    public final void reissueCertificate() {
        try {
            if (this.requestHandle != null) {
                return;
            }
            AutoCloseable autoCloseable = this.processHandle;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean interrupted = false;
                        boolean isTerminated = executorService.isTerminated();
                        if (!isTerminated) {
                            executorService.shutdown();
                            while (!isTerminated) {
                                try {
                                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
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
            this.processHandle = null;
            // The task reads the started request back from this holder.
            ResultHolder resultHolder = new ResultHolder();
            RequestControllerImpl controller = MapValueExtractorsKt.getChannelOf(this.requestManager).executor.getRequestController();
            ResumableCallback task = new ResumableCallback(this, 5, resultHolder);
            AccountCertificateRequests requests = controller.accountCertificateRequests;
            ServiceRequest request = new ServiceRequest("POST", "certificate-reissuing", null);
            CombineOperation combineOperation = new CombineOperation(10);
            ResponseMapper responseMapper = new ResponseMapper(5);
            RequestHandler handler = new RequestHandler(task, responseMapper, combineOperation, 0);
            // The closeable returned by the dispatcher is stored both in the holder and in the
            // field.
            AutoCloseable closeable = requests.dispatcher.execute(request, handler);
            resultHolder.value = closeable;
            // From here on, further triggers return early until cancel clears this field.
            this.requestHandle = closeable;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions from close() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure turns the cast to T into a no-op, so the original throwable leaves
        // unchanged; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // The value is recorded even with no callback registered, so a later registerCallback can
        // send at once.
        this.resumed = active;
        // Both conditions are required; a false value only records the state and never cancels a
        // running request.
        if (active && this.active) {
            reissueCertificate();
        }
    }
}
