package idpoint.impl_window.window.contractor_search_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks2.AuthenticationKind as DefaultUseCaseManagers
import forms.model.FormItem as ContractorListItem
import app.controller.WorkerTask as ContractorListWorker
import app.data.ListStateDescription as LoadState
import app.callbacks2.ContextFunction
import app.callbacks2.ContextSupplier
import app.cache.ResourceReleaseTask
import app.contractor2.ContractorListLoader
import app.contractors.list.ContractorListObserver
import app.controller.ListLoader
import app.core.InfrastructureManagers
import app.data.ListLife
import app.file.upload.TaskHandler
import app.model.CategoryLoader
import app.util5.ApduDocumentHelper
import app.util5.EntityConvertersKt
import app.util5.QueryLocator
import window.ReferenceAdapter
import idpoint.impl_window.common.common.UseCaseViewModel
import app.data.LoadKind
import app.document2.EmptyMarker as UseCaseManagers
import app.document2.SessionResource as UseCasePresenter

//Представление списка контрагентов для поиска
class ContractorSearchListViewModel(
    useCaseAssembler: UseCaseManagers
) : UseCaseViewModel(useCaseAssembler) {

    //Контрагенты
    val contractors: LiveData<List<ContractorListItem>> = MutableLiveData()

    //Состояние загрузки
    val contractorListState: LiveData<LoadState> = MutableLiveData()

    //Ключевое слово поиска
    val contractorsKeyword: LiveData<String> = MutableLiveData()

    //Список
    private val worker: ContractorListWorker

    init {
        // The cast assumes DefaultUseCaseManagers. Any other UseCaseManagers implementation throws
        // ClassCastException here.
        val infrastructureManagers = (useCaseAssembler as DefaultUseCaseManagers).managers
        // The factories are bound by name, as the application binds them; each kind selects the
        // factory of that name. The trailing byte selects the search (system role) presenter.
        val worker = ContractorListWorker(
            ContextFunction(1, infrastructureManagers, ApduDocumentHelper::class.java, "makeContractorListFetching",
                "makeContractorListFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/edo/EdoRoleType;)Lidpoint/domain_interactor/contractors/ContractorListFetching;", 1, 14),
            ReferenceAdapter(2, infrastructureManagers, InfrastructureManagers::class.java, "makeContractorListSource",
                "makeContractorListSource(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/edo/EdoRoleType;Lkotlin/jvm/functions/Function1;)Lidpoint/domain_interactor/entity_source/ContractorListSource;", 1, 21),
            ContextSupplier(0, infrastructureManagers, EntityConvertersKt::class.java, "makePersistenceRepository",
                "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;", 1, 15),
            ContextSupplier(0, infrastructureManagers, EntityConvertersKt::class.java, "makeSystemRepository",
                "makeSystemRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/SystemRepository;", 1, 16),
            ContextSupplier(0, infrastructureManagers, QueryLocator::class.java, "makeTimeWaiting",
                "makeTimeWaiting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/system/TimeWaiting;", 1, 17),
            0.toByte()
        )
        // The list loader is the presenter's resource, the stored contractors its callback.
        val listState = worker.resource as ListLoader
        val contractorList = worker.callback as CategoryLoader
        contractorList.reload(10)

        //Список контрагентов
        val contractorsObserver = ContractorListObserver(this, 0)
        val onChanged = ResourceReleaseTask(contractorsObserver, 2, worker)
        contractorList.onChanged = onChanged
        // The current list is pushed at once so contractors holds a value before the first change
        // notification.
        onChanged()

        //Состояние
        val stateObserver = ContractorListObserver(this, 1)
        listState.listener = stateObserver
        // The current state is emitted right away for the same reason.
        stateObserver(listState.loadState)

        //Ключевое слово
        val keywordObserver = ContractorListObserver(this, 2)
        listState.callback = keywordObserver
        keywordObserver(listState.keyword)

        // The local worker is used until here because the listeners are wired while the property
        // is still unassigned.
        this.worker = worker
    }

    //Освобождение ресурсов
    override fun onCleared() {
        worker.close()
    }

    //Представление
    fun getPresenter(): UseCasePresenter = worker

    // Загрузить контрагентов
    fun loadContractors(method: LoadKind) {
        worker.reloadIfNeeded(method)
    }

    // Обновить ключевое слово поиска
    fun updateContractorsKeyword(keyword: String) {
        (contractorsKeyword as MutableLiveData<String>).value = keyword
        val listState = worker.resource as ListLoader
        val listKeyword = listState.keyword as String
        // Only a changed keyword resets paging. It cancels the running fetch and page load and
        // clears the load flags and the last request time, so results for the old keyword cannot
        // land in the new list.
        if (keyword != listKeyword) {
            (listState.loader as ContractorListLoader).cancel()
            listState.job.cancel()
            listState.reloading = null
            listState.autoReload = false
            listState.lastRequestId = null
            // paused stays true only while the keyword and list life are rewritten.
            listState.paused = true
            val query = listState.coordinator
            val filter = query.persistenceManager
            filter.setContractorSearchKeyword(keyword)
            filter.setContractorSearchListLife(ListLife(null, 7))
            // The stored search results are cleared (kind 24: the system role's contractors).
            query.storageManager.awaitResult(TaskHandler(24))
            listState.paused = false
            // A load started while the keyword was rewritten reports its own state, so the state
            // is not reported from here then.
            if (listState.reloading == null) {
                listState.listener?.invoke(listState.loadState)
            }
        }
        // The list is re-emitted when moving to or from an empty keyword, even if the keyword did
        // not change (both empty).
        if (keyword.isEmpty() || listKeyword.isEmpty()) {
            (worker.callback as CategoryLoader).onChanged?.invoke()
        }
    }

    //Отображение контрагентов
    private fun contractorsObserver(): (List<ContractorListItem>) -> Unit = {
        (contractors as MutableLiveData<List<ContractorListItem>>).value = it
    }

    //Отображение состояния загрузки
    private fun contractorListStateObserver(): (LoadState) -> Unit = {
        (contractorListState as MutableLiveData<LoadState>).value = it
    }

    //Отображение ключевого слова
    private fun contractorsKeywordObserver(): (String) -> Unit = {
        (contractorsKeyword as MutableLiveData<String>).value = it
    }
}
