/*
 * Runs one workflow-document request for a job, but opens it only while the process is marked
 * active. attachCallback records that the caller wants the request, and start opens it unless one
 * is already open. updateProcessActivity also starts the request when activity turns true after
 * attachCallback. cancel clears the started flag and closes the request and work handles, and
 * close also releases the activity subscription made in the constructor. Checked exceptions from
 * closing pass through rethrow without being wrapped.
 */
package app.workflow2;

import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.FunctionRef;

import app.checkout.RemoteFileManager;

import app.registration.callback.RegistrationCallback;

import app.request2.RequestControllerImpl;

import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;

import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.util5.MapValueExtractorsKt;

import request.Callback;

import session.Cancellable;

public final class RequestRunner implements Cancellable {
    public final AuthFlowPresenter errorManager;
    /**
     * The job id is passed to getWorkflowDocument when the request opens.
     */
    public final int jobId;
    public Callback callback;
    public final RemoteFileManager remoteFileManager;
    /**
     * This is non-null while a request is open; start returns early on it, and cancel closes and
     * clears it.
     */
    public AutoCloseable requestHandle;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    /**
     * True from attachCallback until cancel; it decides whether a true activity update opens the
     * request.
     */
    public boolean started;
    public boolean pending;
    /**
     * Holds the last value given to updateProcessActivity; it is false until the first update
     * arrives.
     */
    public boolean processActive;
    /**
     * The subscription to process-activity updates; only close releases it.
     */
    public final AutoCloseable updateHandle;
    public AutoCloseable workHandle;

    public RequestRunner(int i, AuthFlowPresenter authFlowPresenter, ProcessingGateway processingGateway, RemoteFileManager remoteFileManager2, EmergencyRequestHandler emergencyRequestHandler, ProcessingGateway processingGateway2) {
        // Each dependency fails fast on null, with the parameter name in the message.
        Intrinsics.checkNotNullParameter("errorManager", authFlowPresenter);
        Intrinsics.checkNotNullParameter("processManager", processingGateway);
        Intrinsics.checkNotNullParameter("remoteFileManager", remoteFileManager2);
        Intrinsics.checkNotNullParameter("requestManager", emergencyRequestHandler);
        Intrinsics.checkNotNullParameter("runManager", processingGateway2);
        this.jobId = i;
        this.errorManager = authFlowPresenter;
        this.remoteFileManager = remoteFileManager2;
        this.requestManager = emergencyRequestHandler;
        this.runManager = processingGateway2;
        // The function reference routes activity updates to updateProcessActivity, and the
        // returned handle is kept so close can end the subscription. processManager is used only
        // here and is not stored.
        FunctionRef functionRef = new FunctionRef(1, this, RequestRunner.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 24);
        this.updateHandle = processingGateway.ioExecutor.acquire(functionRef);
    }

    @Override
    public final boolean isActive() {
        throw null;
    }

    public final void attachCallback(Callback callback2) {
        // The flags are set before the activity check, so if the process is inactive now, a later
        // updateProcessActivity(true) still finds started true and opens the request.
        this.started = true;
        this.callback = callback2;
        this.pending = false;
        if (!this.processActive) {
            return;
        }
        start();
    }

    public final void start() {
        try {
            // This guard makes start idempotent: a second call while a request is open does
            // nothing, so repeated activity updates cannot open duplicates.
            if (this.requestHandle != null) {
                return;
            }
            AutoCloseable autoCloseable = this.workHandle;
            // Any leftover work handle is closed and cleared before a new request opens.
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean isTerminated = executorService.isTerminated();
                        if (!isTerminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!isTerminated) {
                                try {
                                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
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
            this.workHandle = null;
            // The holder is handed to the callback before the request exists, and it is filled
            // with the handle once getWorkflowDocument returns.
            ResultHolder resultHolder = new ResultHolder();
            // The request controller is fetched again on each start, from the request manager's
            // channel.
            RequestControllerImpl controller = MapValueExtractorsKt.getChannelOf(this.requestManager).executor.getRequestController();
            RegistrationCallback registrationCallback = new RegistrationCallback(this, 5, resultHolder);
            int i = this.jobId;
            AutoCloseable closeable = controller.workflowDocumentRequests.getWorkflowDocument(i, registrationCallback);
            resultHolder.value = closeable;
            // A null handle throws an uninitialized-property error and leaves requestHandle null,
            // so a later start tries again.
            if (closeable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
            this.requestHandle = closeable;
        } catch (Throwable throwable) {
            // Checked exceptions from close() pass through unchanged via rethrow instead of being
            // wrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    public final void close() throws Exception {
        // Cancelling first closes any open request and clears started, so a later activity update
        // does not reopen a request.
        cancel();
        // updateHandle is final and is never nulled, so a second close closes it again.
        AutoCloseable autoCloseable = this.updateHandle;
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
            return;
        }
        if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            if (executorService != ForkJoinPool.commonPool()) {
                boolean isTerminated = executorService.isTerminated();
                if (!isTerminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    while (!isTerminated) {
                        try {
                            isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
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
            }
            return;
        }
        if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
            return;
        }
        if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
            return;
        }
        // A null handle matches no branch and ends in IllegalArgumentException.
        if (!(autoCloseable instanceof MediaDrm)) {
            throw new IllegalArgumentException();
        }
        ((MediaDrm) autoCloseable).release();
    }

    @Override
    public final void cancel() {
        try {
            // State is cleared before any handle closes, so even if a close throws, started is
            // already false and no activity update restarts the request.
            this.started = false;
            this.callback = null;
            this.pending = false;
            AutoCloseable autoCloseable = this.requestHandle;
            // Null handles are skipped, so cancel may be called more than once, or before anything
            // has started.
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean isTerminated = executorService.isTerminated();
                        if (!isTerminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!isTerminated) {
                                try {
                                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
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
            // The field is cleared only after a successful close; if close throws, it stays set
            // and start keeps returning early.
            this.requestHandle = null;
            AutoCloseable autoCloseable3 = this.workHandle;
            // The work handle is closed after the request, and a null one is skipped in the same
            // way.
            if (autoCloseable3 != null) {
                if (autoCloseable3 instanceof AutoCloseable) {
                    autoCloseable3.close();
                } else if (autoCloseable3 instanceof ExecutorService) {
                    ExecutorService executorService2 = (ExecutorService) autoCloseable3;
                    if (executorService2 != ForkJoinPool.commonPool()) {
                        boolean isTerminated2 = executorService2.isTerminated();
                        if (!isTerminated2) {
                            executorService2.shutdown();
                            boolean interrupted2 = false;
                            while (!isTerminated2) {
                                try {
                                    isTerminated2 = executorService2.awaitTermination(1L, TimeUnit.DAYS);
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
                    }
                } else if (autoCloseable3 instanceof TypedArray) {
                    ((TypedArray) autoCloseable3).recycle();
                } else if (autoCloseable3 instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoCloseable3).release();
                } else {
                    if (!(autoCloseable3 instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) autoCloseable3).release();
                }
            }
            this.workHandle = null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw rethrow(t), which ends the
        // branch for the compiler. T is inferred as unchecked there, so no throws clause is
        // needed, and the method itself never returns.
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // The value is stored even when false; a false update does not cancel an open request, and
        // it only keeps attachCallback from starting one.
        this.processActive = active;
        // Repeated true updates are harmless, because start returns at once while a request is
        // open.
        if (active && this.started) {
            start();
        }
    }
}
