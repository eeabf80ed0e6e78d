/*
 * Coordinates loading of a list. It holds a primary loader, a secondary cancelable task, a timer
 * and attached resources whose concrete types depend on which constructor built it (mode 0 or 1).
 * requestLoad decides from the load kind, the in-flight flag, the last check time and the list
 * lifecycle whether to start a load. If it does, it configures the loader and sends the listener a
 * ListStateDescription. reset and finishLoad clear the in-flight state and cancel work, and close
 * releases everything according to the mode. lifecycle must hold a ListLife before buildState, or
 * before requestLoad with LOAD or SUBLOAD.
 */
package app.auth.flow;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.auth.AuthCallbacks;
import app.auth.outer.PageUtils;
import app.callbacks2.ReflectiveFactory2;
import app.callbacks2.ReflectiveMapper1;
import app.callbacks2.ThunkFactoryB;
import app.callbacks2.ThunkFactoryC;
import app.cert.CancelableHolder;
import app.chain.ContinuationDispatcher;
import app.checkout.CheckoutSession;
import app.coroutine.ResultHolder;
import app.crypto.task.CryptoTaskWithResult;
import app.crypto.task.PasswordCryptoTask;
import app.data.ListLife;
import app.data.ListState;
import app.data.ListStateDescription;
import app.data.LoadKind;
import app.file.upload.SessionTask;
import app.request3.DiagnosticReporter;
import app.request3.EnvironmentPersister;
import app.request3.ProcessSystemPair;
import app.request3.ResetCoordinator;
import app.session3.ResultHandler;
import app.task.ManagedResource;
import app.util5.MapValueExtractorsKt;
import auth.recovery.ResourceJob;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import android.app.WorkflowKind;
import request.Callback;
import session.Cancellable;
import sessionapi.Loader;
import tasklist.observers.TaskListObservers;
import kotlin.jvm.internal.Intrinsics;

public final class ListLoader implements AutoCloseable {
    /**
     * Is 0 for the thunk-factory constructor and 1 for the reflective-factory one. close branches
     * on it, and other methods cast fields to one mode's types.
     */
    public final int mode;
    public final Cancellable primaryLoad;
    public final Cancellable secondaryLoad;
    public final Object settings;
    /**
     * Read as a ListLife by requestLoad and buildState, which throw
     * UninitializedPropertyAccessException while it is null; the mode-1 constructor leaves it
     * null.
     */
    public Object lifecycle;
    public final AutoCloseable resource;
    /**
     * Set only by the mode-1 constructor and released by close in that mode.
     */
    public Object pendingResource;
    public final ManagedResource timer;
    public boolean active;
    /**
     * A Boolean while a load is in flight, true for a reload and false otherwise, and null when
     * idle.
     */
    public Object reloading;
    /**
     * Holds a Long passed to PageUtils.isRecentlyUpdated; it is cleared on reload and on reset.
     */
    public Serializable lastCheckTime;
    /**
     * Cast to TaskListObservers to receive state updates, and invoked with a Boolean outcome by
     * finishLoad.
     */
    public Callback listener;

    /**
     * Each factory is invoked once and its product cast to the expected type, so a factory
     * returning another type fails here with ClassCastException.
     */
    public ListLoader(ThunkFactoryB primaryFactory, ThunkFactoryB secondaryFactory, ThunkFactoryC settingsFactory, ThunkFactoryC lifecycleFactory, ThunkFactoryC resourceFactory, ThunkFactoryC timerFactory) {
        this.mode = 0;
        this.primaryLoad = (CryptoTaskWithResult) primaryFactory.invoke();
        this.secondaryLoad = (PasswordCryptoTask) secondaryFactory.invoke();
        this.settings = (DiagnosticReporter) settingsFactory.invoke();
        this.lifecycle = (EnvironmentPersister) lifecycleFactory.invoke();
        this.resource = (ResourceJob) resourceFactory.invoke();
        this.timer = (ManagedResource) timerFactory.invoke();
    }

