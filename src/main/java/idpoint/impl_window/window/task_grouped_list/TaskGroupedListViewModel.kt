package idpoint.impl_window.window.task_grouped_list

import ui.numeric.ContinuationRunner as PresenterCallback
import app.controller.ListLoader
import app.organization.SessionHandle
import sessionapi.Loader
import app.data.ListLife
import app.data.LoadKind
import app.controller.WorkerTask
import app.list.callbacks.TaskGroupedListCallback
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.document2.EmptyMarker
import app.document2.SessionResource
import idpoint.impl_window.common.common.UseCaseViewModel
import app.callbacks2.AuthenticationKind
import app.callbacks2.ReflectiveFactory2
import app.callbacks2.ReflectiveMapper1
import app.util5.ColumnViewUtils
import app.util5.EntityConvertersKt
import app.util5.QueryLocator
import app.util5.ViewUtils2
import window.ReferenceAdapter
import app.file.upload.TaskHandler
import android.app.WorkflowFilter

/**
 * Вью-модель списка рабочих процессов
 * @property workflowList список рабочих процессов
 * @property workflowListState состояние списка рабочих процессов
 * @property workflowsFilter фильтр рабочих процессов
 * @property presenter интерактор списка рабочих процессов
 */
class TaskGroupedListViewModel(useCaseAssembler: EmptyMarker) :
    UseCaseViewModel(useCaseAssembler) {

    /**
     * Exposed read-only. Values are written by casting back to MutableLiveData.
     */
    val workflowList: LiveData<Any> = MutableLiveData()
    val workflowListState: LiveData<Any> = MutableLiveData()
    val workflowsFilter: LiveData<WorkflowFilter> = MutableLiveData()

    internal val presenter: WorkerTask = (useCaseAssembler as AuthenticationKind).managers.let { managers ->
        // The factories are bound by name, as the application binds them; each kind selects the
        // factory of that name.
        WorkerTask(
            ReflectiveMapper1(1, managers, ViewUtils2::class.java, "makeCategoryWorkflowListFetching",
                "makeCategoryWorkflowListFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointWorkflowCategory;)Lidpoint/domain_interactor/workflows/WorkflowListFetching;", 1, 13),
            // Kind 24: the dated source, which hands the presenter's converter (a function of the
            // entries and today) the workflows with their days and reloads when the date changes.
            ReferenceAdapter(2, managers, ColumnViewUtils::class.java, "makeCategoryWorkflowListSource",
                "makeCategoryWorkflowListSource(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointWorkflowCategory;Lkotlin/jvm/functions/Function2;)Lidpoint/domain_interactor/entity_source/WorkflowListSource;", 1, 24),
            ReflectiveFactory2(0, managers, EntityConvertersKt::class.java, "makePersistenceRepository",
                "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;", 1, 22),
            ReflectiveFactory2(0, managers, EntityConvertersKt::class.java, "makeSystemRepository",
                "makeSystemRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/SystemRepository;", 1, 23),
            ReflectiveFactory2(0, managers, QueryLocator::class.java, "makeTimeWaiting",
                "makeTimeWaiting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/system/TimeWaiting;", 1, 24)
        )
    }
        .apply {
            // The list loader is the presenter's resource, the stored-list handle its callback.
            val scanManager = resource as ListLoader
            val rxManager = callback as SessionHandle
            (scanManager.loader as Loader).setProgress(20)
            rxManager.setRetryLimit(10)
            rxManager.setCallback(
                PresenterCallback(TaskGroupedListCallback(this@TaskGroupedListViewModel, 0), 30, this)
            )
            val filterCallback = TaskGroupedListCallback(this@TaskGroupedListViewModel, 1)
            scanManager.callback = filterCallback
            // Invoked once right after being attached, so the current filter is delivered without
            // waiting for its first change.
            filterCallback.invoke(scanManager.keyword)
            val stateListener = TaskGroupedListCallback(this@TaskGroupedListViewModel, 2)
            scanManager.listener = stateListener
            // The current state is pushed once in the same way, so observers start from it.
            stateListener.invoke(scanManager.loadState)
        }

    fun getPresenter(): SessionResource = presenter
    /** The same as [updateFilter], under the name the list screen calls. */
    fun setFilter(filter: WorkflowFilter) = updateFilter(filter)

    fun updateFilter(filter: WorkflowFilter) {
        (workflowsFilter as MutableLiveData<WorkflowFilter>).value = filter
        val scanManager = presenter.resource as ListLoader
        val presenterFilter = scanManager.keyword
        // The same filter only updates the LiveData. Any running load is left untouched.
        if (filter != presenterFilter) {
            // Сброс текущей загрузки и применение нового фильтра
            (scanManager.loader as Loader).cancel()
            scanManager.job.cancel()
            scanManager.reloading = null
            scanManager.autoReload = false
            scanManager.lastRequestId = null
            // paused stays true while the session gets its new filter and list life and the
            // task runs, so the filter subscription does not report the change back.
            scanManager.paused = true
            val coordinator = scanManager.coordinator
            val session = coordinator.persistenceManager
            session.setTasksDatedFilter(filter)
            session.setTasksDatedLife(ListLife(null, 7))
            coordinator.storageManager.awaitResult(TaskHandler(23))
            scanManager.paused = false
            // The listener hears the reset state only if no load started during the update.
            if (scanManager.reloading == null) {
                scanManager.listener?.invoke(scanManager.loadState)
            }
        }
    }

    fun loadTasks(method: LoadKind) {
        // RELOAD always goes through. Other kinds are dropped when canLoad() refuses.
        if (method != LoadKind.RELOAD && !(presenter.callback as SessionHandle).isActive) {
            return
        }
        (presenter.resource as ListLoader).requestLoad(method)
    }

    override fun onCleared() = presenter.close()
}
