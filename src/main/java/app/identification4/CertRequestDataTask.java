/*
 * Sends a GET to the identification service's cert-request-data endpoint and manages the pending
 * call along with the resources this task owns. The constructor takes the provider registry from
 * the session resources. It also subscribes to the authorization manager's source with a dispatch
 * task bound to this object. requestCertificateData dispatches the call through the provider's
 * identification requests and keeps the returned handle in activeRequest, which cancel closes and
 * clears and isActive checks. close releases everything in a fixed order: the active request, then
 * the provider, then the subscription.
 */
package app.identification4;

import app.data.Subscription;
import app.data.SubscriptionManager;

import util.ProviderRegistry;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import request.Callback;

import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks3.CallbackDispatcher;
import app.callbacks3.IdentificationRequestsImpl;
import app.callbacks3.RequestHandler;
import app.request2.ServiceRequest;
import app.tasks.DispatchTask;
import app.preview2.PreviewSource;
import app.auth.flow.AuthFlowPresenter;
import session.Cancellable;

public final class CertRequestDataTask implements Cancellable
{
    /**
     * Handle of the most recent dispatched call, or null when none is held; isActive depends only
     * on whether this is null.
     */
    public AutoCloseable activeRequest;
    public final ProcessingGateway runManager;
    /**
     * Resolved once in the constructor; every request and the final close use this same instance.
     */
    public final ProviderRegistry provider;
    public final AuthFlowPresenter errorManager;
    /**
     * Created in the constructor and held until close, which releases it last.
     */
    public final Subscription subscription;
    
    /**
     * Its source must be a SubscriptionManager, or the constructor's cast throws
     * ClassCastException.
     */
    public final PreviewSource authorizationManager;

    public CertRequestDataTask(final PreviewSource authorizationManager, final AuthFlowPresenter errorManager, final SessionResources sessionResources, final ProcessingGateway runManager) {
        super();
        Intrinsics.e("authorizationManager", (Object)authorizationManager);
        Intrinsics.e("errorManager", (Object)errorManager);
        Intrinsics.e("providerManager", (Object)sessionResources);
        Intrinsics.e("runManager", (Object)runManager);
        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        // The registry is fetched here once, not per request.
        this.provider = sessionResources.getResult();
        // The dispatch task receives this object, and the resulting subscription is kept so close
        // can release it.
        this.subscription = ((SubscriptionManager)authorizationManager.source).subscribe(new DispatchTask(21, this));
    }
    
    @Override
    public final void cancel() {
        try {
            // Reading the field into a local makes the type checks and the release act on one
            // value.
            final AutoCloseable activeRequest = this.activeRequest;
            if (activeRequest != null) {
                if (activeRequest instanceof AutoCloseable) {
                    // A non-null handle is released through its close().
                    activeRequest.close();
                }
                else if (activeRequest instanceof ExecutorService) {
                    final ExecutorService executorService = (ExecutorService)activeRequest;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                }
                                catch (InterruptedException ex) {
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
                }
                else if (activeRequest instanceof TypedArray) {
                    ((TypedArray)activeRequest).recycle();
                }
                else if (activeRequest instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever)activeRequest).release();
                }
                else {
                    if (!(activeRequest instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm)activeRequest).release();
                }
            }
            // Cleared whether or not a handle was present, so isActive returns false afterwards;
            // if close() throws, this line is skipped and the old handle stays in the field.
            this.activeRequest = null;
        }
        catch (Throwable t) {
            // Any throwable, including checked exceptions from close(), reaches the caller
            // unchanged even though cancel declares none.
            throw rethrow(t);
        }
    }
    
    @Override
    public final void close() throws Exception {
        // The in-flight call is closed before the provider it was dispatched through.
        this.cancel();
        final AutoCloseable provider = this.provider;
        if (provider instanceof AutoCloseable) {
            // The provider field is assigned to an AutoCloseable, so it is closed here.
            provider.close();
        }
        else if (provider instanceof ExecutorService) {
            final ExecutorService executorService = (ExecutorService)provider;
            if (executorService != ForkJoinPool.commonPool()) {
                boolean terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        }
                        catch (InterruptedException ex) {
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
        }
        else if (provider instanceof TypedArray) {
            ((TypedArray)provider).recycle();
        }
        else if (provider instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever)provider).release();
        }
        else {
            if (!(provider instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }
            ((MediaDrm)provider).release();
        }
        // A subscription that is neither AutoCloseable nor an ExecutorService makes close throw
        // IllegalArgumentException.
        final Subscription subscription = this.subscription;
        if (subscription instanceof AutoCloseable) {
            subscription.close();
        }
        else {
            if (!((Object)subscription instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            final ExecutorService executorService2 = (ExecutorService)(Object)subscription;
            // The common pool is never shut down; any other executor is shut down and awaited in
            // one-day slices, the first interrupt escalates to shutdownNow, and the thread's
            // interrupt flag is restored after termination.
            if (executorService2 != ForkJoinPool.commonPool()) {
                boolean terminated = executorService2.isTerminated();
                if (!terminated) {
                    executorService2.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = executorService2.awaitTermination(1L, TimeUnit.DAYS);
                        }
                        catch (InterruptedException ex2) {
                            if (!interrupted) {
                                executorService2.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }
    
    @Override
    public final boolean isActive() {
        // True from a successful requestCertificateData until the next cancel or close.
        return this.activeRequest != null;
    }
    
    public final void requestCertificateData(final Callback callback) {
        // The holder is shared with the RequestHandler before the call exists and receives the
        // handle only after execute returns.
        final ResultHolder holder = new ResultHolder();
        final ProviderRegistry provider = this.provider;
        final RequestHandler requestHandler = new RequestHandler(this, holder, callback, 25);
        final IdentificationRequestsImpl identificationRequests = provider.getRequestController().identificationRequests;
        // The request carries a null third argument, responses are routed through a
        // CallbackDispatcher wrapping the handler, and the returned handle is the only way to
        // close the call.
        final AutoCloseable execute = identificationRequests.dispatcher.execute(new ServiceRequest("GET", "identification/cert-request-data", null), new CallbackDispatcher(5, requestHandler));
        holder.value = execute;
        if (execute != null) {
            // Closes any earlier handle before replacing it, so cancel() then reaches the
            // latest call.
            this.cancel();
            this.activeRequest = execute;
            return;
        }
        // A null handle is never stored; this path always ends in an exception, and throw null
        // raises a NullPointerException if the call before it returns.
        Intrinsics.g("request");
        throw null;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is and the
        // caller's own throw statement is never reached.
        throw (T)throwable;
    }
}