    /**
     * Builds the mode-1 loader, whose primary loader is created for WorkflowKind.TASK.
     */
    public ListLoader(ReflectiveMapper1 loaderFactory, ReflectiveFactory2 coordinatorFactory, ReflectiveFactory2 settingsFactory, ReflectiveFactory2 timerFactory, ReflectiveFactory2 holderFactory) {
        this.mode = 1;
        this.primaryLoad = (Loader) loaderFactory.invoke(WorkflowKind.TASK);
        CancelableHolder cancelableHolder = (CancelableHolder) holderFactory.invoke();
        cancelableHolder.stopped = true;
        this.secondaryLoad = cancelableHolder;
        ResetCoordinator resetCoordinator = (ResetCoordinator) coordinatorFactory.invoke();
        this.settings = (ProcessSystemPair) settingsFactory.invoke();
        this.timer = (ManagedResource) timerFactory.invoke();
        // Attaches two SessionTasks to the coordinator's CheckoutSession: code 27 with handler 1,
        // and code 24 with handler 2, both bound to this loader. The plain attach result becomes
        // resource and the pending one becomes pendingResource, and close releases both.
        ResultHandler resultHandler = new ResultHandler(this, 1);
        SessionTask sessionTask = new SessionTask(resultHandler, 27, resetCoordinator);
        CheckoutSession checkoutSession = resetCoordinator.persistenceManager;
        this.resource = checkoutSession.attach(sessionTask);
        ResultHandler resultHandler2 = new ResultHandler(this, 2);
        this.pendingResource = checkoutSession.attachPending(new SessionTask(resultHandler2, 24, resetCoordinator));
    }

