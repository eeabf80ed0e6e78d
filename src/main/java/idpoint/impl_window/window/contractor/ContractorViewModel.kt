/*
 * Exposes one contractor's name, status sticker, requisite rows, employees and invitation
 * availability to the screen as LiveData. The init block builds a contractor presenter from four
 * factories on the managers. It routes repository changes to updateContractor and availability to
 * a dispatcher, then pushes the current values once so every field starts filled. updateContractor
 * rewrites only the fields named in each change set. inviteContractor sends one friendship request
 * for an unrelated contractor, keeps its handle on the invite state and re-reports availability.
 * onCleared closes the presenter.
 */
package idpoint.impl_window.window.contractor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.request2.ServiceRequest as Request
import app.callbacks2.AuthenticationKind as UseCaseAssemblerImpl
import app.crypto4.DateMode
import app.edo.flow.EdoStepFunction as InviteCallback
import app.contractor.ContractorStatusModel as ContractorPresenter
import app.contractor.ContractorStatusHandler as PresenterCallback
import app.model2.EdoContractorStatus as Relation
import app.selection.StatusTextFormatter as StatusStickers
import app.auth.outer.PageUtils.getRegionName as regionTitle
import app.velrilor.CallbackDispatcher
import window.ReferenceAdapter
import app.document2.SessionResource as Presenter
import app.document2.StickerWithTitle
import app.document2.EmptyMarker as UseCaseAssembler
import idpoint.domain_usecase.entity.ContractorField
import idpoint.domain_usecase.entity.ContractorPresentation
import idpoint.impl_window.common.common.UseCaseViewModel
import java.util.EnumSet
import kotlin.jvm.internal.Ref
import app.util5.makeContractorEntitySource
import app.util5.makeContractorFullInfoFetching
import app.util5.makeContractorInviteSending
import app.util5.makeContractorStatusListening
import app.context.CombineOperation as ResponseParser
import app.callback2.EntityObserver as ContractorPresentationModel
import app.util4.CommonUtils.findByCode as regionByCode
import app.hash.StringUtils.concat
import app.callbacks3.RequestCallback as ResponseHandler

/**
 * The assembler must be the implementation that carries managers, since init casts it and throws
 * otherwise; contractorId selects the contractor the presenter loads and invites.
 */
class ContractorViewModel(useCaseAssembler: UseCaseAssembler, contractorId: String) : UseCaseViewModel(useCaseAssembler) {
    /**
     * Each field is exposed read-only and written by casting it back to MutableLiveData; a
     * contractor field is null while the source has no contractor query.
     */
    val contractorName: LiveData<String?> = MutableLiveData()
    val contractorStatus: LiveData<StickerWithTitle?> = MutableLiveData()
    val contractorRequisites: LiveData<List<Pair<String, String>>?> = MutableLiveData()
    val contractorEmployees: LiveData<List<String>?> = MutableLiveData()
    val invitationState: LiveData<Any?> = MutableLiveData()

    private val contractorPresenter: ContractorPresenter

    val presenter: Presenter
        get() = contractorPresenter

    init {
        val managers = (useCaseAssembler as UseCaseAssemblerImpl).managers
        val presenter = ContractorPresenter(
            contractorId,
            managers::makeContractorEntitySource,
            managers::makeContractorFullInfoFetching,
            managers::makeContractorInviteSending,
            managers::makeContractorStatusListening,
        )
        // The observer calls updateContractor by name with the presentation and the set of fields
        // that changed.
        val contractorObserver = ReferenceAdapter(2, this, ContractorViewModel::class.java, "updateContractor",
            "updateContractor(Lidpoint/domain_usecase/entity/ContractorPresentation;Ljava/util/EnumSet;)V", 0, 12)
        presenter.repository.statusObserver = contractorObserver
        // Pushes every field once, so observers see current values before any change arrives.
        updateContractor(presenter.repository, EnumSet.allOf(ContractorField::class.java))
        val invitationObserver = CallbackDispatcher(30, this)
        presenter.listener = invitationObserver
        // The current availability is reported at once, just as the contractor fields were.
        invitationObserver.invoke(presenter.availability)
        contractorPresenter = presenter
    }

    override fun onCleared() {
        // The view model owns the presenter, so it closes it when cleared.
        contractorPresenter.close()
    }

