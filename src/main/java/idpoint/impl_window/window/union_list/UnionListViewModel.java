/*
 * Builds a union list model around a WorkerTask whose resource and callback are the two list
 * loaders used below, both made from five reflective factories over the assembler's managers. The
 * constructor sets paging, then installs two UnionListObserver instances: one as the page state's
 * change hook through a ContinuationRunner and one as the loader's state listener. It fires each
 * once, so both start from current values. loadUnions forwards load requests to the loader, and
 * onCleared closes the task.
 */
package idpoint.impl_window.window.union_list;

import app.data.LoadKind;

import app.controller.WorkerTask;

import ui.numeric.ContinuationRunner;

import app.authentication.ListLoader;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.document2.SessionResource;
import app.document2.EmptyMarker;

import app.observer.UnionListObserver;


import idpoint.impl_window.common.common.UseCaseViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.DispatchLambda;
import app.callbacks2.DispatchingLambda;
import app.callbacks2.AuthenticationKind;

import app.util5.QueryLocator;
import app.util5.ViewUtils2;
import app.util5.ColumnViewUtils;
import app.util5.EntityConvertersKt;

public final class UnionListViewModel extends UseCaseViewModel {
    public final WorkerTask presenter;
    public final MutableLiveData list;
    public final MutableLiveData listState;

    public UnionListViewModel(EmptyMarker useCaseAssembler) throws Exception {
        super(useCaseAssembler);
        this.list = new MutableLiveData();
        this.listState = new MutableLiveData();
        AuthenticationKind assembler = (AuthenticationKind) useCaseAssembler;
        // The first four factories take only the managers; the last, a DispatchingLambda, refers
        // to a method that also takes a Function1, as its descriptor shows.
        WorkerTask presenter = new WorkerTask(
            new DispatchLambda(0, assembler.managers, EntityConvertersKt.class, "makePersistenceRepository", "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;", 1, 14),
            new DispatchLambda(0, assembler.managers, EntityConvertersKt.class, "makeSystemRepository", "makeSystemRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/SystemRepository;", 1, 15),
            new DispatchLambda(0, assembler.managers, QueryLocator.class, "makeTimeWaiting", "makeTimeWaiting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/system/TimeWaiting;", 1, 16),
            new DispatchLambda(0, assembler.managers, ViewUtils2.class, "makeUnionListFetching", "makeUnionListFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/workflows/UnionListFetching;", 1, 17),
            new DispatchingLambda(1, assembler.managers, ColumnViewUtils.class, "makeUnionListSource", "makeUnionListSource(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lkotlin/jvm/functions/Function1;)Lidpoint/domain_interactor/entity_source/UnionListSource;", 1, 0));
        // The presenter's resource is the union list loader, its callback the stored-list page
        // state.
        ListLoader listLoader = (ListLoader) presenter.resource;
        // The page size is set before any listener is installed and before loadUnions can run.
        listLoader.fetcher.pageSize = 20;
        app.model.ListLoader pageState = (app.model.ListLoader) presenter.callback;
        pageState.reload(10);
        ContinuationRunner listUpdater = new ContinuationRunner(new UnionListObserver(this, 0), 2, presenter);
        // The runner becomes the page state's change hook and is also run once right away, so the
        // first update does not wait for a change.
        pageState.onChanged = listUpdater;
        listUpdater.run();
        UnionListObserver stateObserver = new UnionListObserver(this, 1);
        listLoader.stateListener = stateObserver;
        // Publish the initial list state to the new listener
        stateObserver.invoke(listLoader.buildState());
        // The presenter field is assigned only after both initial notifications, so during those
        // calls it is still null on this model; the runner gets the task directly instead.
        this.presenter = presenter;
    }

    @Override
    public final void onCleared() {
        try {
            // The task is closed. In the ExecutorService branch, the wait has no overall time
            // bound: it repeats in one-day steps, forces shutdownNow once after an interrupt, and
            // sets the interrupt flag again before returning.
            Object closeable = this.presenter;
            if (closeable instanceof AutoCloseable) {
                ((AutoCloseable) closeable).close();
            } else {
                if (!(closeable instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }

                ExecutorService executor = (ExecutorService)closeable;
                if (executor != ForkJoinPool.commonPool()) {
                    boolean wasInterrupted = executor.isTerminated();
                    if (!wasInterrupted) {
                        executor.shutdown();
                        boolean shutdownRequested = false;

                        while(true) {
                            if (wasInterrupted) {
                                if (shutdownRequested) {
                                    Thread.currentThread().interrupt();
                                }
                                break;
                            }

                            try {
                                wasInterrupted = executor.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException interruptedException) {
                                if (!shutdownRequested) {
                                    executor.shutdownNow();
                                    shutdownRequested = true;
                                }
                            }
                        }
                    }
                }

            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final LiveData getList() {
        return this.list;
    }

    public final LiveData getListState() {
        return this.listState;
    }

    public final SessionResource getPresenter() {
        return this.presenter;
    }

    public final void loadUnions(LoadKind method) {
        WorkerTask unionListLoading = this.presenter;
        // RELOAD always goes through. Any other LoadKind requested while the page state's loaded
        // flag is false is dropped, not queued.
        if (method == LoadKind.RELOAD || ((app.model.ListLoader) unionListLoading.callback).loaded) {
            ((ListLoader) unionListLoading.resource).requestLoad(method);
        }

    }

    // Throws the given throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