    /**
     * Decides whether a load of the given kind should start and, if it should, starts it and
     * notifies the listener.
     */
    public void requestLoad(LoadKind loadKind) {
        LoadKind reloadKind = LoadKind.RELOAD;
        LoadKind subloadKind = LoadKind.SUBLOAD;
        ManagedResource timer = this.timer;
        CancelableHolder cancelableHolder = (CancelableHolder) this.secondaryLoad;
        boolean z = false;
        Loader loader = (Loader) this.primaryLoad;
        // RELOAD always proceeds; it first cancels the loader, holder and timer and wipes the
        // in-flight flag and the check time.
        if (loadKind == reloadKind) {
            loader.cancel();
            cancelableHolder.cancel();
            timer.cancel();
            this.reloading = null;
            this.active = false;
            this.lastCheckTime = null;
        } else {
            // For other kinds, a load already in flight makes the request a no-op, and so does a
            // check that isRecentlyUpdated still counts as recent.
            Boolean bool = (Boolean) this.reloading;
            if (bool != null) {
                return;
            }
            Long l = (Long) this.lastCheckTime;
            ProcessSystemPair processSystemPair = (ProcessSystemPair) this.settings;
            if (l != null && PageUtils.isRecentlyUpdated(processSystemPair, l.longValue())) {
                return;
            }
            // A plain LOAD also needs the list to have expired; a fresh list is left alone.
            if (loadKind == LoadKind.LOAD) {
                ListLife listLife = (ListLife) this.lifecycle;
                if (listLife != null) {
                    if (!PageUtils.isListExpired(processSystemPair, listLife)) {
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("listLife");
                    throw null;
                }
            }
            // SUBLOAD is skipped once listLife.allLoads is set.
            if (loadKind == subloadKind) {
                ListLife listLife = (ListLife) this.lifecycle;
                if (listLife != null) {
                    if (listLife.allLoads) {
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("listLife");
                    throw null;
                }
            }
        }
        if (!loader.isActive()) {
            timer.isActive();
        }
        // Every kind except SUBLOAD also starts a groups request through the holder's request
        // manager when the holder is idle. The returned closeable is stored in the shared
        // ResultHolder and on the holder, and a null closeable throws.
        if (loadKind != subloadKind && !cancelableHolder.isActive()) {
            AuthCallbacks authCallbacks = new AuthCallbacks(11);
            ResultHolder resultHolder = new ResultHolder();
            AutoCloseable closeable = MapValueExtractorsKt.getChannelOf(cancelableHolder.requestManager).executor.getRequestController().unionRequests.getGroups(0, 1, new ContinuationDispatcher(cancelableHolder, resultHolder, authCallbacks, 19));
            resultHolder.value = closeable;
            if (closeable != null) {
                cancelableHolder.request = closeable;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
        }
        // Marks the load in flight. A SUBLOAD, for example, sets reloading to false, leaves the
        // loader incremental and passes true as the flag to setResult; a RELOAD sets reloading to
        // true and turns incremental loading off.
        Boolean reload = loadKind == reloadKind;
        this.reloading = reload;
        loader.setIncremental(!Boolean.TRUE.equals(reload));
        if (loadKind == subloadKind) {
            z = true;
        }
        loader.setResult(new ResultHandler(this, 0), z);
        // The listener sees the new state, such as SUBLOADING after a SUBLOAD, once the load is
        // configured.
        TaskListObservers taskListObservers = (TaskListObservers) this.listener;
        if (taskListObservers != null) {
            taskListObservers.invoke(buildState());
        }
    }

    /**
     * Clears the in-flight state and the listener, then cancels each part after casting it to the
     * mode-0 types.
     */
    public void reset() {
        this.active = false;
        this.reloading = null;
        this.lastCheckTime = null;
        this.listener = null;
        ((CryptoTaskWithResult) this.primaryLoad).cancel();
        ((PasswordCryptoTask) this.secondaryLoad).cancel();
        ((ResourceJob) this.resource).cancel();
        this.timer.cancel();
    }

    /**
     * true gives RELOADING, false gives SUBLOADING and null gives REGULAR, each paired with
     * whether the list has expired.
     */
    public ListStateDescription buildState() {
        ListLife listLife = (ListLife) this.lifecycle;
        if (listLife != null) {
            ProcessSystemPair processSystemPair = (ProcessSystemPair) this.settings;
            boolean isListExpired = PageUtils.isListExpired(processSystemPair, listLife);
            Boolean bool = (Boolean) this.reloading;
            if (bool != null) {
                return new ListStateDescription(bool.booleanValue() ? ListState.RELOADING : ListState.SUBLOADING, isListExpired);
            }
            return new ListStateDescription(ListState.REGULAR, isListExpired);
        }
        Intrinsics.throwUninitializedPropertyAccessException("listLife");
        throw null;
    }

    /**
     * The listener is read before reset nulls it, so the callback registered for this load still
     * receives the outcome after the state is cleared.
     */
    public void finishLoad(boolean z) {
        Callback callback = this.listener;
        reset();
        if (callback != null) {
            callback.invoke(Boolean.valueOf(z));
        }
    }

    @Override
    public final void close() throws Exception {
        // Mode 0 cancels its tasks and closes the resource. Any other mode releases both attached
        // resources, then closes the loader and cancels the timer and holder.
        switch (mode) {
            case 0:
                ((CryptoTaskWithResult) this.primaryLoad).cancel();
                ((PasswordCryptoTask) this.secondaryLoad).cancel();
                ((ResourceJob) this.resource).close();
                this.timer.cancel();
                return;
            default:
                AutoCloseable autoCloseable = this.resource;
                boolean interrupted2 = false;
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    // ForkJoinPool.commonPool() cannot be shut down, so it is skipped.
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean terminated = executorService.isTerminated();
                        if (!terminated) {
                            executorService.shutdown();
                            boolean interrupted = false;
                            // Waits until terminated; the interrupt status is restored afterwards.
                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        // The first interrupt escalates to shutdownNow; later
                                        // interrupts only resume waiting.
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
                // The pending resource is released the same way, with its own interrupt flag.
                AutoCloseable autoCloseable2 = (AutoCloseable) this.pendingResource;
                if (autoCloseable2 instanceof AutoCloseable) {
                    autoCloseable2.close();
                } else if (autoCloseable2 instanceof ExecutorService) {
                    ExecutorService executorService2 = (ExecutorService) autoCloseable2;
                    if (executorService2 != ForkJoinPool.commonPool()) {
                        boolean terminated2 = executorService2.isTerminated();
                        if (!terminated2) {
                            executorService2.shutdown();
                            while (!terminated2) {
                                try {
                                    terminated2 = executorService2.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e2) {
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
                ((Loader) this.primaryLoad).close();
                // Runs only after both resources have been released without throwing.
                this.timer.cancel();
                ((CancelableHolder) this.secondaryLoad).cancel();
                return;
        }
    }
}
