/*
 * Runs a paged contractor search for the friend role and owns the handles it opens. The
 * constructor acquires a long-lived process handle from the I/O executor. startRequest releases
 * any leftover resource and issues one search from the current query, offset and limit, keeping
 * its handle in request. cancel runs only while active is set; it clears the search state and
 * releases request and then resource. close forces cancel to run, then releases the process
 * handle, which nothing else releases. Every release goes through the same type ladder: close,
 * shut down an executor, recycle or release.
 */
package app.contractor2;

import app.session5.ProcessingGateway;

import app.session.Cancellable;
import session.SessionListener;

import app.flow.ResourceWrapper;
import app.auth.flow.AuthFlowPresenter;
import app.checkout.CardStorage;
import app.certificate3.ResumableCallback;
import app.crypto4.DateMode;
import app.callbacks.CallbackAdapter;
import app.model2.EdoRoleType;
import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class RequestSession implements Cancellable, SessionListener {

    /**
     * Supplies, through its handle's provider, the request controller that startRequest searches
     * with.
     */
    public final ResourceWrapper edoRequestManager;

    public final AuthFlowPresenter errorManager;

    /**
     * Supplies the label passed to each search.
     */
    public final CardStorage lifecycleManager;

    public final ProcessingGateway runManager;

    /**
     * Acquired once in the constructor and released only by close, after the request and resource.
     */
    public final AutoCloseable processHandle;

    /**
     * Released and cleared both before a new search starts and on cancel.
     */
    public AutoCloseable resource;

    /**
     * Search text, page start and page size passed to searchContractors; cancel resets them to
     * null, 0 and 0.
     */
    public String query;

    public int offset;

    public int limit;

    /**
     * Cleared by cancel.
     */
    public ResumableCallback callback;

    /**
     * Handle of the search in flight; while it is non-null startRequest does nothing, and cancel
     * clears it.
     */
    public AutoCloseable request;

    /**
     * Reported by isSilent.
     */
    public boolean finishing;

    public boolean loading;
    public boolean loaded;
    /**
     * Gates cancel: cancel does its work only while this is true and sets it false; close sets it
     * true to force that work.
     */
    public boolean active;

    public RequestSession(ResourceWrapper resourceWrapper, AuthFlowPresenter authFlowPresenter, CardStorage cardStorage, ProcessingGateway processingGateway, ProcessingGateway processingGateway2) {
        // All five arguments are checked before any field is set; the fourth is checked under the
        // name processManager, used only to acquire the process handle and not stored.
        Intrinsics.checkNotNullParameter("edoRequestManager", resourceWrapper);
        Intrinsics.checkNotNullParameter("errorManager", authFlowPresenter);
        Intrinsics.checkNotNullParameter("lifecycleManager", cardStorage);
        Intrinsics.checkNotNullParameter("processManager", processingGateway);
        Intrinsics.checkNotNullParameter("runManager", processingGateway2);
        this.edoRequestManager = resourceWrapper;
        this.errorManager = authFlowPresenter;
        this.lifecycleManager = cardStorage;
        this.runManager = processingGateway2;
        // The adapter given to the executor holds this session; the handle that acquire returns is
        // what close later releases.
        CallbackAdapter loadingCallback = new CallbackAdapter(9, this);
        this.processHandle = processingGateway.ioExecutor.acquire(loadingCallback);
    }

    @Override
    public final void cancel() {
        // Any throwable, checked ones from close() included, is rethrown unchanged through
        // sneakyThrow so the method needs no throws clause.
        try {
            // A second cancel, or one on a session never marked active, returns without touching
            // any field.
            if (!this.active) {
                return;
            }
            this.active = false;
            this.query = null;
            this.offset = 0;
            this.limit = 0;
            this.callback = null;
            this.loading = false;
            // The request is released before the resource, and each field is nulled only after its
            // release, so a throw during a release leaves the field set.
            AutoCloseable autoCloseable = this.request;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    final ExecutorService executorService = (ExecutorService) autoCloseable;
                    boolean terminated = false;
                    // The shared common pool is never shut down.
                    if (executorService != ForkJoinPool.commonPool()) {
                        if (!executorService.isTerminated()) {
                            executorService.shutdown();
                            terminated = false;
                            boolean interrupted = false;
                            // Waits in one-day slices until the executor ends; the first interrupt
                            // escalates to shutdownNow and later ones only keep waiting.
                            while (true) {
                                if (terminated) {
                                    break;
                                }
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException unused) {
                                    if (!interrupted) {
                                        executorService.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            // The swallowed interrupt is restored on the current thread before
                            // moving on.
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
                        // A handle of any type outside the ladder raises IllegalArgumentException,
                        // leaving the field set.
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) autoCloseable).release();
                }
            }
            // Clearing request lets the next startRequest issue a new search.
            this.request = null;
            AutoCloseable autoCloseable2 = this.resource;
            if (autoCloseable2 != null) {
                if (autoCloseable2 instanceof AutoCloseable) {
                    autoCloseable2.close();
                } else if (autoCloseable2 instanceof ExecutorService) {
                    final ExecutorService executorService2 = (ExecutorService) autoCloseable2;
                    if (executorService2 != ForkJoinPool.commonPool()) {
                        boolean terminated2 = executorService2.isTerminated();
                        if (!terminated2) {
                            executorService2.shutdown();
                            boolean interrupted2 = false;
                            while (!terminated2) {
                                try {
                                    terminated2 = executorService2.awaitTermination(1L, TimeUnit.DAYS);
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
            this.resource = null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void close() throws Exception {
        // Releases the request and pending handle first, whether or not the session is still
        // active, so handles left by an unmarked start or a partial cancel are released too.
        this.active = true;
        cancel();
        // Released after cancel, so the request and resource go first.
        AutoCloseable autoCloseable = this.processHandle;
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
            return;
        }
        if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            // The common pool is left running; only other executors are shut down.
            if (executorService == ForkJoinPool.commonPool()) {
                return;
            }
            boolean terminated = false;
            if (executorService.isTerminated()) {
                return;
            }
            // shutdown lets queued work finish; the loop below waits for it, and an interrupt
            // turns it into shutdownNow once, with the interrupt flag set again on exit.
            executorService.shutdown();
            boolean interrupted = false;
            while (true) {
                if (terminated) {
                    if (!interrupted) {
                        return;
                    }
                    Thread.currentThread().interrupt();
                    return;
                }
                try {
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException unused) {
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                }
            }
        } else if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
        } else if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
        } else {
            // Any unsupported handle type raises IllegalArgumentException.
            if (!(autoCloseable instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }
            ((MediaDrm) autoCloseable).release();
        }
    }

    @Override
    public final boolean isActive() {
        // Reflects only the active flag, which cancel sets false and close sets true.
        return this.active;
    }

    @Override
    public final boolean isSilent() {
        return this.finishing;
    }

    public final void startRequest() {
        try {
            // At most one search is in flight: a repeat call while request is set is ignored, even
            // if query, offset or limit changed since.
            if (this.request != null) {
                return;
            }
            // A leftover resource is released and cleared before the new search is issued.
            AutoCloseable autoCloseable = this.resource;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else {
                    if (autoCloseable instanceof ExecutorService) {
                        ExecutorService executorService = (ExecutorService) autoCloseable;
                        if (executorService != ForkJoinPool.commonPool()) {
                            boolean terminated = executorService.isTerminated();
                            if (!terminated) {
                                executorService.shutdown();
                                boolean interrupted = false;
                                while (!terminated) {
                                    try {
                                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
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
            }
            this.resource = null;
            // holder goes into the callback before the call returns and is filled with the handle
            // only afterwards, so it holds null until searchContractors returns.
            ResultHolder holder = new ResultHolder();
            // Searches the friend role with the current fields; right after cancel that means
            // query null, offset 0 and limit 0 unless they are set again first.
            AutoCloseable closeable = ((DateMode) this.edoRequestManager.handle).provider.getRequestController()
                    .searchContractors(EdoRoleType.FRIEND, this.query, true, this.lifecycleManager.getLabel(), this.offset, this.limit, new ResumableCallback(this, 19, holder));
            holder.value = closeable;
            // A null handle is sent to the uninitialized-property error for "request" and then
            // ends in a throw, so this method only ever stores a non-null handle.
            if (closeable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
            this.request = closeable;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void onSessionStateChanged(boolean gone) {
        throw null;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable propagates
        // as is and the return type only lets callers write throw.
        throw (T) thrown;
    }
}
