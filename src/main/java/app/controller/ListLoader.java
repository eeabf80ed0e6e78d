/*
 * Loads one list in one of three modes, chosen by which constructor runs, and reports the list's
 * load state to a listener. Each constructor gets a loader for its list kind, plus a coordinator,
 * a clock and a job from the given suppliers, then subscribes twice to the coordinator's
 * persistence session with handlers that hold this object. requestLoad decides whether a LOAD,
 * SUBLOAD or RELOAD may start, records the kind in reloading and starts the loader. getLoadState
 * turns reloading and the list's expiry into a ListStateDescription, and close releases the
 * loader, the job and both subscriptions. Every method switches on variant, so the fields used and
 * the casts applied depend on which constructor ran.
 */
package app.controller;

import app.data.ListLife;
import app.data.ListState;
import app.data.ListStateDescription;
import app.data.LoadKind;

import app.auth.outer.PageUtils;

import app.list.callbacks.TaskGroupedListCallback;

import request.Callback;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.checkout.CheckoutSession;

import app.contractors.ContractorListUpdater;

import app.contractor2.ContractorListLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.ContextFunction;
import app.callbacks2.ContextSupplier;
import app.callbacks2.ReflectiveFactory2;
import app.callbacks2.ReflectiveMapper1;

import app.file.upload.SessionTask;

import android.app.WorkflowKind;

import app.model2.EdoRoleType;

import app.request3.ResetCoordinator;
import app.request3.ProcessSystemPair;

import app.task.ManagedResource;

import sessionapi.Loader;

import callbacks.StateUpdater;

import app.session6.StateUpdateHandler;

import app.contractors.list.ContractorListObserver;
import kotlin.jvm.internal.Intrinsics;

/**
 * Fields are public and mutable and no method here locks them. The handlers built in the
 * constructors receive this object as an argument.
 */
public final class ListLoader implements AutoCloseable {
    /**
     * Typed Object because its class depends on variant. The casts in close and requestLoad expect
     * a Loader for variant 0 and a ContractorListLoader for variants 1 and 2.
     */
    public final Object loader;
    /**
     * Its persistenceManager is the session that both constructor subscriptions are registered
     * with, and it is also passed to every SessionTask.
     */
    public final ResetCoordinator coordinator;
    /**
     * Passed to PageUtils both for the list-expiry check and for the recency check on
     * lastRequestId.
     */
    public final ProcessSystemPair clock;
    /**
     * Cancelled on every accepted RELOAD and on close, in all three variants.
     */
    public final ManagedResource job;
    /**
     * Handle returned by the session's first observe call in the constructor; close releases it.
     */
    public final AutoCloseable primarySubscription;
    /**
     * Handle returned by the session's second observe call; close releases it after
     * primarySubscription.
     */
    public final AutoCloseable secondarySubscription;
    /**
     * Told the new state after each started load. requestLoad casts it to TaskGroupedListCallback,
     * ContractorListUpdater or ContractorListObserver for variants 0, 1 and 2, so a listener of
     * another type makes that cast throw ClassCastException. Null means nobody is told.
     */
    public Callback listener;
    public Callback callback;
    /**
     * Null until requestLoad starts a load, and reset to null by an accepted RELOAD. TRUE while a
     * RELOAD is recorded and FALSE for LOAD or SUBLOAD. Any non-null value makes requestLoad drop
     * LOAD and SUBLOAD.
     */
    public Boolean reloading;
    public boolean paused;
    /**
     * Set to false whenever requestLoad accepts a RELOAD.
     */
    public boolean autoReload;
    /**
     * Read as a long and handed to PageUtils.isRecent with the clock. While it is recent, LOAD and
     * SUBLOAD are dropped. A RELOAD sets it back to null, which disables that check.
     */
    public Long lastRequestId;
    /**
     * Must be assigned before a LOAD or SUBLOAD request, as well as before getLoadState. While it
     * is null those paths throw through throwUninitializedPropertyAccessException. Its allLoads
     * flag blocks SUBLOAD.
     */
    public ListLife listState;
    /**
     * Read only by variant 2, which casts it to String. A null value makes requestLoad throw, and
     * an empty string makes requestLoad do nothing.
     */
    public Object keyword;
    // 0: dated tasks, 1: friends, 2: system
    public final int variant;

