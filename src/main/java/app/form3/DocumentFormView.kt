/*
 * Holds the editable state of a document-creation form (seller, customer, main requisites, ship
 * reason, products and totals) in a RecyclerView whose FormAdapter is built with this view. Each
 * setter first replaces the stored state and refreshes the completion button. Only once setRegions
 * has received both region lists does a setter also notify the adapter of changed rows. Customer
 * and seller rows are rebuilt from the cached contractor info and its editable address, after that
 * address's region is matched against the loaded region list. The completion button is enabled
 * only while canComplete passes, and its click runs completeFormHandler.
 */
package app.form3

import android.content.Context
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.common.util.AppUtils
import app.documentform.events.ContractorLoaded
import app.documentform.events.CustomerInfoLoaded
import app.documentform.events.DocumentCreated
import app.form.ButtonState
import app.form.GestureTouchListener
import app.model2.EdoContractorFullInfo
import app.model2.EdoContractorMainInfo
import app.model2.EdoFormAddress
import app.model2.EdoFormMain
import app.model2.EdoFormPrice
import app.model2.FormProduct
import app.model2.FormShipReason
import app.model2.Region
import app.selection.ItemRole
import app.ui.util.getBackgroundColor
import app.ui.util.toAccountTypeItem
import app.util4.ModelMappers.copyRegionInto
import app.util4.ModelMappers.toMutable
import app.util4.ModelMappers.toPlainData
import app.view.InsetsRecyclerView
import idpoint.domain_usecase.usecase.document_form.DocumentFormContractorAccessibility
import idpoint.domain_usecase.usecase.document_form.DocumentFormCreatingStep
import idpoint.impl_window.common.common.PresentationContextHost
import links.openDeeplink

/**
 * Представление формы создания документа,
 * где нужно задать реквизиты покупателя, продавца и продукты.
 */
class DocumentFormView(context: Context) : InsetsRecyclerView(context) {

    /**
     * Кэш выбранного покупателя.
     */
    @JvmField var customer: EdoContractorFullInfo? = null

    /**
     * Загружаемый покупатель.
     */
    @JvmField var loadingCustomerValue: EdoContractorMainInfo? = null

    /**
     * Setting a loading customer drops the loaded customer and its address, so canComplete fails
     * and the button is disabled until setCustomer supplies full info.
     */
    var loadingCustomer: EdoContractorMainInfo?
        get() = loadingCustomerValue
        set(loadingCustomer) {
            customer = null
            customerState = null
            loadingCustomerValue = loadingCustomer
            // Kept before customerItems is emptied so the adapter still gets the rows that were on
            // screen.
            val oldItems = customerItems
            customerItems = emptyList()
            updateCompleteButton()
            // если регионы не были загружены в `setRegions(…)`, то нет смысла обновлять строки
            if (!formReady) {
                return
            }
            (adapter as FormAdapter).updateFromItems(oldItems)
        }

    /**
     * Редактируемый адрес покупателя.
     */
    @JvmField var customerState: MutableAddress? = null

    /**
     * Кэш выбранного продавца.
     */
    @JvmField var seller: EdoContractorFullInfo? = null

    /**
     * Редактируемый адрес продавца.
     */
    @JvmField var sellerState: MutableAddress? = null
    /**
     * True only after setRegions got two non-null lists; until then setters store state without
     * touching the adapter, and canComplete returns false.
     */
    @JvmField var formReady = false

    /**
     * Обработчик завершения формы.
     */
    var completeFormHandler: (() -> Unit)? = null
    var sellerAddressChangeHandler: ((EdoFormAddress) -> Unit)? = null
    var needsSelectSellerRegionHandler: Function2<*, *, *>? = null
    var needsEditSellerAddressHandler: Function2<*, *, *>? = null
    var needsSelectCustomerRegionHandler: Function2<*, *, *>? = null
    var needsEditCustomerAddressHandler: Function2<*, *, *>? = null
    /**
     * The setter refreshes adapter row 1 on every assignment, even when the name is unchanged.
     */
    var name: String? = null
        set(name) {
            field = name
            (adapter as FormAdapter).notifyItemChanged(1)
        }
    var mainChangeHandler: (() -> Unit)? = null
    var shipReasonChangeHandler: (() -> Unit)? = null
    var productsChangeHandler: (() -> Unit)? = null
    var needsSelectProductUnitHandler: Function3<*, *, *, *>? = null
    var needsSelectProductTaxRateHandler: Function2<*, *, *>? = null
    var customerAddressChangeHandler: ((EdoFormAddress) -> Unit)? = null
    var needsSelectCustomerHandler: (() -> Unit)? = null

