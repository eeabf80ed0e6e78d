/*
 * Dispatches service requests as HTTP calls, keeping each unfinished SyncOperation in the pending
 * list until finishOperation removes it and invokes its callback. executeWithModes builds the
 * operation and posts a SyncAction to scope, which adds it to pending and calls startOperation;
 * that method checks credentials, their requisites and fallbackState, builds the HTTP request and
 * stores the client task as the operation's handle. Setters such as setListener, subscribe and
 * dispatch hand their values to tasks posted to the same scope. scheduleOperation arms a delayed
 * task held as the secondary handle, which releaseHandles and the next startOperation release.
 */
package app.request2;

import kotlin.jvm.functions.Function1;
import app.auth8.DispatchTask;
import app.callbacks.CallbackAdapter;
import app.coroutine.PropertyRef;
import app.coroutine.ResultHolder;
import app.data.SensorSource;
import app.data.Tag2;
import app.session5.DeferredCallback;
import app.dispatch.TypefaceCompatBase;
import app.download2.SwitchTask;
import app.edo.flow.EdoStepFunction;
import app.file.upload.SecureTask;
import app.identification2.TaskDispatcher;
import app.installer.MultiTypeHolder;
import app.job.StateMachine;
import app.onboarding.StickerKt;
import app.room.ResponseMapper;
import app.storage.LocationProvider;
import app.storage.ScopeProvider;
import authorization.ui.ImageUtils;
import http2.CancelReason;
import http2.HttpExecutor;
import http2.HttpRequest;
import android.app.Certificate2;
import android.app.Credentials;
import android.app.TokenAndPhone;
import transfer.options.TransferEnvironmentOptions;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class SyncChannel implements RequestDispatcher {
    public final String name;
    public final HttpExecutor client;
    public final SensorSource scope;
    public final AutoCloseable channelHandle;
    /**
     * Operations registered and not yet finished; the result of removing an entry decides whether
     * finishOperation runs the callback.
     */
    public final ArrayList pending;
    public request.Callback listener;
    public boolean active;
    /**
     * Read by startOperation; when this is null, or its requisites are null, the started operation
     * finishes with a CANCELLED transport failure.
     */
    public Credentials credentials;
    /**
     * Holds the value last given to setListener and is returned by getListener.
     */
    public Certificate2 remoteState;
    /**
     * Passed to client.execute with each request; when null, startOperation makes no HTTP call and
     * finishes or parks the operation depending on its persistence.
     */
    public Certificate2 fallbackState;
    /**
     * sessionId and protocol are copied into the TransferEnvironmentOptions of every request built
     * in startOperation.
     */
    public String sessionId;
    public Tag2 protocol;

    public static final eb.c_2[] properties = {
            new PropertyRef(SyncChannel.class, "woperation", "<v#0>", 0),
            new PropertyRef(SyncChannel.class, "woperation", "<v#1>", 0),
            new PropertyRef(SyncChannel.class, "woperation", "<v#2>", 0)
    };

    /**
     * Only client and scopeProvider are null-checked; a null locationProvider fails at
     * backupLocation. The handle returned by openScope is kept so close can release it.
     */
    public SyncChannel(String name, HttpExecutor client, ScopeProvider scopeProvider,
                LocationProvider locationProvider) {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(scopeProvider, "connectivityTracker");
        this.name = name;
        this.client = client;
        this.scope = locationProvider.backupLocation();
        this.pending = new ArrayList();
        this.channelHandle = scopeProvider.openScope(
                new CallbackAdapter(26, this));
        this.listener = new ResponseMapper(1);
        this.active = true;
    }

    /**
     * Settings, token, handler and enabled state are not kept here: the getters return null and
     * the setters ignore their arguments.
     */
    @Override
    public final TokenAndPhone getSettings() {
        return null;
    }

    @Override
    public final void setSettings(TokenAndPhone settings) {
    }

    @Override
    public final Certificate2 getListener() {
        return remoteState;
    }

    /**
     * The value is stored before the task is posted, so getListener returns it even before that
     * task runs.
     */
    @Override
    public final void setListener(Certificate2 remote) {
        this.remoteState = remote;
        SwitchTask task = new SwitchTask(this, 18, remote);
        ImageUtils.collectAsCloseable(scope, task);
    }

    @Override
    public final void setHandler(DeferredCallback handler) {
    }

    @Override
    public final String getToken() {
        return null;
    }

    @Override
    public final void setToken(String token) {
    }

    @Override
    public final void setEnabled(boolean enabled) {
    }

    @Override
    public final AutoCloseable execute(ServiceRequest request, Function1 callback) {
        return StickerKt.subscribe(this, request, callback::invoke);
    }

    /**
     * Releases the primary handle and then the secondary one, nulling each field after its release
     * so a repeated call does nothing. If a release throws, that field stays set, the rest is
     * skipped and the exception propagates unchanged through rethrow.
     */
    public static void releaseHandles(SyncOperation operation) {
        try {
            AutoCloseable handle = operation.handle;
            if (handle != null) {
                // Release the handle according to its runtime type
                if (handle instanceof AutoCloseable) {
                    ((AutoCloseable) handle).close();
                } else if (handle instanceof ExecutorService) {
                    // The common pool is never shut down. Other executors are shut down and
                    // awaited in one-day waits; the first interrupt triggers shutdownNow, and the
                    // interrupt flag is restored afterwards so the caller can still see it.
                    ExecutorService executor = (ExecutorService) handle;
                    if (executor != ForkJoinPool.commonPool()) {
                        boolean terminated = executor.isTerminated();
                        if (!terminated) {
                            executor.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        interrupted = true;
                                        executor.shutdownNow();
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (handle instanceof TypedArray) {
                    ((TypedArray) handle).recycle();
                } else if (handle instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) handle).release();
                } else if (handle instanceof MediaDrm) {
                    ((MediaDrm) handle).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Cleared after release so startOperation no longer sees the operation as in flight.
            operation.handle = null;
            AutoCloseable secondaryHandle = operation.secondaryHandle;
            if (secondaryHandle != null) {
                // Release the handle according to its runtime type
                if (secondaryHandle instanceof AutoCloseable) {
                    ((AutoCloseable) secondaryHandle).close();
                } else if (secondaryHandle instanceof ExecutorService) {
                    ExecutorService executor2 = (ExecutorService) secondaryHandle;
                    if (executor2 != ForkJoinPool.commonPool()) {
                        boolean terminated2 = executor2.isTerminated();
                        if (!terminated2) {
                            executor2.shutdown();
                            boolean interrupted2 = false;
                            while (!terminated2) {
                                try {
                                    terminated2 = executor2.awaitTermination(1, TimeUnit.DAYS);
                                } catch (InterruptedException e2) {
                                    if (!interrupted2) {
                                        interrupted2 = true;
                                        executor2.shutdownNow();
                                    }
                                }
                            }
                            if (interrupted2) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (secondaryHandle instanceof TypedArray) {
                    ((TypedArray) secondaryHandle).recycle();
                } else if (secondaryHandle instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) secondaryHandle).release();
                } else if (secondaryHandle instanceof MediaDrm) {
                    ((MediaDrm) secondaryHandle).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Clearing the delayed handle means a later release pass will not close it again.
            operation.secondaryHandle = null;
        } catch (Throwable th) {
            // Rethrows checked exceptions from close without wrapping or declaring them.
            throw rethrow(th);
        }
    }

    /**
     * Releases the scope handle opened in the constructor, then posts a task to scope. Unlike
     * releaseHandles, a null handle is not skipped here: it matches no instanceof check and
     * reaches the IllegalArgumentException.
     */
    @Override
    public final void close() throws Exception {
        // Release the handle according to its runtime type
        AutoCloseable handle = this.channelHandle;
        if (handle instanceof AutoCloseable) {
            ((AutoCloseable) handle).close();
        } else if (handle instanceof ExecutorService) {
            ExecutorService executor = (ExecutorService) handle;
            if (executor != ForkJoinPool.commonPool()) {
                boolean terminated = executor.isTerminated();
                if (!terminated) {
                    executor.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                interrupted = true;
                                executor.shutdownNow();
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (handle instanceof TypedArray) {
            ((TypedArray) handle).recycle();
        } else if (handle instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) handle).release();
        } else if (handle instanceof MediaDrm) {
            ((MediaDrm) handle).release();
        } else {
            throw new IllegalArgumentException();
        }

        // Posted only after the release succeeds; if releasing throws, this task is never posted.
        TaskDispatcher task = new TaskDispatcher(24, this);
        ImageUtils.collectAsCloseable(scope, task);
    }

    @Override
    public final void subscribe(Function1 callback) {
        // The Function1 is adapted to request.Callback and handed to a task posted on scope rather
        // than stored here.
        SwitchTask task = new SwitchTask(this, 16, (request.Callback) callback::invoke);
        ImageUtils.collectAsCloseable(scope, task);
    }

    /**
     * Handles are released before the pending check, so an operation that is unknown or already
     * finished still has its handles released. Because remove fails for it, its callback is not
     * invoked again.
     */
    public final void finishOperation(SyncOperation operation, IssuingSubstep substep) {
        releaseHandles(operation);
        if (!pending.remove(operation)) {
            return;
        }
        operation.callback.invoke(substep);
    }

    @Override
    public final void dispatch(Credentials credentials) {
        // Credentials are not assigned here directly; they reach the posted task, which runs on
        // scope.
        SwitchTask task = new SwitchTask(this, 17, credentials);
        ImageUtils.collectAsCloseable(scope, task);
    }

    @Override
    public final void sendMessage(Tag2 tag, String message) {
        // Tag and message are handed to a task posted on scope; nothing is sent synchronously.
        DispatchTask task = new DispatchTask(this, tag, message, 26);
        ImageUtils.collectAsCloseable(scope, task);
    }

    @Override
    public final AutoCloseable executeWithModes(ServiceRequest request, EnumSet modes,
                                                Function1 function) {
        // Persistence is true only when modes contains RequestMode.PERSISTENT. The operation's
        // cancelAction is a task bound to a holder wrapping it. The operation is returned at once,
        // before the posted SyncAction has added it to pending or started it.
        request.Callback callback = function::invoke;
        SyncOperation op = new SyncOperation(request, modes.contains(RequestMode.PERSISTENT),
                callback);
        MultiTypeHolder holder = new MultiTypeHolder(op);
        op.cancelAction = new SwitchTask(this, 15, holder);

        SyncAction action = new SyncAction(this, op, 0);
        ImageUtils.collectAsCloseable(scope, action);
        return op;
    }

    @Override
    public final RequestDispatcherDecorator withModes(EnumSet modes) {
        return new RequestDispatcherDecorator(this, modes);
    }

    /**
     * Returns at once when a primary handle exists, so a request already in flight is not sent
     * twice. Otherwise it releases any delayed task held in secondaryHandle, then checks
     * credentials, their requisites and fallbackState in that order before sending.
     */
    public final void startOperation(SyncOperation operation) {
        try {
            if (operation.handle != null) {
                return;
            }

            AutoCloseable secondary = operation.secondaryHandle;
            if (secondary != null) {
                // Release the handle according to its runtime type
                if (secondary instanceof AutoCloseable) {
                    ((AutoCloseable) secondary).close();
                } else if (secondary instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) secondary;
                    if (executor != ForkJoinPool.commonPool()) {
                        boolean terminated = executor.isTerminated();
                        if (!terminated) {
                            executor.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        interrupted = true;
                                        executor.shutdownNow();
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (secondary instanceof TypedArray) {
                    ((TypedArray) secondary).recycle();
                } else if (secondary instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) secondary).release();
                } else if (secondary instanceof MediaDrm) {
                    ((MediaDrm) secondary).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Cleared even when there was nothing to release, so the field never keeps a released
            // handle.
            operation.secondaryHandle = null;

            Credentials creds = this.credentials;
            if (creds == null) {
                CancelReason error = CancelReason.CANCELLED;
                Intrinsics.checkNotNullParameter(error, "error");
                finishOperation(operation, new TransportFailure(error));
                return;
            }
            TokenAndPhone config = creds.requisites;
            if (config == null) {
                CancelReason error = CancelReason.CANCELLED;
                Intrinsics.checkNotNullParameter(error, "error");
                finishOperation(operation, new TransportFailure(error));
                return;
            }

            // With no fallbackState, the outcome is AuthWay.DEFAULT unless the operation is
            // persistent.
            Certificate2 clientInfo = this.fallbackState;
            if (clientInfo == null) {
                AuthWay outcome = AuthWay.DEFAULT;
                // A persistent operation keeps its pending entry and callback; only its handles
                // are released, so a later startOperation can still send it.
                if (operation.persistent) {
                    releaseHandles(operation);
                    return;
                }
                finishOperation(operation, outcome);
                return;
            }

            String installation = creds.installation;
            Tag2 ids = this.protocol;
            String sessionId = this.sessionId;
            // Combines protocol and sessionId from this channel with the installation from the
            // credentials.
            TransferEnvironmentOptions envOptions = new TransferEnvironmentOptions(ids, installation,
                    sessionId);

            // The request is built from the channel name, the operation's request and the
            // credential requisites.
            HttpRequest httpRequest = TypefaceCompatBase.buildRequest(
                    this.name, operation.request, config, envOptions);

            MultiTypeHolder holder = new MultiTypeHolder(operation);
            // The ResultHolder is created before the callback and filled with the task after
            // execute returns, so the callback can reach its own task. Storing the task as handle
            // marks the operation as in flight for the early return above.
            ResultHolder resultHolder = new ResultHolder();
            EdoStepFunction callback = new EdoStepFunction(this, resultHolder, holder, 27);
            SecureTask task = client.execute(httpRequest, clientInfo, callback);
            resultHolder.value = task;
            operation.handle = task;
        } catch (Throwable th) {
            // Any failure, including one from releasing the secondary handle, propagates
            // unchanged.
            throw rethrow(th);
        }
    }

    /**
     * Posts a task to scope with a delay of 5.0 and stores its handle as secondaryHandle,
     * replacing any previous value; releaseHandles or the next startOperation releases it. The
     * ResultHolder receives the same handle so the StateMachine can reach it.
     */
    public final void scheduleOperation(SyncOperation operation) {
        if (operation.handle == null) {
            AutoCloseable secondary = operation.secondaryHandle;
        }

        MultiTypeHolder holder = new MultiTypeHolder(operation);
        ResultHolder resultHolder = new ResultHolder();
        StateMachine callback = new StateMachine(resultHolder, this, operation, holder, 20);
        AutoCloseable handle = ImageUtils.collectAsCloseableWithDelay(scope, 5.0, callback);
        resultHolder.value = handle;
        operation.secondaryHandle = handle;
    }

    /**
     * The cast to T is erased at run time, so the original Throwable, checked or not, leaves
     * unchanged; the RuntimeException return type only allows callers to write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