    /**
     * Friends mode, variant 1. The factory is applied to EdoRoleType.FRIEND to build the loader,
     * and the session is observed for friends and for friend updates.
     */
    public ListLoader(ContextFunction loaderFactory, ContextSupplier coordinatorSupplier, ContextSupplier clockSupplier, ContextSupplier jobSupplier) {
        this.variant = 1;
        this.loader = loaderFactory.apply(EdoRoleType.FRIEND);
        this.coordinator = (ResetCoordinator) coordinatorSupplier.get();
        this.clock = (ProcessSystemPair) clockSupplier.get();
        this.job = (ManagedResource) jobSupplier.get();
        // StateUpdateHandler index 0 serves the first subscription and index 1 the second.
        // requestLoad builds index 2 as its fetch callback.
        StateUpdateHandler stateHandler0 = new StateUpdateHandler(this, 0);
        SessionTask task0 = new SessionTask(stateHandler0, 21, this.coordinator);
        // The session is read from coordinator, so the subscriptions can only be made after
        // coordinator is assigned.
        CheckoutSession session = this.coordinator.persistenceManager;
        // The handler holds this before secondarySubscription is assigned.
        this.primarySubscription = session.observeFriends(task0);
        StateUpdateHandler stateHandler1 = new StateUpdateHandler(this, 1);
        this.secondarySubscription = session.observeFriendUpdates(new SessionTask(stateHandler1, 20, this.coordinator));
    }

    /**
     * System mode, variant 2, selected only by the extra byte parameter, whose value is never
     * read. The loader is built for EdoRoleType.SYSTEM.
     */
    public ListLoader(ContextFunction loaderFactory, ContextSupplier coordinatorSupplier, ContextSupplier clockSupplier, ContextSupplier jobSupplier, byte kind) {
        this.variant = 2;
        this.loader = loaderFactory.apply(EdoRoleType.SYSTEM);
        this.coordinator = (ResetCoordinator) coordinatorSupplier.get();
        this.clock = (ProcessSystemPair) clockSupplier.get();
        this.job = (ManagedResource) jobSupplier.get();
        // StateUpdater indices 0 and 1 pair with the two subscriptions. requestLoad passes a
        // StateUpdater with index 2 to fetch.
        StateUpdater stateHandler0 = new StateUpdater(this, 0);
        SessionTask task0 = new SessionTask(stateHandler0, 25, this.coordinator);
        CheckoutSession session = this.coordinator.persistenceManager;
        // Subscribes to system items first and to their updates second, the same order as the
        // other modes.
        this.primarySubscription = session.observeSystem(task0);
        StateUpdater stateHandler1 = new StateUpdater(this, 1);
        this.secondarySubscription = session.observeSystemUpdates(new SessionTask(stateHandler1, 23, this.coordinator));
    }

    /**
     * Dated-task mode, variant 0. It takes a reflective mapper and factories instead of the
     * context-based suppliers, and the loader comes from WorkflowKind.TASK_DATED.
     */
    public ListLoader(ReflectiveMapper1 taskMapper, ReflectiveFactory2 sessionSupplier, ReflectiveFactory2 clockSupplier, ReflectiveFactory2 jobSupplier) {
        this.variant = 0;
        this.loader = taskMapper.invoke(WorkflowKind.TASK_DATED);
        this.coordinator = (ResetCoordinator) sessionSupplier.invoke();
        this.clock = (ProcessSystemPair) clockSupplier.invoke();
        this.job = (ManagedResource) jobSupplier.invoke();
        // WorkerCallback indices 1 and 2 serve the two subscriptions here; index 0 is the one
        // requestLoad passes to setResult.
        WorkerCallback stateHandler0 = new WorkerCallback(this, 1);
        SessionTask task0 = new SessionTask(stateHandler0, 29, this.coordinator);
        CheckoutSession session = this.coordinator.persistenceManager;
        this.primarySubscription = session.observeTasks(task0);
        WorkerCallback stateHandler1 = new WorkerCallback(this, 2);
        this.secondarySubscription = session.observeTaskUpdates(new SessionTask(stateHandler1, 22, this.coordinator));
    }

