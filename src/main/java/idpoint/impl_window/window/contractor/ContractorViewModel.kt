package idpoint.impl_window.window.contractor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.Request
import app.callbacks2.AuthenticationKind as UseCaseAssemblerImpl
import callbacks.InviteCallback
import contractorscreen.ContractorPresenter
import contractorscreen.PresenterCallback
import details.Relation
import dictionary.StatusStickers
import formatting.regionTitle
import app.document2.SessionResource as Presenter
import app.document2.StickerWithTitle
import app.document2.EmptyMarker as UseCaseAssembler
import idpoint.domain_usecase.entity.ContractorField
import idpoint.domain_usecase.entity.ContractorPresentation
import idpoint.impl_window.common.common.UseCaseViewModel
import java.util.EnumSet
import kotlin.jvm.internal.Ref
import makers.makeContractorEntitySource
import app.util5.makeContractorFullInfoFetching
import app.util5.makeContractorInviteSending
import app.util5.makeContractorStatusListening
import app.callbacks3.ResponseParser
import presentation.ContractorPresentationModel
import regions.regionByCode
import services.Services
import app.hash.StringUtils.concat
import support.paramsOf
import transport.ResponseHandler

/**
 * Exposes the contractor presenter's state as LiveData. Each value is a MutableLiveData written
 * only here, through casts, so outside callers see a read-only view.
 */
class ContractorViewModel(useCaseAssembler: UseCaseAssembler, contractorId: String) : UseCaseViewModel(useCaseAssembler) {
    val contractorName: LiveData<String?> = MutableLiveData()
    val contractorStatus: LiveData<StickerWithTitle?> = MutableLiveData()
    val contractorRequisites: LiveData<List<Pair<String, String>>?> = MutableLiveData()
    val contractorEmployees: LiveData<List<String>?> = MutableLiveData()
    val invitationState: LiveData<Any?> = MutableLiveData()

    private val contractorPresenter: ContractorPresenter

    val presenter: Presenter
        get() = contractorPresenter

    init {
        // Only UseCaseAssemblerImpl is supported. Any other assembler makes this cast throw
        // ClassCastException.
        val managers = (useCaseAssembler as UseCaseAssemblerImpl).managers
        val presenter = ContractorPresenter(
            contractorId,
            managers::makeContractorEntitySource,
            managers::makeContractorFullInfoFetching,
            managers::makeContractorInviteSending,
            managers::makeContractorStatusListening,
        )
        val contractorObserver = ::updateContractor
        // The observer is attached before the initial push, so no change can slip in between
        // reading the state and subscribing.
        presenter.presentation.observer = contractorObserver
        // Replays every field once, so the LiveData values hold the current contractor before any
        // change arrives.
        contractorObserver(presenter.presentation, EnumSet.allOf(ContractorField::class.java))
        val invitationObserver: (Any?) -> Unit = { (invitationState as MutableLiveData<Any?>).value = it }
        presenter.invitationObserver = invitationObserver
        // Same pattern as above: subscribe first, then push the current invitation state.
        invitationObserver(presenter.invitationState())
        contractorPresenter = presenter
    }

    override fun onCleared() {
        contractorPresenter.close()
    }

    /**
     * Only the fields listed in changes are written. If the entity is null, every listed field is
     * set to null.
     */
    private fun updateContractor(contractor: ContractorPresentation, changes: EnumSet<ContractorField>) {
        if (changes.contains(ContractorField.NAME)) (contractorName as MutableLiveData<String?>).value = (contractor as ContractorPresentationModel).source.entity?.name
        if (changes.contains(ContractorField.STATUS)) (contractorStatus as MutableLiveData<StickerWithTitle?>).value = (contractor as ContractorPresentationModel).source.entity?.let { StatusStickers.describeDatedStatus(it.status) }
        // Requisites come in a fixed order and absent ones are skipped. The list is null only when
        // there is no entity; with an entity but no filled parts it is empty.
        if (changes.contains(ContractorField.REQUISITES)) (contractorRequisites as MutableLiveData<List<Pair<String, String>>?>).value = (contractor as ContractorPresentationModel).source.entity?.let { it -> buildList {
            it.edoOperator?.let { add("Оператор ЭДО" to it) }
            it.id?.let { add("Идентификатор" to it) }
            it.taxId?.let { add("ИНН" to it) }
            it.regId?.let { add("КПП" to it) }
            it.psrn?.let { add("ОГРН" to it) }
            it.address?.let { address ->
                // Filled address parts joined with ", "; a numeric region code is shown by its title when known
                var text = address.index ?: ""
                var region = address.region
                if (region != null) {
                    // The separator is added only after existing text, so the result never starts
                    // with ", ". For example, index "101000", city "Town" and street "Main" give
                    // "101000, Town, Main".
                    if (text.length > 0) text = concat(text, ", ")
                    val code = region.toIntOrNull()
                    if (code != null) {
                        val known = regionByCode(code)
                        // A region that is not numeric, or whose code has no known region, is
                        // shown as stored.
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
                val settlement = address.settlement
                if (settlement != null) {
                    if (text.length > 0) text = concat(text, ", ")
                    text = concat(text, settlement)
                }
                val street = address.street
                if (street != null) {
                    if (text.length > 0) text = concat(text, ", ")
                    text = concat(text, street)
                }
                val house = address.house
                if (house != null) {
                    if (text.length > 0) text = concat(text, ", ")
                    text = concat(text, house)
                }
                val building = address.building
                if (building != null) {
                    if (text.length > 0) text = concat(text, ", ")
                    text = concat(text, building)
                }
                val apartment = address.apartment
                if (apartment != null) {
                    if (text.length > 0) text = concat(text, ", ")
                    text = concat(text, apartment)
                }
                // The address row is added only if at least one part produced text.
                if (text.length > 0) add("Адрес" to text)
            }
        } }
        if (changes.contains(ContractorField.EMPLOYEES)) (contractorEmployees as MutableLiveData<List<String>?>).value = (contractor as ContractorPresentationModel).source.entity?.employees
    }

    fun inviteContractor() {
        val presenter = contractorPresenter
        // Sends nothing unless the relation is UNRELATED. A null status also returns here, because
        // null differs from UNRELATED.
        if (presenter.status?.relation != Relation.UNRELATED) return
        val inviteSending = presenter.inviteSending
        // A send already in flight blocks a second one, so repeated taps post no duplicate
        // requests.
        if (inviteSending.isActive) return
        // Sends the friendship request for this contractor and keeps it as the running request
        val onComplete = PresenterCallback(presenter, 1)
        // A holder lets the callback, built before the request exists, reach the handle once
        // execute returns.
        val request = Ref.ObjectRef<AutoCloseable>()
        val api = (inviteSending.environment.managers as Services).network.contractorApi()
        val callback = InviteCallback(inviteSending, request, onComplete, 20)
        val id = inviteSending.contractorId
        val requester = api.requester
        val httpRequest = Request("POST", "friendship", paramsOf("contractor", id))
        val parser = ResponseParser(18)
        val handler = ResponseHandler(callback, 9, parser)
        request.element = requester.client.execute(httpRequest, handler)
        inviteSending.request = request.element
        // Called after the request is stored, so the observer receives the state with the send
        // already started.
        presenter.invitationObserver?.invoke(presenter.invitationState())
    }
}