    /**
     * State of the completion button: disabled while canComplete fails, and loading while
     * setCreatingStep holds a step.
     */
    @JvmField
    val placeholder = ButtonState()
        .apply {
            label.set("Создать документ")
        }
    /**
     * Customer regions; empty until setRegions, and a null list passed there also leaves this
     * empty.
     */
    @JvmField var regions: List<Region> = emptyList()
    @JvmField var sellerRegions: List<Region> = emptyList()
    /** The units a product's unit picker offers (the view model's units, set with the form). */
    @JvmField var productUnits: List<app.model2.Unit> = emptyList()
    @JvmField var main = MutableMain(null, null)
    @JvmField var shipReason: MutableShipReason = MutableShipReason(false, null, null, null, null, null)
    /**
     * setProducts replaces this list with a new one rather than mutating it.
     */
    @JvmField var products = ArrayList<MutableProduct>()
    @JvmField var price: MutablePrice = MutablePrice(null, null, null)
    @JvmField var customerItems: List<Item> = emptyList()
    @JvmField var sellerItems: List<Item> = emptyList()

    /**
     * The adapter is created after the layout manager and after the form fields above are
     * initialised, since it is given this view.
     */
    init {
        setBackgroundColor(getBackgroundColor(context, ItemRole.HELPER))
        layoutManager = LinearLayoutManager(context)
        adapter = FormAdapter(this)
        // без анимации изменения элементов
        val animator = itemAnimator
        (animator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        addOnItemTouchListener(GestureTouchListener(context, 4))
        // The form is not ready yet, so the button starts disabled; updateCompleteButton
        // re-evaluates it later.
        placeholder.disabled.set(true)
        placeholder.clickListener = app.request.Action {
            completeFormHandler?.invoke()
        }
    }

    /**
     * Можно ли завершить создание документа?
     */
    fun canComplete(): Boolean {
        if (!formReady) {
            return false
        }
        // A region becomes null when rebuildSellerRows finds no region with the same code in
        // sellerRegions, so a stale region blocks completion.
        if (seller == null || sellerState?.region == null) {
            // продавец не загружен
            return false
        }
        if (customer == null || customerState?.region == null) {
            // покупатель не загружен
            return false
        }
        val main = main
        if (main.number.isNullOrEmpty() || main.date == null) {
            // не заполнены реквизиты документа
            return false
        }
        val shipReason = shipReason
        // With the ship reason turned off, its name may stay empty.
        if (shipReason.enabled) {
            // при указанном основании нужно его наименование
            if (shipReason.name.isNullOrEmpty()) {
                return false
            }
        }
        if (products.isEmpty()) {
            // нет продукции
            return false
        }
        // Destructuring binds by position through MutableProduct's component functions, so this
        // order must match the order of its properties.
        for ((name, price, count, unit, excise, taxRate,
                totalPrice, totalPriceWithoutTax, taxAmount) in products) {
            // Every product needs all nine values, excise included. A single null in one product
            // keeps the whole form from completing.
            if (name.isNullOrEmpty()
                    || price == null
                    || count == null
                    || unit == null || excise == null || taxRate == null
                    || totalPrice == null || totalPriceWithoutTax == null || taxAmount == null) {
                return false
            }
        }
        val price = price
        // The document totals are checked last, after every product is complete.
        return price.totalPrice != null
                && price.totalPriceWithoutTax != null
                && price.taxAmount != null
    }

    /**
     * Установить наборы регионов покупателя [customerRegions] и продавца [sellerRegions].
     */
    fun setRegions(customerRegions: List<Region>?, sellerRegions: List<Region>?) {
        // If either list is null, the form drops back to not ready, so later setters only store
        // their values.
        formReady = customerRegions != null && sellerRegions != null
        regions = customerRegions ?: emptyList()
        this.sellerRegions = sellerRegions ?: emptyList()
        updateCompleteButton()
        // Rebuilding here also re-matches each stored address region against the new lists.
        rebuildCustomerRows()
        rebuildSellerRows()
        val adapter = adapter as FormAdapter
        // A full data refresh follows, so any date mode held by the adapter is cleared first.
        adapter.dateMode = null
        adapter.notifyDataSetChanged()
    }

    /**
     * Called after each state change that can affect canComplete.
     */
    fun updateCompleteButton() {
        placeholder.disabled.set(!canComplete())
    }

    fun rebuildCustomerRows() {
        val value = customer ?: return
        // Without a customer or its address, the previous customerItems stay as they are.
        val address = customerState ?: return
        val regionCode = address.region
        if (regionCode != null) {
            // Replaces the region with the instance from regions that has the same code, or with
            // null if none matches. For example, a code missing from regions leaves the address
            // without a region, and canComplete then returns false.
            address.region = regions.firstOrNull { it.code == regionCode.code }
        }
        // Rows follow this order: INN and KPP when present, region, address, then bank and contact
        // groups, each headed by a title. A group's title is added whenever its builder returned a
        // list, even an empty one.
        customerItems = buildList {
            value.inn
                ?.let { FieldItem("ИНН", "ИНН", it) }
                ?.also(::add)
            value.kpp
                ?.let { FieldItem("КПП", "КПП", it) }
                ?.also(::add)
            RegionItem(address)
                .also(::add)
            AddressItem(address)
                .also(::add)
            value.bank
                ?.let { AppUtils.buildBankDetailItems(it) }
                ?.also {
                    add(TitleItem("Банковские реквизиты"))
                    addAll(it)
                }
            value.contact
                ?.let { AppUtils.buildContactItems(it) }
                ?.also {
                    add(TitleItem("Контакты"))
                    addAll(it)
                }
        }
    }

    fun rebuildSellerRows() {
        val value = seller ?: return
        val address = sellerState ?: return
        val regionCode = address.region
        if (regionCode != null) {
            address.region = sellerRegions.firstOrNull { it.code == regionCode.code }
        }
        sellerItems = buildList {
            // The seller list opens with a name row titled by the account type of its role. Unlike
            // the customer list, it has no KPP row.
            FieldItem(toAccountTypeItem(value.role).title, "Имя продавца", value.name)
                .also(::add)
            value.inn
                ?.let { FieldItem("ИНН", "ИНН", it) }
                ?.also(::add)
            RegionItem(address)
                .also(::add)
            AddressItem(address)
                .also(::add)
            value.bank
                ?.let { AppUtils.buildBankDetailItems(it) }
                ?.also {
                    add(TitleItem("Банковские реквизиты"))
                    addAll(it)
                }
            value.contact
                ?.let { AppUtils.buildContactItems(it) }
                ?.also {
                    add(TitleItem("Контакты"))
                    addAll(it)
                }
        }
    }

    /**
     * Покупатель и его адрес.
     */
    fun getCustomer(): Pair<EdoContractorFullInfo?, EdoFormAddress?>? {
        // Returns null when there is no customer; otherwise the editable address is turned back
        // into an EdoFormAddress with toPlainData.
        return if (customer != null) {
            Pair(customer, toPlainData(customerState!!))
        } else {
            null
        }
    }

    /**
     * Обновить покупателя и его адрес.
     */
    fun setCustomer(pair: Pair<EdoContractorFullInfo?, EdoFormAddress?>?) {
        // A null pair clears both the customer and its address.
        customer = pair?.first
        customerState = pair?.second?.let { toMutable(it) }
        // Full info replaces any customer that was still loading.
        loadingCustomerValue = null
        val oldItems = customerItems
        customerItems = emptyList()
        updateCompleteButton()
        // The state set above stays stored, and the rows are built later by setRegions.
        if (!formReady) {
            return
        }
        rebuildCustomerRows()
        (adapter as FormAdapter).updateFromItems(oldItems)
    }

    /**
     * Продавец и его адрес.
     */
    fun getSeller(): Pair<EdoContractorFullInfo?, EdoFormAddress?>? {
        return if (seller != null) {
            Pair(seller, toPlainData(sellerState!!))
        } else {
            null
        }
    }

    /**
     * Обновить продавца и его адрес.
     */
    fun setSeller(pair: Pair<EdoContractorFullInfo?, EdoFormAddress?>?) {
        // A null pair clears the seller and its address.
        seller = pair?.first
        sellerState = pair?.second?.let { toMutable(it) }
        val oldItems = sellerItems
        sellerItems = emptyList()
        updateCompleteButton()
        if (!formReady) {
            return
        }
        rebuildSellerRows()
        val adapter = (adapter as FormAdapter)
        // The seller rows start after the first section and the customer rows. For example, a
        // section count of 3 and 7 customer rows put the start at index 10.
        val insertIndex = MainItemKind.SELLER_SECTION.count() + adapter.getCustomerSectionSize()
        // Removes one row more than the old item count. With 5 old rows, 6 rows are removed from
        // the start index before the new seller section size is inserted.
        val removeCount = oldItems.size + 1
        val insertCount = adapter.getSellerSectionSize()
        if (removeCount > 0) {
            adapter.notifyItemRangeRemoved(insertIndex, removeCount)
        }
        if (insertCount > 0) {
            adapter.notifyItemRangeInserted(insertIndex, insertCount)
        }
    }

    /**
     * Установить изменённый [address] покупателя.
     */
    fun setEditedCustomerAddress(address: EdoFormAddress) {
        // Edits are ignored before the form is ready or while there is no customer address.
        if (!formReady) {
            return
        }
        customerState?.run {
            // The region in the edited address is resolved against the customer regions.
            copyRegionInto(this, address, regions)
            (adapter as FormAdapter).notifyCustomerChanged()
            updateCompleteButton()
            // The handler gets the updated address as plain data after the rows and button are
            // refreshed.
            customerAddressChangeHandler?.invoke(toPlainData(this))
        }
    }

    /**
     * Установить изменённый [address] продавца.
     */
    fun setEditedSellerAddress(address: EdoFormAddress) {
        if (!formReady) {
            return
        }
        sellerState?.run {
            // The region is resolved against sellerRegions, not the customer list.
            copyRegionInto(this, address, sellerRegions)
            (adapter as FormAdapter).notifySellerChanged()
            updateCompleteButton()
            sellerAddressChangeHandler?.invoke(toPlainData(this))
        }
    }

    /**
     * Реквизиты бухгалтерского документа.
     */
    fun getMain(): EdoFormMain {
        // Returns a new EdoFormMain built from the current number and date.
        return EdoFormMain(main.number, main.date)
    }

    /**
     * Обновить реквизиты бухгалтерского документа [value].
     */
    fun setMain(value: EdoFormMain) {
        // The value is stored even before the form is ready, so setRegions later shows it.
        main = MutableMain(value.number, value.date)
        if (!formReady) {
            return
        }
        val adapter = adapter as FormAdapter
        // A date mode open for the main date is cleared, because that date has just been replaced.
        if (adapter.dateMode === DateKind.MAIN_DATE) {
            adapter.dateMode = null
        }
        adapter.notifyMainChanged(2, Unit, 3)
    }

    /**
     * Общая стоимость документа.
     */
    fun getPrice(): EdoFormPrice {
        return EdoFormPrice(price.totalPrice, price.totalPriceWithoutTax, price.taxAmount)
    }

    /**
     * Обновить общую стоимость документа [value].
     */
    fun setPrice(value: EdoFormPrice) {
        // Replaces the totals that canComplete checks last; the whole list is then refreshed.
        price = MutablePrice(value.totalPrice, value.totalPriceWithoutTax, value.taxAmount)
        if (!formReady) {
            return
        }
        (adapter as FormAdapter).notifyDataSetChanged()
    }

    /**
     * Продукция бухгалтерского документа.
     */
    fun getProducts(): List<FormProduct> {
        val oldProducts = products
        val resultProducts = ArrayList<FormProduct>(oldProducts.size)
        for (od in oldProducts) {
            val product = FormProduct(
                od.name,
                od.price,
                od.count,
                od.unit,
                od.excise,
                od.taxRate,
                od.totalPrice,
                od.totalPriceWithoutTax,
                od.taxAmount
            )
            resultProducts.add(product)
        }
        return resultProducts
    }

    /**
     * Обновить продукцию документа [value].
     */
    fun setProducts(value: List<FormProduct>) {
        // A new list is built from value, so earlier getProducts results are not affected.
        val products = ArrayList<MutableProduct>(getProducts().size)
        for (q in value) {
            val product = MutableProduct(
                q.name, q.price, q.count, q.unit,
                q.excise, q.taxRate, q.totalPrice, q.totalPriceWithoutTax, q.taxAmount
            )
            products.add(product)
        }
        this.products = products
        if (!formReady) {
            return
        }
        (adapter as FormAdapter).notifyDataSetChanged()
    }

    /**
     * Основание для отпуска продукции.
     */
    fun getShipReason(): Pair<Boolean, FormShipReason?> {
        // The FormShipReason part is always non-null here, even when the reason is disabled.
        return Pair(shipReason.enabled,
                FormShipReason(shipReason.name,
                        shipReason.number,
                        shipReason.date,
                        shipReason.info,
                        shipReason.identifier))
    }

    /**
     * Обновить основание для отпуска продукции.
     */
    fun setShipReason(pair: Pair<Boolean, FormShipReason?>) {
        // The pair's second value must be non-null; a null one throws here.
        val value = pair.second!!
        shipReason = MutableShipReason(
                pair.first,
                value.name, value.number, value.date, value.info, value.identifier)
        if (!formReady) {
            return
        }
        val adapter = adapter as FormAdapter
        // Clears a date mode tied to the ship reason date, because that date was just replaced.
        if (adapter.dateMode === DateKind.SHIP_REASON_DATE) {
            adapter.dateMode = null
        }
        adapter.run {
            // Refreshes the ship reason rows, which start one row after the seller section start.
            notifyItemRangeChanged(getSellerSectionStart() + 1, ShipReasonItemKind.SHIP_REASON_SECTION.count())
        }
    }

    override fun requestChildFocus(child: View, focused: View) {
        super.requestChildFocus(child, focused)
        // Only on API 28 and above does a newly focused child clear the adapter's date mode.
        if (Build.VERSION.SDK_INT >= 28) {
            if (focused.isFocused) {
                (adapter as FormAdapter).setDateMode(null)
            }
        }
    }

    /**
     * Установить [region] покупателю, для которого разрешено редактирование.
     */
    fun setSelectedCustomerRegion(region: Region) {
        if (!formReady) {
            return
        }
        customerState?.run {
            // The region is assigned as given and is not matched against regions, unlike the edit
            // path.
            this.region = region
            (adapter as FormAdapter).notifyCustomerChanged()
            updateCompleteButton()
            customerAddressChangeHandler?.invoke(toPlainData(this))
        }
    }

    /**
     * Установить [region] продавцу, для которого разрешено редактирование.
     */
    fun setSelectedSellerRegion(region: Region) {
        if (!formReady) {
            return
        }
        sellerState?.run {
            this.region = region
            (adapter as FormAdapter).notifySellerChanged()
            updateCompleteButton()
            sellerAddressChangeHandler?.invoke(toPlainData(this))
        }
    }

    /**
     * Shows what the form knows of the customer: its full info with its address, its main info
     * while the full info loads, or nothing.
     */
    fun setContractorAccessibility(accessibility: DocumentFormContractorAccessibility) {
        // A loaded contractor without an address gets an empty EdoFormAddress, so customerState is
        // non-null and getCustomer can read it.
        when (accessibility) {
            is ContractorLoaded -> setCustomer(Pair(accessibility.info, accessibility.info.address ?: EdoFormAddress()))
            is CustomerInfoLoaded -> loadingCustomer = accessibility.info
            else -> setCustomer(null)
        }
    }

    /**
     * A step keeps the completion button loading; no step (null) ends the loading. A created
     * document opens its link, the new document's task, which takes the form's place.
     */
    fun setCreatingStep(step: DocumentFormCreatingStep?) {
        placeholder.loading.set(step != null)
        // Only a DocumentCreated step opens a link. The application context must implement
        // PresentationContextHost, or the cast throws.
        if (step is DocumentCreated) {
            (context.applicationContext as PresentationContextHost).getTrustCryptoApplication().getInfrastructure()
                .instruments.deeplinkHandling.openDeeplink(step.id)
        }
    }
}
