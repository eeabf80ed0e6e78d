/*
 * Loads one contractor record and delivers it once to a caller-supplied callback. startRequest
 * first releases any scheduled repeat, then asks the request controller for the contractor by
 * cacheKey, or for the current account. It keeps the returned handle both in activeCloseable and
 * in a holder shared with ResultHandler, so RequestCleanup can drop results from cancelled or
 * replaced requests. onResult either hands a contractor to the callback and resets state, or
 * reports the error and may schedule a repeat on runManager. cancel resets state and releases both
 * handles; close also releases the subscription made in the constructor.
 */
package app.contractor2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.auth.flow.AuthFlowPresenter;

import app.callbacks.CallbackAdapter;

import app.cache.ResourceReleaseTask;

import app.checkout.SoundMode;

import app.crypto4.DateMode;

import app.data.Result;

import app.request2.RequestControllerImpl;

import app.flow.ResourceWrapper;

import app.model2.EdoContractorWithFullInfo;

import app.session5.ProcessingGateway;

import app.support.SupportHelpers;

import app.util5.TaskUtils;
import app.util5.ViewDataUtils;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import session.Cancellable;
import session.SessionListener;

public final class DocumentRequest implements Cancellable, SessionListener {
    /**
     * Key of the contractor to fetch. When it is null, startRequest uses the current-account
     * request. cancel and a successful result set it back to null.
     */
    public String cacheKey;
    /**
     * Receives the contractor at most once per request. onResult copies it to a local and nulls
     * the field before invoking it, so during the callback this field is already null.
     */
    public Function1 callback;
    /**
     * Acquired in the constructor from the io executor of the process gateway. Only close releases
     * it; cancel leaves it open.
     */
    public final AutoCloseable subscription;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    public final ResourceWrapper requestManager;

    /**
     * Handle of the in-flight request. While it is non-null, startRequest returns without doing
     * anything. RequestCleanup compares its own handle with this field by identity to decide
     * whether a result still counts.
     */
    public AutoCloseable activeCloseable;
    /**
     * Handle of a repeat scheduled after a failure when shouldSubscribe is set. startRequest and
     * cancel release it and set it to null.
     */
    public AutoCloseable pendingCloseable;
    /**
     * cancel does nothing while this is false. Both cancel and a successful onResult reset it to
     * false.
     */
    public boolean active;
    /**
     * Lets only the first error after a reset use the audible tone. Example: the first failure
     * uses DEFAULT and sets this flag, and a second failure in a row uses SILENT. The flag stays
     * set until cancel or a success clears it.
     */
    public boolean firstReported;
    /**
     * When true, each failed result schedules a repeat through runManager.
     */
    public boolean shouldSubscribe;

    /**
     * The processManager gateway is used only here, to acquire the subscription with a
     * CallbackAdapter bound to this object. runManager is kept for launching result handling and
     * repeats.
     */
    public DocumentRequest(ResourceWrapper manager, AuthFlowPresenter controller, ProcessingGateway gateway, ProcessingGateway secondGateway) {
        Intrinsics.checkNotNullParameter(manager, "edoRequestManager");
        Intrinsics.checkNotNullParameter(controller, "errorManager");
        Intrinsics.checkNotNullParameter(gateway, "processManager");
        Intrinsics.checkNotNullParameter(secondGateway, "runManager");
        this.requestManager = manager;
        this.errorManager = controller;
        this.runManager = secondGateway;
        CallbackAdapter f = new CallbackAdapter(6, this);
        this.subscription = gateway.ioExecutor.acquire(f);
    }

    /**
     * Returns at once unless active. Otherwise it resets the request fields first, then releases
     * the in-flight handle and then the scheduled one, nulling each field after its release. An
     * exception from a release is rethrown unchecked through sneakyThrow, and the fields after the
     * failing release are left as they were.
     */
    @Override
    public final void cancel() {
        try {
            if (!active) {
                return;
            }

            active = false;
            cacheKey = null;
            callback = null;
            firstReported = false;

            AutoCloseable activeCloseable = this.activeCloseable;
            if (activeCloseable != null) {
                // A non-null handle is an AutoCloseable, so close runs on it here.
                if (activeCloseable instanceof AutoCloseable) {
                    activeCloseable.close();
                } else if (activeCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) activeCloseable;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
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
                } else if (activeCloseable instanceof TypedArray) {
                    ((TypedArray) activeCloseable).recycle();
                } else if (activeCloseable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) activeCloseable).release();
                } else {
                    if (!(activeCloseable instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }

                    ((MediaDrm) activeCloseable).release();
                }
            }

            // Nulled so that a later startRequest does not see a request as still running.
            this.activeCloseable = null;