    /**
     * The release order differs by variant. Variant 0 closes both subscriptions first, then closes
     * the Loader and cancels the job. Variants 1 and 2 cancel the ContractorListLoader and the job
     * first, then release the subscriptions. An exception thrown by a subscription's close
     * propagates and skips every later step.
     */
    @Override
    public final void close() throws Exception {
        switch (this.variant) {
            case 0: {
                // Each subscription goes through the same chain of type tests. A value of a known
                // kind gets its own release call.
                AutoCloseable resource = this.primarySubscription;
                if (!(resource instanceof AutoCloseable)) {
                    if (!(resource instanceof ExecutorService)) {
                        if (resource instanceof TypedArray) {
                            ((TypedArray) resource).recycle();
                        } else {
                            if (resource instanceof MediaMetadataRetriever) {
                                ((MediaMetadataRetriever) resource).release();
                            } else {
                                if (!(resource instanceof MediaDrm)) {
                                    // Reached when the value matches none of the tested kinds,
                                    // null included.
                                    throw new IllegalArgumentException();
                                }
                                ((MediaDrm) resource).release();
                            }
                        }
                    } else {
                        ExecutorService service = (ExecutorService) resource;
                        // The common pool never terminates, so it is left running, because waiting
                        // for it would never end.
                        if (!(service == ForkJoinPool.commonPool())) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                // Refuses new work first, then waits in one-day steps until every
                                // task has finished.
                                service.shutdown();
                                boolean interrupted = false;
                                while (!terminated) {
                                    try {
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException interruptedException) {
                                        // On the first interrupt only, running tasks are
                                        // interrupted with shutdownNow. The wait still continues,
                                        // and later interrupts are absorbed.
                                        if (!interrupted) {
                                            service.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                }
                                // Catching InterruptedException cleared the thread's interrupt
                                // flag, so it is set again here for callers to see.
                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    }
                } else {
                    resource.close();
                }
                // The secondary subscription gets the same handling and is reached only if
                // releasing the primary one did not throw.
                resource = this.secondarySubscription;
                if (!(resource instanceof AutoCloseable)) {
                    if (!(resource instanceof ExecutorService)) {
                        if (resource instanceof TypedArray) {
                            ((TypedArray) resource).recycle();
                        } else {
                            if (resource instanceof MediaMetadataRetriever) {
                                ((MediaMetadataRetriever) resource).release();
                            } else {
                                if (!(resource instanceof MediaDrm)) {
                                    throw new IllegalArgumentException();
                                }
                                ((MediaDrm) resource).release();
                            }
                        }
                    } else {
                        ExecutorService service = (ExecutorService) resource;
                        if (!(service == ForkJoinPool.commonPool())) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                service.shutdown();
                                boolean interrupted = false;
                                while (!terminated) {
                                    try {
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException interruptedException) {
                                        if (!interrupted) {
                                            service.shutdownNow();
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
                } else {
                    resource.close();
                }
                ((Loader) this.loader).close();
                // In this variant the job is cancelled only after the loader has been closed.
                this.job.cancel();
                return;
            }
            // Friends mode stops the loader and job before releasing the subscriptions, the
            // reverse of the order in variant 0.
            case 1: {
                ((ContractorListLoader) this.loader).cancel();
                this.job.cancel();
                AutoCloseable resource = this.primarySubscription;
                if (!(resource instanceof AutoCloseable)) {
                    if (!(resource instanceof ExecutorService)) {
                        if (resource instanceof TypedArray) {
                            ((TypedArray) resource).recycle();
                        } else {
                            if (resource instanceof MediaMetadataRetriever) {
                                ((MediaMetadataRetriever) resource).release();
                            } else {
                                if (!(resource instanceof MediaDrm)) {
                                    throw new IllegalArgumentException();
                                }
                                ((MediaDrm) resource).release();
                            }
                        }
                    } else {
                        ExecutorService service = (ExecutorService) resource;
                        if (!(service == ForkJoinPool.commonPool())) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                service.shutdown();
                                boolean interrupted = false;
                                while (!terminated) {
                                    try {
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException interruptedException) {
                                        if (!interrupted) {
                                            service.shutdownNow();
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
                } else {
                    resource.close();
                }
                // Same release steps as the primary subscription above.
                resource = this.secondarySubscription;
                if (!(resource instanceof AutoCloseable)) {
                    if (!(resource instanceof ExecutorService)) {
                        if (resource instanceof TypedArray) {
                            ((TypedArray) resource).recycle();
                        } else {
                            if (resource instanceof MediaMetadataRetriever) {
                                ((MediaMetadataRetriever) resource).release();
                            } else {
                                if (!(resource instanceof MediaDrm)) {
                                    throw new IllegalArgumentException();
                                }
                                ((MediaDrm) resource).release();
                            }
                        }
                    } else {
                        ExecutorService service = (ExecutorService) resource;
                        if (!(service == ForkJoinPool.commonPool())) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                service.shutdown();
                                boolean interrupted = false;
                                while (!terminated) {
                                    try {
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException interruptedException) {
                                        if (!interrupted) {
                                            service.shutdownNow();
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
                } else {
                    resource.close();
                }
                return;
            }
            // Covers variant 2, system mode, and any other value. The steps and their order match
            // case 1.
            default: {
                ((ContractorListLoader) this.loader).cancel();
                this.job.cancel();
                AutoCloseable resource = this.primarySubscription;
                if (!(resource instanceof AutoCloseable)) {
                    if (!(resource instanceof ExecutorService)) {
                        if (resource instanceof TypedArray) {
                            ((TypedArray) resource).recycle();
                        } else {
                            if (resource instanceof MediaMetadataRetriever) {
                                ((MediaMetadataRetriever) resource).release();
                            } else {
                                if (!(resource instanceof MediaDrm)) {
                                    throw new IllegalArgumentException();
                                }
                                ((MediaDrm) resource).release();
                            }
                        }
                    } else {
                        ExecutorService service = (ExecutorService) resource;
                        if (!(service == ForkJoinPool.commonPool())) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                service.shutdown();
                                boolean interrupted = false;
                                while (!terminated) {
                                    try {
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException interruptedException) {
                                        if (!interrupted) {
                                            service.shutdownNow();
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
                } else {
                    resource.close();
                }
                resource = this.secondarySubscription;
                if (!(resource instanceof AutoCloseable)) {
                    if (!(resource instanceof ExecutorService)) {
                        if (resource instanceof TypedArray) {
                            ((TypedArray) resource).recycle();
                        } else {
                            if (resource instanceof MediaMetadataRetriever) {
                                ((MediaMetadataRetriever) resource).release();
                            } else {
                                if (!(resource instanceof MediaDrm)) {
                                    throw new IllegalArgumentException();
                                }
                                ((MediaDrm) resource).release();
                            }
                        }
                    } else {
                        ExecutorService service = (ExecutorService) resource;
                        if (!(service == ForkJoinPool.commonPool())) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                service.shutdown();
                                boolean interrupted = false;
                                while (!terminated) {
                                    try {
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException interruptedException) {
                                        if (!interrupted) {
                                            service.shutdownNow();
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
                } else {
                    resource.close();
                }
                return;
            }
        }
    }

    /**
     * The result pairs a ListState with the expiry flag. Null reloading gives REGULAR, TRUE gives
     * RELOADING and FALSE gives SUBLOADING. Because requestLoad stores false for a plain LOAD too,
     * a LOAD in flight also reports SUBLOADING. listState must be set before this is called.
     */
    public final ListStateDescription getLoadState() {
        // All three branches compute the same result; variant only picks which copy runs. Example:
        // after requestLoad(SUBLOAD) has started a load, reloading is FALSE, so an expired list
        // yields SUBLOADING with expired true, and a fresh one yields SUBLOADING with expired
        // false.
        switch (this.variant) {
            case 0: {
                ListLife listState = this.listState;
                // A null listState never reaches the expiry check; this path always throws.
                if (listState == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listState");
                    throw null;
                }
                // Expiry is evaluated against the clock on every call, not stored in a field.
                boolean expired = PageUtils.isListExpired(this.clock, listState);
                Boolean bool = this.reloading;
                ListStateDescription loadState;
                if (bool != null) {
                    ListState type = bool.booleanValue() ? ListState.RELOADING : ListState.SUBLOADING;
                    loadState = new ListStateDescription(type, expired);
                } else {
                    loadState = new ListStateDescription(ListState.REGULAR, expired);
                }
                return loadState;
            }
            case 1: {
                ListLife listState = this.listState;
                if (listState == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listState");
                    throw null;
                }
                boolean expired = PageUtils.isListExpired(this.clock, listState);
                Boolean bool = this.reloading;
                ListStateDescription loadState;
                if (bool != null) {
                    ListState type = bool.booleanValue() ? ListState.RELOADING : ListState.SUBLOADING;
                    loadState = new ListStateDescription(type, expired);
                } else {
                    loadState = new ListStateDescription(ListState.REGULAR, expired);
                }
                return loadState;
            }
            // Covers variant 2 and any other value, with the same steps as cases 0 and 1.
            default: {
                ListLife listState = this.listState;
                if (listState == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listState");
                    throw null;
                }
                boolean expired = PageUtils.isListExpired(this.clock, listState);
                Boolean bool = this.reloading;
                ListStateDescription loadState;
                if (bool != null) {
                    ListState type = bool.booleanValue() ? ListState.RELOADING : ListState.SUBLOADING;
                    loadState = new ListStateDescription(type, expired);
                } else {
                    loadState = new ListStateDescription(ListState.REGULAR, expired);
                }
                return loadState;
            }
        }
    }

    /**
     * A RELOAD always goes ahead. It cancels the running load and job and resets reloading,
     * autoReload and lastRequestId. LOAD and SUBLOAD are dropped when a load is already in flight
     * or the last load was recent. LOAD is also dropped when the list has not expired. SUBLOAD is
     * also dropped when the end of the list was reached. After a started load, the state listener
     * is told the new state.
     */
    public final void requestLoad(LoadKind kind) {
        // A dropped request returns before the loader is touched or the listener is told. Only a
        // started load changes reloading and triggers a notification.
        switch (this.variant) {
            case 0: {
                // Local copies of RELOAD and SUBLOAD. Every later kind check, and the two flags
                // given to the loader, compare against them.
                LoadKind loadKind = LoadKind.RELOAD;
                LoadKind kind2 = LoadKind.SUBLOAD;
                ManagedResource managedResource = this.job;
                Loader loader = (Loader) this.loader;
                // A RELOAD skips every gate in the else branch. Whatever is running is cancelled
                // and the bookkeeping is cleared before the new load starts.
                if (kind == loadKind) {
                    loader.cancel();
                    managedResource.cancel();
                    this.reloading = null;
                    this.autoReload = false;
                    this.lastRequestId = null;
                } else {
                    // A non-null reloading means a load started here is still recorded, so no
                    // second load is started over it.
                    if (this.reloading != null) {
                        return;
                    }
                    Long lastLoad = this.lastRequestId;
                    ProcessSystemPair clock = this.clock;
                    // Throttles repeated requests. The length of the window comes from
                    // PageUtils.isRecent, not from this class.
                    if (lastLoad != null && PageUtils.isRecent(clock, lastLoad.longValue())) {
                        return;
                    }
                    // A plain LOAD goes ahead only once the list has expired. With a fresh list
                    // the call returns and the listener hears nothing.
                    if (kind == LoadKind.LOAD) {
                        ListLife listState = this.listState;
                        if (listState == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("listState");
                            throw null;
                        }
                        if (!PageUtils.isListExpired(clock, listState)) {
                            return;
                        }
                    }
                    // Example: with reloading null, lastRequestId null and allLoads false, a
                    // SUBLOAD passes every gate. With allLoads true, the same call returns and
                    // changes no state.
                    if (kind == kind2) {
                        ListLife listState = this.listState;
                        if (listState == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("listState");
                            throw null;
                        }
                        if (listState.allLoads) {
                            return;
                        }
                    }
                }
                if (!loader.isActive()) {
                    managedResource.isActive();
                }
                // Stores whether this is a reload and turns auto-reload off for it
                loader.setAutoReload(!(this.reloading = kind == loadKind).equals(Boolean.TRUE));
                // The boolean is true only for SUBLOAD. WorkerCallback index 0 is the result
                // callback handed to the loader.
                loader.setResult(new WorkerCallback(this, 0), kind == kind2);
                // Runs after reloading is set, so the reported state already shows the new load:
                // RELOADING for a RELOAD, and SUBLOADING for LOAD or SUBLOAD.
                TaskGroupedListCallback listener = (TaskGroupedListCallback) this.listener;
                if (listener != null) {
                    listener.invoke(getLoadState());
                }
                return;
            }
            // Same gates as variant 0. The ContractorListLoader's enabled field is set where
            // variant 0 calls setAutoReload.
            case 1: {
                LoadKind loadKind = LoadKind.RELOAD;
                LoadKind kind2 = LoadKind.SUBLOAD;
                ManagedResource managedResource = this.job;
                ContractorListLoader contractorListLoader = (ContractorListLoader) this.loader;
                // Cancelling both the loader and the job keeps a stale fetch from running
                // alongside the new one.
                if (kind == loadKind) {
                    contractorListLoader.cancel();
                    managedResource.cancel();
                    this.reloading = null;
                    this.autoReload = false;
                    this.lastRequestId = null;
                } else {
                    if (this.reloading != null) {
                        return;
                    }
                    Long lastLoad = this.lastRequestId;
                    ProcessSystemPair clock = this.clock;
                    if (lastLoad != null && PageUtils.isRecent(clock, lastLoad.longValue())) {
                        return;
                    }
                    if (kind == LoadKind.LOAD) {
                        ListLife listState = this.listState;
                        if (listState == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("listState");
                            throw null;
                        }
                        if (!PageUtils.isListExpired(clock, listState)) {
                            return;
                        }
                    }
                    if (kind == kind2) {
                        ListLife listState = this.listState;
                        if (listState == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("listState");
                            throw null;
                        }
                        if (listState.allLoads) {
                            return;
                        }
                    }
                }
                if (!contractorListLoader.isActive()) {
                    managedResource.isActive();
                }
                // reloading is first set to whether kind is RELOAD, and enabled takes the
                // opposite. Example: kind LOAD gives reloading FALSE and enabled true; kind RELOAD
                // gives TRUE and false.
                contractorListLoader.enabled = !(this.reloading = kind == loadKind).equals(Boolean.TRUE);
                // fetch gets a method reference to a StateUpdateHandler with index 2, while the
                // subscriptions use 0 and 1. The flag is true only for SUBLOAD.
                contractorListLoader.fetch(new StateUpdateHandler(this, 2)::invoke, kind == kind2);
                // Cast to the friends-mode listener type; a null listener skips the notification.
                ContractorListUpdater listener = (ContractorListUpdater) this.listener;
                if (listener != null) {
                    listener.invoke(getLoadState());
                }
                return;
            }
            // System mode checks the keyword before anything else. A null keyword throws, and an
            // empty one returns with no cancel, state change or notification, even for a RELOAD.
            default: {
                final String s = (String) this.keyword;
                if (s == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keyword");
                    throw null;
                }
                if (s.length() != 0) {
                    LoadKind loadKind = LoadKind.RELOAD;
                    LoadKind kind2 = LoadKind.SUBLOAD;
                    ManagedResource managedResource = this.job;
                    ContractorListLoader contractorListLoader = (ContractorListLoader) this.loader;
                    // From here the steps match variant 1, apart from the callback type and the
                    // listener type.
                    if (kind == loadKind) {
                        contractorListLoader.cancel();
                        managedResource.cancel();
                        this.reloading = null;
                        this.autoReload = false;
                        this.lastRequestId = null;
                    } else {
                        // Same in-flight, recency, expiry and allLoads gates as the other
                        // variants.
                        if (this.reloading != null) {
                            return;
                        }
                        Long lastLoad = this.lastRequestId;
                        ProcessSystemPair clock = this.clock;
                        if (lastLoad != null && PageUtils.isRecent(clock, lastLoad.longValue())) {
                            return;
                        }
                        if (kind == LoadKind.LOAD) {
                            ListLife listState = this.listState;
                            if (listState == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("listState");
                                throw null;
                            }
                            if (!PageUtils.isListExpired(clock, listState)) {
                                return;
                            }
                        }
                        if (kind == kind2) {
                            ListLife listState = this.listState;
                            if (listState == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("listState");
                                throw null;
                            }
                            if (listState.allLoads) {
                                return;
                            }
                        }
                    }
                    if (!contractorListLoader.isActive()) {
                        managedResource.isActive();
                    }
                    // As in variant 1, enabled becomes false only for a RELOAD.
                    contractorListLoader.enabled = !(this.reloading = kind == loadKind).equals(Boolean.TRUE);
                    // A StateUpdater with index 2 is passed directly, not as a method reference,
                    // and the flag is true only for SUBLOAD.
                    contractorListLoader.fetch(new StateUpdater(this, 2), kind == kind2);
                    // Cast to ContractorListObserver for system mode and told the state computed
                    // by getLoadState.
                    ContractorListObserver listener = (ContractorListObserver) this.listener;
                    if (listener != null) {
                        listener.invoke(this.getLoadState());
                    }
                }
                return;
            }
        }
    }
}
