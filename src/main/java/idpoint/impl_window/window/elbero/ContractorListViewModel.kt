/*
 * Drives a paged contractor list with a search keyword. The init block builds the list presenter
 * from five factories bound by name on the managers. It then attaches three updater observers: to
 * page range changes, to load state and to the keyword. Each observer is invoked once at once, so
 * the screen starts with current values. loadContractors passes reload requests to the presenter.
 * updateContractorsKeyword publishes the keyword and, when it differs, cancels pending work, saves
 * the new keyword, clears the stored list and reports the load state. onCleared closes the
 * presenter.
 */
package idpoint.impl_window.window.elbero

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks2.AuthenticationKind as UseCaseAssemblerImpl
import app.controller.ListLoader as ContractorList
import app.controller.WorkerTask as ContractorListPresenter
import app.callbacks2.ContextFunction
import app.callbacks2.ContextSupplier
import app.contractors.ContractorListUpdater
import app.core.InfrastructureManagers
import app.data.ListLife
import app.file.upload.TaskHandler
import app.util5.ApduDocumentHelper
import app.util5.EntityConvertersKt
import app.util5.QueryLocator
import window.ReferenceAdapter
import app.document2.SessionResource as Presenter
import app.document2.EmptyMarker as UseCaseAssembler
import idpoint.impl_window.common.common.UseCaseViewModel
import app.contractor2.ContractorListLoader as ContractorListFetchingImpl
import app.data.LoadKind as LoadMethod
import ui.numeric.ContinuationRunner as PageRefresh
import app.model.CategoryLoader as ListRange

/**
 * The assembler must be the implementation that carries managers; init casts it and throws
 * otherwise.
 */
class ContractorListViewModel(useCaseAssembler: UseCaseAssembler) : UseCaseViewModel(useCaseAssembler) {
    val contractors: LiveData<Any?> = MutableLiveData()
    val contractorListState: LiveData<Any?> = MutableLiveData()
    /**
     * contractorsKeyword is also written directly by updateContractorsKeyword, before any reset.
     */
    val contractorsKeyword: LiveData<String> = MutableLiveData()

    private val listPresenter: ContractorListPresenter

    val presenter: Presenter
        get() = listPresenter

    init {
        val managers = (useCaseAssembler as UseCaseAssemblerImpl).managers
        // The factories are bound by name, as the application binds them; each kind selects the
        // factory of that name.
        val presenter = ContractorListPresenter(
            ContextFunction(1, managers, ApduDocumentHelper::class.java, "makeContractorListFetching",
                "makeContractorListFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/edo/EdoRoleType;)Lidpoint/domain_interactor/contractors/ContractorListFetching;", 1, 13),
            ReferenceAdapter(2, managers, InfrastructureManagers::class.java, "makeContractorListSource",
                "makeContractorListSource(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/edo/EdoRoleType;Lkotlin/jvm/functions/Function1;)Lidpoint/domain_interactor/entity_source/ContractorListSource;", 1, 20),
            ContextSupplier(0, managers, EntityConvertersKt::class.java, "makePersistenceRepository",
                "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;", 1, 10),
            ContextSupplier(0, managers, EntityConvertersKt::class.java, "makeSystemRepository",
                "makeSystemRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/SystemRepository;", 1, 11),
            ContextSupplier(0, managers, QueryLocator::class.java, "makeTimeWaiting",
                "makeTimeWaiting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/system/TimeWaiting;", 1, 12),
        )
        // The list loader is the presenter's resource, the stored contractors its callback. These
        // casts throw if the presenter holds other implementations.
        val list = presenter.resource as ContractorList
        val range = presenter.callback as ListRange
        // Page size of the contractor list fetching
        range.reload(10)
        val contractorsObserver = ContractorListUpdater(this, 0)
        // The refresh runs on every range change and once right after, so the contractors are
        // filled from the start.
        val pageRefresh = PageRefresh(contractorsObserver, 20, presenter)
        range.onChanged = pageRefresh
        pageRefresh()
        val stateObserver = ContractorListUpdater(this, 1)
        list.listener = stateObserver
        // Load state and keyword are pushed at once, in the same way as the contractors.
        stateObserver(list.loadState)
        val keywordObserver = ContractorListUpdater(this, 2)
        list.callback = keywordObserver
        keywordObserver(list.keyword)
        listPresenter = presenter
    }

    override fun onCleared() {
        listPresenter.close()
    }

    fun loadContractors(method: LoadMethod) {
        // Passes the load method straight to the presenter; nothing in this view model changes.
        listPresenter.reloadIfNeeded(method)
    }

    fun updateContractorsKeyword(keyword: String) {
        (contractorsKeyword as MutableLiveData<String>).value = keyword
        val list = listPresenter.resource as ContractorList
        if (keyword != list.keyword) {
            // A changed keyword cancels pending work and restarts the list from its first page
            (list.loader as ContractorListFetchingImpl).cancel()
            // Clearing reloading, autoReload and lastRequestId drops the record of the cancelled
            // load, so the check after the update sees only loads started since.
            list.job.cancel()
            list.reloading = null
            list.autoReload = false
            list.lastRequestId = null
            // paused keeps the keyword subscription from reporting the change back meanwhile.
            list.paused = true
            val source = list.coordinator
            val query = source.persistenceManager
            query.setContractorKeyword(keyword)
            // The list life is replaced together with the keyword.
            query.setContractorListLife(ListLife(null, 7))
            // The stored friends are cleared, so the list refills for the new keyword.
            source.storageManager.awaitResult(TaskHandler(20))
            // Unpaused only after the storage call returns, so the keyword subscription resumes
            // with the new keyword already saved.
            list.paused = false
            // The state is reported only if no load started during the update.
            if (list.reloading == null) {
                list.listener?.invoke(list.loadState)
            }
        }
    }
}
