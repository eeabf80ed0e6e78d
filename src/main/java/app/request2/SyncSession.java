/*
 * Dispatches service requests as HTTP calls, keeping each unfinished PendingRequest in the pending
 * list until finishOperation removes it and invokes its callback. executeWithModes builds the
 * request and posts a DeferredAction with opcode 0 to scope. startOperation needs pendingInfo,
 * builds the HTTP request from it together with protocol and sessionId, and stores the client task
 * as the request's resource. setSettings keeps its value in connectionInfo and forwards it to a
 * posted task, while listener, token, handler, enabled state, subscribe and dispatch are accepted
 * and ignored. scheduleOperation arms a delayed task kept as the cleanup handle.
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

public final class SyncSession implements RequestDispatcher {
    public final String name;
    public final HttpExecutor client;
    public final SensorSource scope;
    public final AutoCloseable channelHandle;
    /**
     * Requests registered and not yet finished; finishOperation runs a callback only when it can
     * remove the request from this list.
     */
    public final ArrayList pending;
    public boolean active;
    public String sessionId;
    public Tag2 protocol;
    /**
     * Value last passed to setSettings and returned by getSettings.
     */
    public TokenAndPhone connectionInfo;
    /**
     * Read by startOperation as the request requisites; when null, the started request finishes
     * with a CANCELLED transport failure. setSettings writes connectionInfo, not this field.
     */
    public TokenAndPhone pendingInfo;

    public static final eb.c_2[] properties = {
            new PropertyRef(SyncSession.class, "woperation", "<v#0>", 0),
            new PropertyRef(SyncSession.class, "woperation", "<v#1>", 0),
            new PropertyRef(SyncSession.class, "woperation", "<v#2>", 0)
    };

    /**
     * Only client and scopeProvider are null-checked; a null locationProvider fails at
     * backupLocation. The handle from openScope is kept so close can release it.
     */
    public SyncSession(String name, HttpExecutor client, ScopeProvider scopeProvider,
                LocationProvider locationProvider) {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(scopeProvider, "connectivityTracker");
        this.name = name;
        this.client = client;
        this.scope = locationProvider.backupLocation();
        this.pending = new ArrayList();
        this.channelHandle = scopeProvider.openScope(
                new CallbackAdapter(25, this));
        this.active = true;
    }

    @Override
    public final TokenAndPhone getSettings() {
        return connectionInfo;
    }

    /**
     * The value is stored before the task is posted, so getSettings returns it at once.
     */
    @Override
    public final void setSettings(TokenAndPhone settings) {
        this.connectionInfo = settings;
        SwitchTask task = new SwitchTask(this, 13, settings);
        ImageUtils.collectAsCloseable(scope, task);
    }

    /**
     * Listener, subscribe, token, handler and enabled state are not kept: the getters return null
     * and the setters ignore their arguments.
     */
    @Override
    public final Certificate2 getListener() {
        return null;
    }

    @Override
    public final void setListener(Certificate2 listener) {
    }

    @Override
    public final void subscribe(Function1 callback) {
    }

    @Override
    public final String getToken() {
        return null;
    }

    @Override
    public final void setToken(String token) {
    }

    @Override
    public final void setHandler(DeferredCallback handler) {
    }

    @Override
    public final void setEnabled(boolean enabled) {
    }

    @Override
    public final AutoCloseable execute(ServiceRequest request, Function1 callback) {
        // Delegates to StickerKt.subscribe, adapting the Function1 to the callback type through a
        // method reference.
        return StickerKt.subscribe(this, request, callback::invoke);
    }

    /**
     * Releases resource first and then cleanup, nulling each after its release so a repeated call
     * does nothing. A release that throws leaves its field set, skips the rest and propagates the
     * original exception through rethrow.
     */
    public static void releaseHandles(PendingRequest operation) {
        try {
            AutoCloseable resource = operation.resource;
            if (resource != null) {
                // Release the handle according to its runtime type
                if (resource instanceof AutoCloseable) {
                    ((AutoCloseable) resource).close();
                } else if (resource instanceof ExecutorService) {
                    // The common pool is never shut down. Other executors are awaited in one-day
                    // waits; the first interrupt calls shutdownNow, and the interrupt flag is
                    // restored once termination is reached.
                    ExecutorService executor = (ExecutorService) resource;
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
                } else if (resource instanceof TypedArray) {
                    ((TypedArray) resource).recycle();
                } else if (resource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) resource).release();
                } else if (resource instanceof MediaDrm) {
                    ((MediaDrm) resource).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Cleared after release so startOperation no longer treats the request as in flight.
            operation.resource = null;
            AutoCloseable cleanup = operation.cleanup;
            if (cleanup != null) {
                // Release the handle according to its runtime type
                if (cleanup instanceof AutoCloseable) {
                    ((AutoCloseable) cleanup).close();
                } else if (cleanup instanceof ExecutorService) {
                    ExecutorService executor2 = (ExecutorService) cleanup;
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
                } else if (cleanup instanceof TypedArray) {
                    ((TypedArray) cleanup).recycle();
                } else if (cleanup instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) cleanup).release();
                } else if (cleanup instanceof MediaDrm) {
                    ((MediaDrm) cleanup).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Clearing the delayed handle stops it from being released a second time.
            operation.cleanup = null;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Releases the scope handle opened in the constructor, then posts a task to scope. A null
     * handle is not skipped: it matches no instanceof check and reaches the
     * IllegalArgumentException, and the task is not posted.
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

        TaskDispatcher task = new TaskDispatcher(23, this);
        ImageUtils.collectAsCloseable(scope, task);
    }

    @Override
    public final void dispatch(Credentials credentials) {
    }

    @Override
    public final void sendMessage(Tag2 tag, String message) {
        // Tag and message go to a task posted on scope; nothing is sent synchronously.
        DispatchTask task = new DispatchTask(this, tag, message, 25);
        ImageUtils.collectAsCloseable(scope, task);
    }

    @Override
    public final AutoCloseable executeWithModes(ServiceRequest request, EnumSet modes,
                                                Function1 function) {
        // Persistence is true only when modes contains RequestMode.PERSISTENT, though
        // startOperation here does not read it. The subscription task is bound to a holder
        // wrapping the request, and the request is returned before the posted DeferredAction runs.
        request.Callback callback = function::invoke;
        PendingRequest op = new PendingRequest(request, modes.contains(RequestMode.PERSISTENT),
                callback);
        MultiTypeHolder holder = new MultiTypeHolder(op);
        op.subscription = new SwitchTask(this, 14, holder);

        DeferredAction action = new DeferredAction(this, op, 0);
        ImageUtils.collectAsCloseable(scope, action);
        return op;
    }

    @Override
    public final RequestDispatcherDecorator withModes(EnumSet modes) {
        return new RequestDispatcherDecorator(this, modes);
    }

    /**
     * Handles are released before the pending check, so even an unknown or already finished
     * request is cleaned up; the failed remove then stops its callback from running again.
     */
    public final void finishOperation(PendingRequest operation, IssuingSubstep substep) {
        releaseHandles(operation);
        if (!pending.remove(operation)) {
            return;
        }
        operation.callback.invoke(substep);
    }

    /**
     * Returns at once while a resource exists, so an in-flight request is not sent twice.
     * Otherwise it releases any delayed cleanup task and sends using pendingInfo. No fallback
     * value or persistence is checked here, so the only early finish is the CANCELLED failure when
     * pendingInfo is null.
     */
    public final void startOperation(PendingRequest operation) {
        try {
            if (operation.resource != null) {
                return;
            }

            AutoCloseable cleanup = operation.cleanup;
            if (cleanup != null) {
                // Release the handle according to its runtime type
                if (cleanup instanceof AutoCloseable) {
                    ((AutoCloseable) cleanup).close();
                } else if (cleanup instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService) cleanup;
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
                } else if (cleanup instanceof TypedArray) {
                    ((TypedArray) cleanup).recycle();
                } else if (cleanup instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) cleanup).release();
                } else if (cleanup instanceof MediaDrm) {
                    ((MediaDrm) cleanup).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Cleared even when nothing was held, so the field never keeps a released handle.
            operation.cleanup = null;

            TokenAndPhone creds = this.pendingInfo;
            if (creds == null) {
                CancelReason error = CancelReason.CANCELLED;
                Intrinsics.checkNotNullParameter(error, "error");
                finishOperation(operation, new TransportFailure(error));
                return;
            }

            Tag2 clientInfo = this.protocol;
            String sessionId = this.sessionId;
            // Protocol and sessionId come from this session; null is passed for the installation
            // argument.
            TransferEnvironmentOptions envOptions = new TransferEnvironmentOptions(clientInfo, null,
                    sessionId);

            HttpRequest httpRequest = TypefaceCompatBase.buildRequest(
                    this.name, operation.request, creds, envOptions);

            MultiTypeHolder holder = new MultiTypeHolder(operation);
            ResultHolder resultHolder = new ResultHolder();
            // The ResultHolder is filled with the task after execute returns, so the callback can
            // reach its own task. The task becomes resource, which triggers the early return above
            // on the next start.
            EdoStepFunction callback = new EdoStepFunction(this, resultHolder, holder, 26);
            // The second argument to execute is null here, where SyncChannel passes its
            // fallbackState.
            SecureTask task = client.execute(httpRequest, null, callback);
            resultHolder.value = task;
            operation.resource = task;
        } catch (Throwable th) {
            // Any failure, including one from releasing the cleanup handle, propagates unchanged.
            throw rethrow(th);
        }
    }

    /**
     * Posts a task to scope with a delay of 5.0 and stores its handle as cleanup, replacing any
     * previous value; releaseHandles or the next startOperation releases it. The ResultHolder gets
     * the same handle so the StateMachine can reach it.
     */
    public final void scheduleOperation(PendingRequest operation) {
        if (operation.resource == null) {
            AutoCloseable cleanup = operation.cleanup;
        }

        MultiTypeHolder holder = new MultiTypeHolder(operation);
        ResultHolder resultHolder = new ResultHolder();
        StateMachine callback = new StateMachine(resultHolder, this, operation, holder, 18);
        AutoCloseable handle = ImageUtils.collectAsCloseableWithDelay(scope, 5.0, callback);
        resultHolder.value = handle;
        operation.cleanup = handle;
    }

    /**
     * The cast to T is erased, so the original Throwable leaves unchanged; the RuntimeException
     * return type only allows the throw rethrow(th) form.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
