/*
 * Loads identification points page by page from the identification-points endpoint, sending the
 * offset, an optional limit, optional current coordinates and optional search text as query
 * parameters. The constructor subscribes a TaskRunner to the preview source and registers
 * updateProcessActivity with the process manager's I/O executor. When that callback gets true
 * while running is set, loadPoints sends a GET, unless a request is already held. The request
 * field also works as the in-flight guard: loadPoints returns early while it is set, and cancel
 * clears it along with the paging state. close cancels first, then releases the provider registry,
 * the subscription and the activity registration, in that order.
 */
package app.identification2;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.preview2.PreviewSource;
import util.ProviderRegistry;
import app.data.Coordinate;
import app.data.Subscription;
import app.data.SubscriptionManager;
import app.callbacks3.AuthenticationRequestsImpl;
import app.auth.flow.AuthFlowPresenter;
import app.auth.flow.FunctionRef;
import app.velrilor.TaskRunner;
import session.Cancellable;
import app.crypto4.ResponseHandler;
import app.certificate3.ResumableCallback;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import app.text.StringConcat;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.util5.NetworkAndIntentUtils;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function2;

public final class IdentificationPointsLoader implements Cancellable {
    /**
     * Handle returned by the I/O executor when the updateProcessActivity reference is registered;
     * close releases it last.
     */
    public final AutoCloseable activityListener;
    /**
     * Provider registry taken from the session resources; loadPoints gets its request controller
     * from here, and close releases it after cancelling.
     */
    public final ProviderRegistry api;
    public final AuthFlowPresenter errorManager;
    public final PreviewSource authorizationManager;
    public boolean complete;
    /**
     * Search inputs read by loadPoints: a null location leaves out current_lat and current_long,
     * and a null query leaves out query. cancel sets both back to null.
     */
    public Coordinate location;
    /**
     * Page size; null leaves limit out of the parameters, otherwise its intValue is sent.
     */
    public Integer limit;
    /**
     * Paging offset, sent on every load; cancel resets it to 0.
     */
    public int offset;
    public Function2 pageState;
    /**
     * Released and cleared at the start of each loadPoints and again in cancel.
     */
    public AutoCloseable pendingRequest;
    public String query;
    public boolean ready;
    /**
     * Handle of the request in flight; while it is non-null, loadPoints returns without sending
     * anything.
     */
    public AutoCloseable request;
    /**
     * Gate for both cancel and updateProcessActivity: cancel does nothing while it is false, and
     * an active signal starts a load only while it is true.
     */
    public boolean running;
    public final ProcessingGateway runManager;
    /**
     * Result of subscribing a TaskRunner to the preview source's SubscriptionManager; close
     * releases it.
     */
    public final Subscription subscription;

    /**
     * The null checks report a null argument under the quoted names, e.g. providerManager for
     * sessionResources; processManager is used only here, to register the activity callback, and
     * is not stored.
     */
    public IdentificationPointsLoader(PreviewSource previewSource, AuthFlowPresenter authFlowPresenter, ProcessingGateway processManager, SessionResources sessionResources, ProcessingGateway processingGateway) {
        Intrinsics.checkNotNullParameter(previewSource, "authorizationManager");
        Intrinsics.checkNotNullParameter(authFlowPresenter, "errorManager");
        Intrinsics.checkNotNullParameter(processManager, "processManager");
        Intrinsics.checkNotNullParameter(sessionResources, "providerManager");
        Intrinsics.checkNotNullParameter(processingGateway, "runManager");
        this.authorizationManager = previewSource;
        this.errorManager = authFlowPresenter;
        this.runManager = processingGateway;
        this.api = sessionResources.getResult();
        TaskRunner listener = new TaskRunner(0, this);
        // The preview source's source must be a SubscriptionManager, otherwise this cast throws
        // ClassCastException.
        this.subscription = ((SubscriptionManager) previewSource.source).subscribe(listener);
        // Bound reference to updateProcessActivity(boolean), handed to the I/O executor; the
        // handle it returns is kept so close can release it.
        FunctionRef activityReference = new FunctionRef(1, this, IdentificationPointsLoader.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 0);
        this.activityListener = processManager.ioExecutor.acquire(activityReference);
    }

