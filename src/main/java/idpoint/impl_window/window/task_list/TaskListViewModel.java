/*
 * Builds the task list view model around a SessionHost presenter, assembled from reflective
 * factories and mappers over the infrastructure managers. The constructor tunes the presenter's
 * primary loader and executor and attaches three TaskListObservers, for the executor callback, the
 * list state and the title. The list and title observers are fed their current values at once.
 * loadWorkflows passes load requests to the session coordinator, and onCleared releases the
 * presenter when the view model is discarded. The three raw MutableLiveData fields are returned as
 * LiveData by getters.
 */
package idpoint.impl_window.window.task_list;

import app.auth.flow.ListLoader;

import app.data.LoadKind;

import app.session3.SessionHost;

import window.ReferenceAdapter;

import app.core.InfrastructureManagers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.document2.SessionResource;
import app.document2.EmptyMarker;

import idpoint.impl_window.common.common.UseCaseViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks2.ReflectiveFactory2;
import app.callbacks2.ReflectiveMapper1;
import app.callbacks2.AuthenticationKind;

import app.util5.QueryLocator;
import app.util5.ViewUtils2;
import app.util5.ColumnViewUtils;
import app.util5.EntityConvertersKt;

import sessionapi.Loader;

import app.caption.ActionTask;

import tasklist.observers.TaskListObservers;

public final class TaskListViewModel extends UseCaseViewModel {

    public final SessionHost presenter;

    public final MutableLiveData workflowListTitle = new MutableLiveData();

    public final MutableLiveData workflowList = new MutableLiveData();

    public final MutableLiveData workflowListState = new MutableLiveData();

    public TaskListViewModel(EmptyMarker emptyMarker) throws Exception {
        super(emptyMarker);

        // Fails with ClassCastException unless the marker is an AuthenticationKind.
        InfrastructureManagers infrastructureManagers = ((AuthenticationKind) emptyMarker).managers;
        // ReflectiveFactory2 entries name methods that take only the managers. The
        // ReflectiveMapper1 and ReferenceAdapter entries name methods whose descriptors add a
        // category or a Function1 parameter.
        ReflectiveFactory2 reflectiveFactory2 = new ReflectiveFactory2(0, infrastructureManagers, EntityConvertersKt.class, "makeSystemRepository", "makeSystemRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/SystemRepository;", 1, 23);
        ReflectiveFactory2 reflectiveFactory22 = new ReflectiveFactory2(0, infrastructureManagers, QueryLocator.class, "makeTimeWaiting", "makeTimeWaiting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/system/TimeWaiting;", 1, 24);
        // The presenter receives seven producers in order: category workflow list fetching,
        // category workflow list source, persistence repository, system repository, time waiting,
        // union info fetching and union list source.
        SessionHost presenter = new SessionHost(new ReflectiveMapper1(1, infrastructureManagers, ViewUtils2.class, "makeCategoryWorkflowListFetching", "makeCategoryWorkflowListFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointWorkflowCategory;)Lidpoint/domain_interactor/workflows/WorkflowListFetching;", 1, 13), new ReferenceAdapter(2, infrastructureManagers, ColumnViewUtils.class, "makeCategoryWorkflowListSource", "makeCategoryWorkflowListSource(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointWorkflowCategory;Lkotlin/jvm/functions/Function1;)Lidpoint/domain_interactor/entity_source/WorkflowListSource;", 1, 25), new ReflectiveFactory2(0, infrastructureManagers, EntityConvertersKt.class, "makePersistenceRepository", "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;", 1, 22), reflectiveFactory2, reflectiveFactory22, new ReflectiveFactory2(0, infrastructureManagers, ViewUtils2.class, "makeAnyUnionInfoFetching", "makeAnyUnionInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/workflows/UnionInfoFetching;", 1, 25), new ReflectiveMapper1(1, infrastructureManagers, ColumnViewUtils.class, "makeUnionListSource", "makeUnionListSource(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lkotlin/jvm/functions/Function1;)Lidpoint/domain_interactor/entity_source/UnionListSource;", 1, 14));
        ListLoader listLoader = presenter.sessionCoordinator;
        // primaryLoad is cast to Loader, so any other runtime type fails here with
        // ClassCastException.
        Loader loader = (Loader) listLoader.primaryLoad;
        loader.setProgress(20);
        presenter.executor.setRetryLimit(10);
        // The executor callback wraps observer index 0 together with the presenter itself.
        presenter.executor.setCallback(new ActionTask(new TaskListObservers(this, 0), 22, presenter));
        TaskListObservers listObserver = new TaskListObservers(this, 1);
        // The list observer is registered first and then handed buildState(), so it holds the
        // current state without waiting for the next change.
        listLoader.listener = listObserver;
        listObserver.handle(listLoader.buildState());
        TaskListObservers titleObserver = new TaskListObservers(this, 2);
        presenter.updateHandler.delegate = titleObserver;
        // holder is cast to String. When it is null, the observer receives a fixed default title,
        // so null is never passed on here.
        String title = (String) presenter.updateHandler.holder;
        titleObserver.handle(title == null ? "Задачи" : title);
        // Assigned only after the priming calls above, so an observer reading this.presenter
        // during construction still finds null.
        this.presenter = presenter;
    }

    @Override
    public final void onCleared() {
        // Closes the presenter, or shuts it down when it is an executor
        Object sessionResource = this.presenter;
        // Closing is tried before the executor path.
        if (sessionResource instanceof AutoCloseable) {
            try {
                ((AutoCloseable) sessionResource).close();
            } catch (Exception e) {
                // Checked exceptions from close are rethrown without wrapping.
                throw rethrow(e);
            }
        } else {
            if (!(sessionResource instanceof ExecutorService)) {
                // Any other presenter type is rejected with IllegalArgumentException.
                throw new IllegalArgumentException();
            }
            ExecutorService executorService = (ExecutorService) sessionResource;
            // The common pool is never shut down here.
            if (executorService != ForkJoinPool.commonPool()) {
                boolean terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    // Loops until the executor terminates, switching to shutdownNow on the first
                    // interrupt only.
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException ignored) {
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        // Puts back the interrupt flag cleared by the caught InterruptedException.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    public final SessionResource getPresenter() {
        return this.presenter;
    }

    public final LiveData getWorkflowListTitle() {
        return this.workflowListTitle;
    }

    public final LiveData getWorkflowList() {
        return this.workflowList;
    }

    public final LiveData getWorkflowListState() {
        return this.workflowListState;
    }

    public final void loadWorkflows(LoadKind loadKind) {
        // A RELOAD request is always forwarded. Any other kind is forwarded only while the
        // executor reports active, so a non-RELOAD kind with an idle executor is dropped without
        // notice.
        if (loadKind == LoadKind.RELOAD || this.presenter.executor.isActive()) {
            this.presenter.sessionCoordinator.requestLoad(loadKind);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the throwable passes through untouched, and the declared
        // RuntimeException return is never actually produced.
        throw (T) thrown;
    }
}
