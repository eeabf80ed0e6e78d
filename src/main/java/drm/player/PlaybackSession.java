package drm.player;

import kotlin.jvm.internal.Intrinsics;
import app.actions.Config;
import app.download.DownloadHandle;
import app.callbacks2.ThunkFactoryB;
import app.callbacks2.DispatchLambda;
import app.callbacks2.DispatchingLambda;
import app.cert.CertPager;
import app.certificate3.DrmSession;
import app.certificate3.KeyRequestSession;
import app.chain.ContinuationDispatcher;
import app.checkout.ProcessStep;
import app.coroutine.ResultHolder;
import app.data.Subscription;
import app.data.SubscriptionManager;
import app.handlers.SyncCallback;
import android.app.Certificate2;
import holders.ContractorHolder;
import app.request2.RequestControllerImpl;
import app.request3.IdentificationCertificateUpdater;
import app.request3.ProcessSystemPair;
import app.session10.CloseableHolder;
import app.velrilor.CallbackDispatcher;
import app.velrilor.TaskRunner;
import app.task.ManagedResource;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * Ties playback to identification and process-activity changes. Both subscriptions are taken in
 * the constructor and released only by close(), so every instance must be closed.
 */
public final class PlaybackSession implements AutoCloseable {
    public final ContractorHolder keyManager;
    public final DownloadHandle session;
    public final IdentificationCertificateUpdater player;
    public final ProcessSystemPair network;
    public final ManagedResource scheduler;
    public final CertPager worker;
    public final Subscription drmSession;
    public final AutoCloseable monitor;
    public final boolean offline;
    public boolean active;
    public Long lastUpdate;
    public TaskRunner taskRunner;
    public CallbackDispatcher callbackDispatcher;

    /**
     * Each provider is called once. The drm, key-request and key-store providers go to
     * ContractorHolder without being called here.
     */
    public PlaybackSession(boolean offline, ThunkFactoryB authorizationProvider, ThunkFactoryB drmSessionProvider, ThunkFactoryB keyRequestProvider, ThunkFactoryB keyStoreProvider, ThunkFactoryB identificationProvider, ThunkFactoryB processProvider, ThunkFactoryB schedulerProvider, ThunkFactoryB workerProvider) {
        this.offline = offline;
        this.keyManager = new ContractorHolder(drmSessionProvider, keyRequestProvider, keyStoreProvider);
        this.session = (DownloadHandle)authorizationProvider.a();
        this.player = (IdentificationCertificateUpdater)identificationProvider.a();
        this.network = (ProcessSystemPair)processProvider.a();
        this.scheduler = (ManagedResource)schedulerProvider.a();
        CertPager worker = (CertPager)workerProvider.a();
        // The worker is configured before it is stored, so refresh() never sees it in its default
        // mode: pages of two unions, failing silently and left out of the stored union list.
        worker.pageSize = 2;
        worker.ready = true;
        worker.done = true;
        this.worker = worker;
        DispatchLambda dispatchLambda = new DispatchLambda(0, this, PlaybackSession.class, "handleIdentificationChanged", "handleIdentificationChanged()V", 0, 27);
        // The returned handle is kept only so close() can release this subscription.
        this.drmSession = ((SubscriptionManager)this.player.identificationManager.source).subscribe(dispatchLambda);
        DispatchingLambda dispatchingLambda = new DispatchingLambda(1, this, PlaybackSession.class, "handleProcessActivityChanged", "handleProcessActivityChanged(Z)V", 0, 20);
        this.monitor = this.network.processManager.ioExecutor.acquire(dispatchingLambda);
    }