    /**
     * Fields missing from changes keep their last value. Each included field is read from the
     * source's contractorQuery, so a null query sets that field to null instead of skipping it.
     */
    private fun updateContractor(contractor: ContractorPresentation, changes: EnumSet<ContractorField>) {
        if (changes.contains(ContractorField.NAME)) (contractorName as MutableLiveData<String?>).value = (contractor as ContractorPresentationModel).source.contractorQuery?.name
        if (changes.contains(ContractorField.STATUS)) (contractorStatus as MutableLiveData<StickerWithTitle?>).value = (contractor as ContractorPresentationModel).source.contractorQuery?.let { StatusStickers.INSTANCE.describeDatedStatus(it.datedStatus) }
        // Rows are label and value pairs in a fixed order, and a null value drops its row, so a
        // contractor with nothing filled yields an empty list.
        if (changes.contains(ContractorField.REQUISITES)) (contractorRequisites as MutableLiveData<List<Pair<String, String>>?>).value = (contractor as ContractorPresentationModel).source.contractorQuery?.let { it -> buildList {
            it.operator?.let { add("Оператор ЭДО" to it) }
            it.roamingGuid?.let { add("Идентификатор" to it) }
            it.inn?.let { add("ИНН" to it) }
            it.kpp?.let { add("КПП" to it) }
            it.ogrn?.let { add("ОГРН" to it) }
            it.address?.let { address ->
                // Filled address parts joined with ", "; a numeric region code is shown by its title when known
                var text = address.zipCode ?: ""
                var region = address.regionCode
                if (region != null) {
                    // The separator is added only when text already holds something, so no comma
                    // leads. For example, a null zipCode with city "X" and street "Y" gives "X,
                    // Y".
                    if (text.length > 0) text = concat(text, ", ")
                    // A code that parses as a number and is known to findByCode is shown by its
                    // region title. A non-numeric or unknown code is shown as given.
                    val code = region.toIntOrNull()
                    if (code != null) {
                        val known = regionByCode(code)
                        if (known != null) region = regionTitle(known)
                    }
                    text = concat(text, region)
                }
                val district = address.district
                if (district != null) {
                    if (text.length > 0) text = concat(text, ", ")
                    text = concat(text, district)
                }
                val city = address.city
                if (city != null) {
                    if (text.length > 0) text = concat(text, ", ")
                    text = concat(text, city)
                }
                val settlement = address.locality
                if (settlement != null) {
                    if (text.length > 0) text = concat(text, ", ")
                    text = concat(text, settlement)
                }
                val street = address.street
                if (street != null) {
                    if (text.length > 0) text = concat(text, ", ")
                    text = concat(text, street)
                }
                val house = address.building
                if (house != null) {
                    if (text.length > 0) text = concat(text, ", ")
                    text = concat(text, house)
                }
                val building = address.corps
                if (building != null) {
                    if (text.length > 0) text = concat(text, ", ")
                    text = concat(text, building)
                }
                val apartment = address.apartment
                if (apartment != null) {
                    if (text.length > 0) text = concat(text, ", ")
                    text = concat(text, apartment)
                }
                // An address whose parts are all null adds no row.
                if (text.length > 0) add("Адрес" to text)
            }
        } }
        // Employees are passed through as the query holds them, without copying or filtering.
        if (changes.contains(ContractorField.EMPLOYEES)) (contractorEmployees as MutableLiveData<List<String>?>).value = (contractor as ContractorPresentationModel).source.contractorQuery?.employees as List<String>?
    }

    companion object {
        /** The presenter's contractor updates reach [updateContractor] under this name. */
        @JvmStatic
        fun `_access$updateContractor`(viewModel: ContractorViewModel, contractor: ContractorPresentation, changes: EnumSet<ContractorField>) =
            viewModel.updateContractor(contractor, changes)
    }

    /**
     * Returns without sending unless the current status is UNRELATED and no invite request is
     * active, so repeated taps send at most one request.
     */
    fun inviteContractor() {
        val presenter = contractorPresenter
        if (presenter.currentStatus?.status != Relation.UNRELATED) return
        val inviteSending = presenter.requestState
        if (inviteSending.isActive) return
        // Sends the friendship request for this contractor and keeps it as the running request
        val onComplete = PresenterCallback(presenter, 1)
        // The holder lets the callback refer to the request handle, which exists only after
        // execute returns.
        val request = Ref.ObjectRef<AutoCloseable>()
        val controller = (inviteSending.edoRequestManager.handle as DateMode).provider.getRequestController()
        val callback = InviteCallback(inviteSending, request, onComplete, 20)
        val id = inviteSending.contractorId
        val requester = controller.edoContractorRequests
        // POST to friendship with this contractor's id as the only parameter.
        val httpRequest = Request("POST", "friendship", mapOf("contractor" to id))
        val parser = ResponseParser(18)
        val handler = ResponseHandler(callback, 9, parser)
        // The returned handle is kept on the invite state as its running request.
        request.element = requester.dispatcher.execute(httpRequest, handler)
        inviteSending.handle = request.element
        // Re-reports availability through the listener set in init, so the screen sees the invite
        // in progress.
        presenter.listener?.invoke(presenter.availability)
    }
}
