package idpoint.impl_window.window.contractor_search_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks2.AuthenticationKind as DefaultUseCaseManagers
import contractor.ContractorListItem
import contractor.ContractorListWorker
import contractor.LoadState
import idpoint.impl_window.common.common.UseCaseViewModel
import interactor.makeContractorListFetching
import interactor.makeContractorListSource
import app.util5.makePersistenceRepository
import app.util5.makeSystemRepository
import app.util5.makeTimeWaiting
import app.data.LoadKind
import loading.LoadRequest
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
        val worker = ContractorListWorker(
            infrastructureManagers::makeContractorListFetching,
            infrastructureManagers::makeContractorListSource,
            infrastructureManagers::makePersistenceRepository,
            infrastructureManagers::makeSystemRepository,
            infrastructureManagers::makeTimeWaiting
        )
        val listState = worker.contractorListState
        val contractorList = worker.contractorList
        contractorList.setPageSize(10)

        //Список контрагентов
        val contractorsObserver = contractorsObserver()
        val onChanged = { contractorsObserver(worker.contractors) }
        contractorList.onChanged = onChanged
        // The current list is pushed at once so contractors holds a value before the first change
        // notification.
        onChanged()

        //Состояние
        val stateObserver = contractorListStateObserver()
        listState.stateListener = stateObserver
        // The current state is emitted right away for the same reason.
        stateObserver(listState.loadState)

        //Ключевое слово
        val keywordObserver = contractorsKeywordObserver()
        listState.keywordListener = keywordObserver
        keywordObserver(listState.listKeyword)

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
        worker.load(method)
    }

    // Обновить ключевое слово поиска
    fun updateContractorsKeyword(keyword: String) {
        (contractorsKeyword as MutableLiveData<String>).value = keyword
        val listState = worker.contractorListState
        val listKeyword = listState.listKeyword
        // Only a changed keyword resets paging. It cancels the running fetch and page load and
        // clears the failure, completion flag and next page, so results for the old keyword cannot
        // land in the new list.
        if (keyword != listKeyword) {
            listState.fetching.cancel()
            listState.pageLoading.cancel()
            listState.failure = null
            listState.isCompleted = false
            listState.nextPage = null
            // isUpdating stays true only while the filter and items are rewritten.
            listState.isUpdating = true
            val query = listState.query
            val filter = query.filter
            filter.setKeyword(keyword)
            filter.setRequest(LoadRequest(null, 7))
            query.items.update { it.clear() }
            listState.isUpdating = false
            // The failure was cleared above, so a non-null value here was set while the query was
            // rewritten. In that case the state is not reported from here.
            if (listState.failure == null) {
                listState.stateListener?.invoke(listState.loadState)
            }
        }
        // The list is re-emitted when moving to or from an empty keyword, even if the keyword did
        // not change (both empty).
        if (keyword.isEmpty() || listKeyword.isEmpty()) {
            worker.contractorList.onChanged?.invoke()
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
