/*
 * Ties a provisioning step to a provider registry and an authorization-source subscription, and
 * releases them on close. The constructor takes the registry from the session resources and
 * registers a DispatchTask bound to this task. cancel releases activeRequest, and isActive reports
 * whether that field is set; nothing in this class assigns it except cancel's reset. close calls
 * cancel, then ends the subscription, then releases the provider.
 */
package app.identification4;

import app.data.Subscription;
import app.data.SubscriptionManager;

import util.ProviderRegistry;

import app.session5.ProcessingGateway;
import app.session5.SessionResources;

import app.coroutine.Intrinsics;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.preview2.PreviewSource;
import app.auth.flow.AuthFlowPresenter;
import app.tasks.DispatchTask;
import session.Cancellable;

public final class ProvisionTask implements Cancellable {
    public final PreviewSource authorizationManager;
    /**
     * Obtained from SessionResources.getResult in the constructor; close releases it as the final
     * step.
     */
    public final ProviderRegistry provider;
    public final AuthFlowPresenter errorManager;
    /**
     * Public handle released and cleared by cancel; its presence is all isActive reports.
     */
    public AutoCloseable activeRequest;
    /**
     * Registration made in the constructor, ended by close before the provider is released.
     */
    public final Subscription subscription;
    
    public final ProcessingGateway runManager;

    public ProvisionTask(final PreviewSource authorizationManager, final AuthFlowPresenter errorManager, final SessionResources providerManager, final ProcessingGateway runManager) {
        super();
        Intrinsics.e("authorizationManager", (Object)authorizationManager);
        Intrinsics.e("errorManager", (Object)errorManager);
        Intrinsics.e("providerManager", (Object)providerManager);
        Intrinsics.e("runManager", (Object)runManager);
        this.authorizationManager = authorizationManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
        this.provider = providerManager.getResult();
        // A source that is not a SubscriptionManager makes the cast throw ClassCastException. The
        // DispatchTask receives this task once all other fields are set.
        this.subscription = ((SubscriptionManager)authorizationManager.source).subscribe(new DispatchTask(18, this));
    }
    
    @Override
    public final void cancel() {
        try {
            // A local copy keeps the test and the release on the same value. A null field skips
            // the release and is reset.
            final AutoCloseable activeRequest = this.activeRequest;
            if (activeRequest != null) {
                if (activeRequest instanceof AutoCloseable) {
                    // The declared type makes every non-null handle AutoCloseable, so close is
                    // called here. If it throws, the field is not reset and the exception
                    // propagates unchanged.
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
            // Cleared only after a successful release, at which point isActive turns false.
            this.activeRequest = null;
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    public final void close() throws Exception {
        // The order is request, then subscription, then provider. A throw at any step leaves the
        // later resources unreleased.
        this.cancel();
        final Subscription subscription = this.subscription;
        if (subscription instanceof AutoCloseable) {
            subscription.close();
        }
        else {
            // A subscription that is not AutoCloseable must be an ExecutorService. Otherwise, null
            // included, IllegalArgumentException is thrown before the provider is reached.
            if (!((Object)subscription instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            final ExecutorService executorService = (ExecutorService)(Object)subscription;
            // The common ForkJoinPool is never shut down. Other executors are shut down and
            // awaited in one-day steps until they terminate.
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
                            // The first interrupt escalates to shutdownNow and waiting resumes.
                            // The thread's interrupt flag is restored after termination.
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
        final AutoCloseable provider = this.provider;
        // A null provider fails every test and ends at the IllegalArgumentException below.
        if (provider instanceof AutoCloseable) {
            provider.close();
        }
        else if (provider instanceof ExecutorService) {
            final ExecutorService executorService2 = (ExecutorService)provider;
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
    }
    
    @Override
    public final boolean isActive() {
        // True while a handle sits in activeRequest, false after cancel or close.
        return this.activeRequest != null;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T)throwable;
    }
}