            AutoCloseable pendingCloseable = this.pendingCloseable;
            if (pendingCloseable != null) {
                if (pendingCloseable instanceof AutoCloseable) {
                    pendingCloseable.close();
                } else if (pendingCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) pendingCloseable;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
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
                } else if (pendingCloseable instanceof TypedArray) {
                    ((TypedArray) pendingCloseable).recycle();
                } else if (pendingCloseable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) pendingCloseable).release();
                } else {
                    if (!(pendingCloseable instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }

                    ((MediaDrm) pendingCloseable).release();
                }
            }

            // Cleared so that a later startRequest or cancel finds nothing left to release.
            this.pendingCloseable = null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs cancel first, so the request handles are released before the subscription. The
     * subscription is closed even when the request was not active.
     */
    @Override
    public final void close() throws Exception {
        cancel();

        AutoCloseable subscription = this.subscription;
        if (subscription instanceof AutoCloseable) {
            subscription.close();
        } else if (subscription instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) subscription;
            if (executorService != ForkJoinPool.commonPool()) {
                boolean terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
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
        } else if (subscription instanceof TypedArray) {
            ((TypedArray) subscription).recycle();
        } else if (subscription instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) subscription).release();
        } else {
            if (!(subscription instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }

            ((MediaDrm) subscription).release();
        }
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final boolean isSilent() {
        return false;
    }

    /**
     * RequestCleanup calls this after its stale-result check passes. If SupportHelpers.getOrNull
     * yields a contractor, the request state is reset before the callback runs. Otherwise the
     * exception is taken from the result, a repeat may be scheduled, and the error goes to
     * errorManager with a tone chosen by firstReported.
     */
    public final void onResult(Result result) {
        EdoContractorWithFullInfo value = (EdoContractorWithFullInfo) SupportHelpers.getOrNull(result);
        if (value != null) {
            Function1 callback = this.callback;
            active = false;
            cacheKey = null;
            this.callback = null;
            firstReported = false;
            if (callback != null) {
                callback.invoke(value);
            }
        } else {
            Throwable exception = SupportHelpers.exceptionOrNull(result);
            if (shouldSubscribe) {
                // The task receives the ref before repeatFlow runs, and the returned handle is
                // stored in it afterwards. This lets the task later read the handle it belongs to.
                t_2 ref = new t_2();
                ResourceReleaseTask releaseTask = new ResourceReleaseTask(ref, 18, this);
                AutoCloseable closeable = TaskUtils.repeatFlow(runManager, releaseTask);
                ref.j = closeable;
                pendingCloseable = closeable;
            }

            SoundMode errorToneBehavior = SoundMode.SILENT;
            if (!firstReported) {
                firstReported = true;
                errorToneBehavior = SoundMode.DEFAULT;
            }

            ViewDataUtils.handleErrorWith(errorManager, exception, errorToneBehavior);
        }
    }

    /**
     * Does nothing while a request is in flight. Otherwise it closes any scheduled repeat and
     * issues a new request. The handle is stored both in objectRef and in activeCloseable, and
     * RequestCleanup later compares the two by identity.
     */
    public final void startRequest() {
        try {
            if (this.activeCloseable != null) {
                return;
            }

            AutoCloseable pendingCloseable = this.pendingCloseable;
            if (pendingCloseable != null) {
                // The scheduled repeat is closed before the new request starts, so only one
                // request path is open at a time.
                if (pendingCloseable instanceof AutoCloseable) {
                    pendingCloseable.close();
                } else if (pendingCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) pendingCloseable;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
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
                } else if (pendingCloseable instanceof TypedArray) {
                    ((TypedArray) pendingCloseable).recycle();
                } else if (pendingCloseable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) pendingCloseable).release();
                } else {
                    if (!(pendingCloseable instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }

                    ((MediaDrm) pendingCloseable).release();
                }
            }

            this.pendingCloseable = null;

            // Created before the request because the handler passed to the controller must share
            // it. It receives the handle only after the controller call returns.
            final t_2 objectRef = new t_2();
            String cacheKey = this.cacheKey;
            ResourceWrapper requestManager = this.requestManager;
            AutoCloseable cancellable;
            // Fall back to the general request when there is no cached contractor key or its request was not started
            RequestControllerImpl controller = ((DateMode) requestManager.handle).provider.getRequestController();
            // Handlers of kind 0 get the contractor result directly. Handlers of kind 1 get a
            // response that RequestCleanup unwraps to its contractor before calling onResult.
            if (cacheKey == null || (cancellable = controller.getContractor(cacheKey, new ResultHandler(this, objectRef, 0))) == null) {
                // The general request is the current account's contractor (auth/current).
                ResultHandler handler = new ResultHandler(this, objectRef, 1);
                cancellable = controller.edoAccountRequests.getCurrentAuth(handler);
            }

            objectRef.j = cancellable;
            Object obj = objectRef.j;
            // If the chosen request returns a null handle, this surfaces as an
            // uninitialized-property exception named request.
            if (obj != null) {
                this.activeCloseable = (AutoCloseable) obj;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked because of type erasure, so the original throwable is thrown
        // unchanged. The declared return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
