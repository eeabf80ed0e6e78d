/*
 * Fetches the identification certificate while the process is reported active, and owns every
 * handle tied to that fetch. The constructor registers a DispatchTask with the authorization
 * source, and registers a FunctionRef to updateProcessActivity through processManager's
 * ioExecutor. startProcess sends fetchCertificate unless a request is already held, releasing any
 * followUpRequest first. updateProcessActivity calls startProcess on each true notification while
 * started is set. cancel clears started, callback and waiting before closing both request handles.
 * close calls cancel, then releases the provider, the authorization subscription and the activity
 * subscription in that order.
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

import app.callbacks2.DispatchingLambda;
import app.workflow4.ContractorActions;
import app.auth.flow.FunctionRef;
import app.request2.RequestControllerImpl;
import app.tasks.DispatchTask;
import app.preview2.PreviewSource;
import app.auth.flow.AuthFlowPresenter;
import session.Cancellable;

public final class ProcessSession implements Cancellable
{
    /**
     * Handle from fetchCertificate. While it is non-null, startProcess returns at once, so at most
     * one fetch is held at a time.
     */
    public AutoCloseable activeRequest;
    /**
     * Second request handle. cancel releases it, and so does every startProcess call that gets
     * past its guard. Nothing in this class gives it a non-null value.
     */
    public AutoCloseable followUpRequest;
    public Callback callback;
    /**
     * Reset to false by cancel, like callback and started, before any handle is closed.
     */
    public boolean waiting;
    /**
     * Last value passed to updateProcessActivity, whether true or false.
     */
    public boolean processActive;
    /**
     * Gate read by updateProcessActivity: a true notification calls startProcess only while this
     * is set. cancel clears it.
     */
    public boolean started;
    public final PreviewSource authorizationManager;
    public final AuthFlowPresenter errorManager;
    public final ProcessingGateway runManager;
    public final ProviderRegistry provider;
    public final Subscription subscription;
    /**
     * Handle returned when the activity listener was registered with ioExecutor. close releases it
     * last.
     */
    public final AutoCloseable processSubscription;

    /**
     * processManager is used only for the ioExecutor registration below and is not kept.
     * runManager, of the same type, is the one stored.
     */
    public ProcessSession(final PreviewSource authorizationManager, final AuthFlowPresenter errorManager, final ProcessingGateway processManager, final SessionResources providerManager, final ProcessingGateway runManager) {
        super();
        Intrinsics.e("authorizationManager", (Object)authorizationManager);
        Intrinsics.e("errorManager", (Object)errorManager);
        Intrinsics.e("processManager", (Object)processManager);
        Intrinsics.e("providerManager", (Object)providerManager);
        Intrinsics.e("runManager", (Object)runManager);
        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        this.provider = providerManager.getResult();
        // The cast requires a SubscriptionManager source, otherwise ClassCastException. The
        // DispatchTask holds this session from registration on, and the activity listener is
        // registered only after it.
        this.subscription = ((SubscriptionManager)authorizationManager.source).subscribe(new DispatchTask(20, this));
        // The strings name updateProcessActivity and its JVM descriptor (Z)V: one boolean
        // argument, void return.
        final FunctionRef activityListener = new FunctionRef(1, this, ProcessSession.class, "updateProcessActivity", "updateProcessActivity(Z)V", 0, 16);
        // From here on, activity changes can call updateProcessActivity, so this is the last step
        // of construction.
        this.processSubscription = processManager.ioExecutor.acquire(activityListener);
    }

    @Override
    public final void cancel() {
        try {
            // The flags are reset before any handle is closed. Even if a close below throws,
            // started is already false, so a later true notification no longer restarts the fetch.
            this.started = false;
            this.callback = null;
            this.waiting = false;
            final AutoCloseable activeRequest = this.activeRequest;
            if (activeRequest != null) {
                if (activeRequest instanceof AutoCloseable) {
                    // If this close throws, activeRequest keeps its handle, followUpRequest is not
                    // released, and the exception leaves cancel unchanged.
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
            // Clearing the field lets the next startProcess get past its guard and send a new
            // fetch.
            this.activeRequest = null;
            final AutoCloseable followUpRequest = this.followUpRequest;
            if (followUpRequest != null) {
                if (followUpRequest instanceof AutoCloseable) {
                    // Released even when activeRequest was null, so each cancel leaves both
                    // handles cleared unless a close throws.
                    followUpRequest.close();
                }
                else if (followUpRequest instanceof ExecutorService) {
                    final ExecutorService executorService2 = (ExecutorService)followUpRequest;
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
                else if (followUpRequest instanceof TypedArray) {
                    ((TypedArray)followUpRequest).recycle();
                }
                else if (followUpRequest instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever)followUpRequest).release();
                }
                else {
                    if (!(followUpRequest instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm)followUpRequest).release();
                }
            }
            // Once this line runs, both handles are null and isActive-style checks on the fields
            // see an idle session.
            this.followUpRequest = null;
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final void close() {
        try {
            // cancel runs first, so started is false before shared resources go. An activity
            // notification that arrives during the rest of close only updates processActive.
            this.cancel();
            final AutoCloseable provider = this.provider;
            // A null provider matches none of the branches and ends at the
            // IllegalArgumentException below. The authorization and activity subscriptions then
            // stay registered.
            if (provider instanceof AutoCloseable) {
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
            final Subscription subscription = this.subscription;
            if (subscription instanceof AutoCloseable) {
                subscription.close();
            }
            else {
                // A subscription that is not AutoCloseable has to be an ExecutorService;
                // otherwise, and for null, IllegalArgumentException is thrown.
                if (!((Object)subscription instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                final ExecutorService executorService2 = (ExecutorService)(Object)subscription;
                // The common ForkJoinPool is skipped. Another executor is shut down and awaited in
                // one-day steps until awaitTermination returns true.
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
                                // The first interrupt upgrades to shutdownNow without leaving the
                                // loop, and the thread's interrupt status is set again after
                                // termination.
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
            final AutoCloseable processSubscription = this.processSubscription;
            if (processSubscription instanceof AutoCloseable) {
                // The activity registration is released last, so notifications may still arrive
                // while the earlier steps run. Because started is already false, each one only
                // records processActive.
                processSubscription.close();
            }
            else if (processSubscription instanceof ExecutorService) {
                final ExecutorService executorService3 = (ExecutorService)processSubscription;
                if (executorService3 != ForkJoinPool.commonPool()) {
                    boolean terminated = executorService3.isTerminated();
                    if (!terminated) {
                        executorService3.shutdown();
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                terminated = executorService3.awaitTermination(1L, TimeUnit.DAYS);
                            }
                            catch (InterruptedException ex3) {
                                if (!interrupted) {
                                    executorService3.shutdownNow();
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
            else if (processSubscription instanceof TypedArray) {
                ((TypedArray)processSubscription).recycle();
            }
            else if (processSubscription instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever)processSubscription).release();
            }
            else {
                if (!(processSubscription instanceof MediaDrm)) {
                    throw new IllegalArgumentException();
                }
                ((MediaDrm)processSubscription).release();
            }
        }
        catch (Throwable t) {
            // close declares no checked exceptions. Any exception from the release calls, checked
            // or not, still passes through rethrow unchanged.
            throw rethrow(t);
        }
    }

    @Override
    public final boolean isActive() {
        throw null;
    }

    public final void startProcess() {
        try {
            // Example: with started set, two true notifications in a row both call startProcess.
            // The first sends the fetch and stores activeRequest; the second returns here.
            if (this.activeRequest != null) {
                return;
            }
            final AutoCloseable followUpRequest = this.followUpRequest;
            // A leftover follow-up handle is released before the new fetch is sent, so the session
            // never holds it next to a fresh request.
            if (followUpRequest != null) {
                if (followUpRequest instanceof AutoCloseable) {
                    followUpRequest.close();
                }
                else if (followUpRequest instanceof ExecutorService) {
                    final ExecutorService executorService = (ExecutorService)followUpRequest;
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
                else if (followUpRequest instanceof TypedArray) {
                    ((TypedArray)followUpRequest).recycle();
                }
                else if (followUpRequest instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever)followUpRequest).release();
                }
                else {
                    if (!(followUpRequest instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm)followUpRequest).release();
                }
            }
            // Reset only after a successful release. A throwing close leaves the handle in place
            // and aborts the fetch.
            this.followUpRequest = null;
            // The holder receives the handle only after fetchCertificate returns, so a callback
            // fired during that call sees it unset.
            final ResultHolder holder = new ResultHolder();
            final RequestControllerImpl requestController = this.provider.getRequestController();
            // identification/cert answers through ContractorActions kind 11 (ResumeDispatch phase 8).
            final ContractorActions requestCallback = new ContractorActions(this, 11, holder);
            // The fetch goes through the identification requests of the provider's request
            // controller, and the returned handle is what cancel and close later release.
            final AutoCloseable request = requestController.identificationRequests.fetchCertificate(requestCallback);
            holder.value = request;
            // A null handle is never stored, and startProcess ends abruptly after Intrinsics.g is
            // called with "request".
            if (request == null) {
                Intrinsics.g("request");
                throw null;
            }
            // From now until cancel clears the field, every startProcess call returns at the
            // guard.
            this.activeRequest = request;
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T)throwable;
    }

    /**
     * Called with true while the app is in the foreground (see the FunctionRef made in the
     * constructor). A request that is waiting for it is sent then.
     */
    public final void updateProcessActivity(boolean active) {
        // Recorded on every call, false included. A false value does not stop a request that is
        // already held.
        this.processActive = active;
        // Example: with started true, a true value calls startProcess; with started false, or
        // active false, only processActive changes.
        if (active && this.started) {
            startProcess();
        }
    }
}