    @Override
    public final void cancel() {
        try {
            // Only a running loader has state to undo; after the first cancel clears running,
            // further calls return here at once.
            if (!this.running) {
                return;
            }
            // Interrupt flag for the pendingRequest shutdown further down; the request branch
            // keeps its own.
            int pendingInterrupted = 0;
            // Reset every query and paging input, so the next load sends only offset 0 with no
            // limit, location or query.
            this.running = false;
            this.location = null;
            this.query = null;
            this.offset = 0;
            this.limit = null;
            this.pageState = null;
            this.complete = false;
            AutoCloseable request = this.request;
            if (request != null) {
                // Releases the request according to its type
                if (request instanceof AutoCloseable) {
                    request.close();
                } else if (request instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) request;
                    // The shared common pool is never shut down; only a dedicated executor is
                    // stopped here.
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            // Orderly shutdown first, then wait in one-day steps until the
                            // executor reports it has terminated. The first interrupt escalates to
                            // shutdownNow and is remembered; later interrupts only repeat the
                            // wait.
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
                            // Restore the interrupt status that the caught InterruptedException
                            // cleared, so callers still see it.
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
                    // Any other type has no known release call and is rejected.
                    if (!(request instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) request).release();
                }
            }
            // Cleared only after the release succeeds; if close throws, the field keeps the handle
            // and the exception leaves through rethrow.
            this.request = null;
            // The pending request goes through the same release steps.
            AutoCloseable pendingRequest = this.pendingRequest;
            if (pendingRequest != null) {
                if (pendingRequest instanceof AutoCloseable) {
                    pendingRequest.close();
                } else if (pendingRequest instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) pendingRequest;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (pendingInterrupted == 0) {
                                        service.shutdownNow();
                                        pendingInterrupted = 1;
                                    }
                                }
                            }
                            if (pendingInterrupted != 0) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (pendingRequest instanceof TypedArray) {
                    ((TypedArray) pendingRequest).recycle();
                } else if (pendingRequest instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) pendingRequest).release();
                } else {
                    if (!(pendingRequest instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) pendingRequest).release();
                }
            }
            this.pendingRequest = null;
        } catch (Throwable throwable) {
            // Checked exceptions from close or from the release calls pass through unchanged, even
            // though cancel declares none.
            throw rethrow(throwable);
        }
    }

    @Override
    public final void close() throws Exception {
        // Cancel first, so the in-flight request and the paging state are dropped before the
        // registry that issued the request is released.
        cancel();
        AutoCloseable api = this.api;
        boolean closeable = api instanceof AutoCloseable;
        int listenerInterrupted = 0;
        if (closeable) {
            api.close();
        } else if (api instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) api;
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
        // The subscription is accepted only as an AutoCloseable or an ExecutorService; any other
        // type throws IllegalArgumentException before the activity registration is released.
        Subscription subscription = this.subscription;
        if (subscription instanceof AutoCloseable) {
            subscription.close();
        } else {
            if (!((Object) subscription instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            ExecutorService service = (ExecutorService) (Object) subscription;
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
        }
        // Released last; if an earlier release throws, this step is skipped.
        AutoCloseable activityListener = this.activityListener;
        if (activityListener instanceof AutoCloseable) {
            activityListener.close();
        } else if (activityListener instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) activityListener;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (listenerInterrupted == 0) {
                                service.shutdownNow();
                                listenerInterrupted = 1;
                            }
                        }
                    }
                    if (listenerInterrupted != 0) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (activityListener instanceof TypedArray) {
            ((TypedArray) activityListener).recycle();
        } else if (activityListener instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) activityListener).release();
        } else {
            if (!(activityListener instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }
            ((MediaDrm) activityListener).release();
        }
    }

    @Override
    public final boolean isActive() {
        throw null;
    }

    public final void loadPoints() {
        try {
            // One request at a time: while the field is set, extra triggers from
            // updateProcessActivity are ignored.
            if (this.request != null) {
                return;
            }
            // Any pending request is released before a new one is built, and the field is cleared
            // even when it was already null.
            AutoCloseable pendingRequest = this.pendingRequest;
            if (pendingRequest != null) {
                if (pendingRequest instanceof AutoCloseable) {
                    pendingRequest.close();
                } else if (pendingRequest instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) pendingRequest;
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
                } else if (pendingRequest instanceof TypedArray) {
                    ((TypedArray) pendingRequest).recycle();
                } else if (pendingRequest instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) pendingRequest).release();
                } else {
                    if (!(pendingRequest instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) pendingRequest).release();
                }
            }
            this.pendingRequest = null;
            // Holder passed to the callback before the request exists; it is filled once execute
            // returns, so the callback can reach its own request.
            t_2 requestHolder = new t_2();
            RequestControllerImpl controller = this.api.getRequestController();
            Coordinate coordinate = this.location;
            String str = this.query;
            int i = this.offset;
            Number limit2 = this.limit;
            ResumableCallback resumableCallback = new ResumableCallback(this, 12, requestHolder);
            AuthenticationRequestsImpl authenticationRequests = controller.authenticationRequests;
            // getClass() here serves only to throw NullPointerException if authenticationRequests
            // is null.
            authenticationRequests.getClass();
            // LinkedHashMap keeps insertion order: offset, limit, current_lat, current_long,
            // query. For example, offset 20, limit 10, no location and query abc give only the
            // offset, limit and query entries.
            Map linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("offset", i);
            if (limit2 != null) {
                linkedHashMap.put("limit", limit2.intValue());
            }
            if (coordinate != null) {
                linkedHashMap.put("current_lat", coordinate.latitude);
                linkedHashMap.put("current_long", coordinate.longitude);
            }
            if (str != null) {
                linkedHashMap.put("query", str);
            }

            // The relative GET path is built from identification-points? and the encoded
            // parameters; no body is passed.
            String path = StringConcat.concat("identification-points?", NetworkAndIntentUtils.buildQueryString(linkedHashMap));
            ServiceRequest serviceRequest = new ServiceRequest("GET", path, null);
            ResponseHandler responseHandler = new ResponseHandler(24, resumableCallback);

            // Execute request
            AutoCloseable request2 = authenticationRequests.dispatcher.execute(serviceRequest, responseHandler);
            requestHolder.j = request2;
            // A null handle throws UninitializedPropertyAccessException naming request, so
            // this.request is never set to null here and the throw after it is not reached.
            if (request2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
            // Stored last; setting it marks the load as in flight for the guard at the top.
            this.request = request2;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // Throwable is thrown as it is; the return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // ready records every signal, true or false. Only true with running set starts a load, and
        // loadPoints itself skips the call if a request is already held.
        this.ready = active;
        if (active && this.running) {
            loadPoints();
        }
    }
}
