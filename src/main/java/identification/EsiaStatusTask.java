/*
 * Fetches the ESIA identification status of one workflow with a GET request and keeps the handle
 * so it can be cancelled. fetchEsiaStatus gets the request API from requestManager's channel,
 * wraps callbackHandler in a ContinuationDispatcher, forwards through a CallbackDispatcher, and
 * stores what execute returns. cancel and close release that handle and set pendingRequest back to
 * null, which is what isActive checks.
 */
package identification;

import app.anim.ConstraintUtils;

import app.chain.ContinuationDispatcher;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.util5.MapValueExtractorsKt;

import auth.esia.StatusFetcher;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks3.CallbackDispatcher;
import app.callbacks3.WorkflowAuthenticationRequestsImpl;

import app.auth.flow.AuthFlowPresenter;

public final class EsiaStatusTask implements StatusFetcher
{
    public final int workflowId;
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    public final ProcessingGateway runManager;
    /**
     * Latest request handle, or null when none has been started or the last one was cancelled.
     */
    public AutoCloseable pendingRequest;

    public EsiaStatusTask(final int workflowId, 
                          final AuthFlowPresenter errorManager, 
                          final EmergencyRequestHandler requestManager, 
                          final ProcessingGateway runManager)
    {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.workflowId = workflowId;
        this.errorManager = errorManager;
        this.requestManager = requestManager;
        this.runManager = runManager;
    }

    @Override
    public void fetchEsiaStatus(final Function1 callbackHandler)
    {
        // Empty when passed to the listener; its j field is assigned the handle right after
        // execute.
        final t_2 requestHolder = new t_2();
        final RequestControllerImpl controller = MapValueExtractorsKt.getChannelOf(requestManager).executor.getRequestController();
        final ContinuationDispatcher responseListener = new ContinuationDispatcher(this, requestHolder, callbackHandler, 3);
        final WorkflowAuthenticationRequestsImpl api = controller.workflowAuthenticationRequests;
        final int workflowId = this.workflowId;
        // Forces a NullPointerException if the controller lacks a request API; the value is
        // unused.
        api.getClass();
        // GET with a null body; the path joins workflowId with "workflow/" and
        // "/identification-esia".
        final ServiceRequest request = new ServiceRequest("GET", ConstraintUtils.concatWithInt(workflowId, "workflow/", "/identification-esia"), null);
        final CallbackDispatcher responseForwarder = new CallbackDispatcher(18, responseListener);
        final AutoCloseable handle = api.dispatcher.execute(request, responseForwarder);
        requestHolder.j = handle;
        // A null handle throws Kotlin's uninitialized-property exception for "request", leaving
        // pendingRequest as it was.
        if (handle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
        // Fetching again replaces this handle without closing the earlier request.
        this.pendingRequest = handle;
    }

    @Override
    public void cancel()
    {
        try {
            final AutoCloseable localHandle = this.pendingRequest;
            if (localHandle != null) {
                if (localHandle instanceof AutoCloseable) {
                    // Should close throw, pendingRequest keeps its value and isActive stays true.
                    localHandle.close();
                }
                else if (localHandle instanceof ExecutorService) {
                    ExecutorService executor = (ExecutorService)localHandle;
                    if (executor != ForkJoinPool.commonPool()) {
                        boolean isShutdown = executor.isTerminated();
                        if (!isShutdown) {
                            executor.shutdown();
                            boolean terminated = false;
                            // Waits a day at a time until the executor terminates; on the first
                            // interrupt it forces shutdownNow and re-sets the interrupt flag when
                            // done.
                            while (!isShutdown) {
                                try {
                                    isShutdown = executor.awaitTermination(1L, TimeUnit.DAYS);
                                }
                                catch (InterruptedException e) {
                                    if (!terminated) {
                                        executor.shutdownNow();
                                        terminated = true;
                                    }
                                }
                            }
                            if (terminated) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                }
                else if (localHandle instanceof TypedArray) {
                    ((TypedArray)localHandle).recycle();
                }
                else if (localHandle instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever)localHandle).release();
                }
                else {
                    if (!(localHandle instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm)localHandle).release();
                }
            }
            // Reset after release, so repeated cancel or close calls return without work.
            this.pendingRequest = null;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void close() {
        // After a cancel this does nothing more, as the handle is already null.
        this.cancel();
    }

    @Override
    public boolean isActive() {
        return this.pendingRequest != null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erased cast: the exception escapes unchanged, and the return type exists only for the
        // throw at the call site.
        throw (T) thrown;
    }
}