    /**
     * Cancels in-flight auth, scheduled work and page loading first, so repeated calls do not
     * stack requests. Then it either tears down the key pipeline or submits a fresh account
     * request.
     */
    public final void refresh() {
        DownloadHandle session = this.session;
        session.cancel();
        ManagedResource managedResource = this.scheduler;
        managedResource.cancel();
        CertPager worker = this.worker;
        worker.cancel();
        Certificate2 certificate = (Certificate2)this.player.identificationManager.target;
        ContractorHolder keyManager = this.keyManager;
        // With no certificate, or while inactive, keyAction is reset to null so the next active
        // refresh arms key requests again.
        if (certificate == null || !this.active) {
            keyManager.result = null;
            ((DrmSession)keyManager.target).cancel();
            ((KeyRequestSession)keyManager.aux).cancel();
            ((CloseableHolder)keyManager.extra).cancel();
            return;
        }
        Config config = new Config(2);
        // The holder goes into the dispatcher empty and is filled after submit returns. This hands
        // the dispatcher a request handle that does not exist when the dispatcher is built.
        ResultHolder requestHolder = new ResultHolder();
        RequestControllerImpl requestController = session.providerHandle.getRequestController();
        ContinuationDispatcher value = new ContinuationDispatcher(session, requestHolder, config, 29);
        AutoCloseable request = requestController.accountRequests.getAccount(value);
        requestHolder.value = request;
        // A null submission never returns normally. It falls through to throw null, which raises
        // NullPointerException if Intrinsics.throwUninitializedPropertyAccessException returns.
        if (request != null) {
            session.resource = request;
            // Key requests are armed at most once per active period. A non-null keyAction means
            // the listener is already registered.
            if ((KeyAction) keyManager.result == null) {
                KeyRequestSession keyRequestSession = (KeyRequestSession) keyManager.aux;
                boolean active = keyRequestSession.active;
                SyncCallback callback = new SyncCallback(21, keyManager);
                // Active and listener are set before the restart, so an already-started session
                // restarts with the new listener. An unstarted one is only flagged.
                keyRequestSession.active = true;
                keyRequestSession.callback = callback;
                if (keyRequestSession.started) {
                    keyRequestSession.requestKeys();
                }
                keyManager.result = KeyAction.FETCH_KEYS;
            }
            // Offline sessions skip page loading, and the worker stays cancelled from the top of
            // this method.
            if (!this.offline) {
                SyncCallback callback = new SyncCallback(20, this);
                worker.loadPage(new SyncCallback(22, callback), false);
            }
            DispatchLambda dispatchLambda = new DispatchLambda(0, this, PlaybackSession.class, "updateInfo", "updateInfo()V", 0, 28);
            // The scheduler was cancelled above, so at most one updateInfo is pending per refresh.
            managedResource.startTask(ProcessStep.REMOTE_SYNCHRONIZE, dispatchLambda);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("request");
        throw null;
    }

    /**
     * Releases resources in order: keys, auth session, scheduler, worker, then both subscriptions.
     * If any step fails, the later resources stay open.
     */
    @Override
    public final void close() {
        try {
            keyManager.close();
            session.close();
            scheduler.cancel();
            worker.cancel();
            Subscription subscription = this.drmSession;
            // A null subscription matches no branch and ends in IllegalArgumentException before
            // the monitor is released.
            if (subscription instanceof AutoCloseable) {
                subscription.close();
            } else if ((Object) subscription instanceof ExecutorService) {
                ExecutorService service = (ExecutorService) (Object) subscription;
                // The common pool is shared, so it is never shut down here.
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        int interrupted = 0;
                        while (!terminated) {
                            try {
                                // Waits in one-day slices until the executor terminates, so the
                                // wait has no overall limit.
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                            }
                            catch (InterruptedException interruptedException) {
                                // Only the first interrupt escalates to shutdownNow. Later
                                // interrupts just resume waiting.
                                if (interrupted != 0) continue;
                                service.shutdownNow();
                                interrupted = 1;
                            }
                        }
                        if (interrupted != 0) {
                            // Restores the interrupt status that the catch cleared.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
            AutoCloseable monitor = this.monitor;
            // A null monitor matches no branch and ends in IllegalArgumentException.
            if (monitor instanceof AutoCloseable) {
                monitor.close();
            } else if (monitor instanceof ExecutorService) {
                ExecutorService service = (ExecutorService) monitor;
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        int interrupted = 0;
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                            }
                            catch (InterruptedException interruptedException) {
                                if (interrupted != 0) continue;
                                service.shutdownNow();
                                interrupted = 1;
                            }
                        }
                        if (interrupted != 0) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else if (monitor instanceof TypedArray) {
                ((TypedArray) monitor).recycle();
            } else if (monitor instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) monitor).release();
            } else if (monitor instanceof MediaDrm) {
                ((MediaDrm) monitor).release();
            } else {
                throw new IllegalArgumentException();
            }
        }
        catch (Throwable throwable) {
            // Rethrows any failure unchanged and unchecked, so close() declares no exception.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so any Throwable passes through. The RuntimeException return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
