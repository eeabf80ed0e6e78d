package idpoint.impl_window.window.elbero

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks2.AuthenticationKind as UseCaseAssemblerImpl
import contractorlist.ContractorList
import contractorlist.ContractorListPresenter
import app.document2.SessionResource as Presenter
import app.document2.EmptyMarker as UseCaseAssembler
import idpoint.impl_window.common.common.UseCaseViewModel
import interactor.ContractorListFetchingImpl
import listing.ListCursor
import listing.LoadMethod
import makers.makeContractorListFetching
import makers.makeContractorListSource
import app.util5.makePersistenceRepository
import app.util5.makeSystemRepository
import app.util5.makeTimeWaiting
import paging.PageRefresh
import ranges.ListRange
import updates.ListUpdate

/**
 * Exposes the contractor list, its state and its search keyword as LiveData. The MutableLiveData
 * values are written only here.
 */
class ContractorListViewModel(useCaseAssembler: UseCaseAssembler) : UseCaseViewModel(useCaseAssembler) {
    val contractors: LiveData<Any?> = MutableLiveData()
    val contractorListState: LiveData<Any?> = MutableLiveData()
    val contractorsKeyword: LiveData<String> = MutableLiveData()

    private val listPresenter: ContractorListPresenter

    val presenter: Presenter
        get() = listPresenter

    init {
        val managers = (useCaseAssembler as UseCaseAssemblerImpl).managers
        val presenter = ContractorListPresenter(
            managers::makeContractorListFetching,
            managers::makeContractorListSource,
            managers::makePersistenceRepository,
            managers::makeSystemRepository,
            managers::makeTimeWaiting,
        )
        // These casts throw if the presenter holds other list or range implementations.
        val list = presenter.list as ContractorList
        val range = presenter.range as ListRange
        // Page size of the contractor list fetching
        range.setLimit(10)
        val contractorsObserver: (Any?) -> Unit = { (contractors as MutableLiveData<Any?>).value = it }
        val pageRefresh = PageRefresh(contractorsObserver, 20, presenter)
        range.observer = pageRefresh
        // Pushes the current contents once, so observers start with data rather than waiting for
        // the first change.
        pageRefresh()
        val stateObserver: (Any?) -> Unit = { (contractorListState as MutableLiveData<Any?>).value = it }
        list.stateObserver = stateObserver
        stateObserver(list.state())
        val keywordObserver: (String) -> Unit = { (contractorsKeyword as MutableLiveData<String>).value = it }
        list.keywordObserver = keywordObserver
        keywordObserver(list.listKeyword)
        listPresenter = presenter
    }

    override fun onCleared() {
        listPresenter.close()
    }

    fun loadContractors(method: LoadMethod) {
        listPresenter.load(method)
    }

    fun updateContractorsKeyword(keyword: String) {
        (contractorsKeyword as MutableLiveData<String>).value = keyword
        val list = listPresenter.list as ContractorList
        if (keyword != list.listKeyword) {
            // A changed keyword cancels pending work and restarts the list from its first page
            (list.fetching as ContractorListFetchingImpl).cancel()
            list.waiting.cancel()
            list.failure = null
            list.finished = false
            list.nextPage = null
            list.resetting = true
            val source = list.source
            val query = source.query
            query.setKeyword(keyword)
            query.setCursor(ListCursor(null, 7))
            source.store.update(ListUpdate(20))
            list.resetting = false
            // The state is reported only if the store update recorded no failure.
            if (list.failure == null) {
                list.stateObserver?.invoke(list.state())
            }
        }
    }
}
