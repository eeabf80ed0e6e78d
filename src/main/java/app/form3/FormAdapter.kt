/*
 * Builds a sectioned document form as one flat list of rows: a() counts the rows, c() maps a
 * position to a view type, n() creates the holder for that type and l() fills it from the shared
 * DocumentFormView. All four walk the same fixed order of sections (main fields, buyer, seller,
 * shipment basis, products, totals, closing block) and subtract each section's size from the
 * position until it falls inside one. A section whose length changes must therefore change alike
 * in a(), c(), l() and the position helpers. Edits come back through handler objects built during
 * binding. recalculateProductTotals, refreshTotals, setDateMode and the notify methods update
 * state and pass the affected row positions to the inherited one-letter methods.
 */
package app.form3

import android.icu.text.NumberFormat
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.cache.DateUtils
import app.common.action.EditorReturnAction
import app.common.math.divideUnsignedRounded
import app.common.util.AppUtils
import app.contextmenu.ImeAction
import app.contextmenu.InputKind
import app.contextmenu.TextInputField as SheetInputField
import app.contextmenu.TextFieldRow as SheetLabelField
import app.contextmenu.InputField as SheetTextField
import app.download2.SwitchTask
import app.form2.ButtonItemView
import app.geometry2.DPInsets
import app.ui.util.toAccountTypeItem
import app.model2.TaxRate
import app.picker.CaptionCell
import app.picker.DatePickerView as DayPicker
import app.picker.PlainCellHolder
import app.picker.SeparatorView
import app.selection.AccessoryType
import app.selection.ItemRole
import app.util5.formatDate
import util.indexOfOrNull
import app.util5.styleSubtitleText
import app.util5.getTextViewInsets
import app.util5.toBidString
import kotlin.math.roundToLong
import app.recycler.M_2
import app.recycler.m0_2
import app.callbacks3.WorkflowChangeHandler
import app.callbacks2.DispatchLambda
import pair.Amount
import widget.AppTextView

/**
 * Holds no copy of the rows: every count, type and bound value is read from state at call time, so
 * c and l reflect whatever state holds when they run.
 */
class FormAdapter(
    val state: DocumentFormView
) : M_2() {

    /** The form view, under the name the result handlers use. */
    val formView: DocumentFormView
        get() = state

    /**
     * Which date row has its picker row open: MAIN_DATE for the main date, SHIP_REASON_DATE for
     * the shipment basis date, null for neither. c and l read it on each call. Because it is a
     * single value, at most one picker is shown at a time. setDateMode changes it together with
     * the affected row positions; a direct assignment passes no positions on.
     */
    @JvmField
    var dateMode: DateKind? = null

    /**
     * Before the form is ready only the main rows exist. Example when ready, with 2 buyer
     * addresses, 1 seller address and 1 product: 6 + 5 + 2 + 7 + 1 + 9 + 3 + 2 + 1 + 3 = 39. The
     * exhaustive whens in c fix the sizes at six MainItemKind, seven ShipReasonItemKind, two FileRow and
     * three AuthSession entries.
     */
    override fun a(): Int {
        val mainSection = MainItemKind.entries.size
        return if (state.formReady) {
            // The constant terms are the single rows between blocks: +1 the "Дополнительная
            // информация" header, +3 the products header, hint row and add button, +1 the "Итоги"
            // header. Their place in the sum differs from the row order, but only the total
            // matters.
            mainSection + getCustomerSectionSize() +
                    getSellerSectionSize() +
                    ShipReasonItemKind.entries.size + 1 +
                    (ProductItemType.entries.size * state.products.size) + 3 +
                    FileRow.entries.size + 1 +
                    AuthSession.entries.size
        } else {
            // While loading only the six main rows exist, so c and l never reach the branches that
            // read customer, seller or product lists.
            mainSection
        }
    }

    /**
     * View types fall into three ranges that n decodes in turn. Values below 100 are
     * EnterKeyListener ordinals or bare literals, shipment basis rows are 200 plus a RowType
     * ordinal, and product and totals rows are 300 plus a code. A bare literal here must equal the
     * case n builds for it, e.g. 5 gives ToolbarTitle and 4 a SeparatorView.
     */
    override fun c(position: Int): Int {
        val entries = MainItemKind.entries
        val mainSection = entries.size
        // Read once per call. Together with dateMode it decides whether a main row gets its real
        // type or EMPTY, so the count stays six while the types change.
        val formReady = state.formReady

        if (position < mainSection) {
            val type = entries[position]
            val showDatePicker = dateMode == DateKind.MAIN_DATE

            // l casts each main row's view to a fixed class, so the EnterKeyListener ordinal
            // picked here must select the matching case in n. For example, the picker row must
            // come out as 3, the only case below 100 that builds a DayPicker.
            return when (type) {
                MainItemKind.TITLE -> EnterKeyListener.SPACE
                MainItemKind.NAME -> EnterKeyListener.NAME
                MainItemKind.NUMBER -> if (formReady) EnterKeyListener.INPUT else EnterKeyListener.EMPTY
                MainItemKind.DATE_LABEL -> if (formReady) EnterKeyListener.LABEL else EnterKeyListener.EMPTY
                MainItemKind.DATE_PICKER -> if (formReady && showDatePicker) EnterKeyListener.DATE_PICKER else EnterKeyListener.EMPTY
                // LOADER works the other way from the rows above: it is the LOADING row only until
                // formReady, then it becomes EMPTY.
                MainItemKind.LOADER -> if (formReady) EnterKeyListener.EMPTY else EnterKeyListener.LOADING
            }.ordinal
        } else {
            // From here positions count from the first row after the main section. Each block
            // below subtracts the rows it used, so the running offset must match the sizes a()
            // adds up.
            val shiftedPos = position - mainSection

            // Заголовок "Покупатель"
            if (shiftedPos == 0) return 5

            // Поле выбора контрагента
            if (shiftedPos - 1 == 0) return 2

            // Адреса покупателя
            val afterCustomer = shiftedPos - 1 - 1

            // Address rows take their type from the item itself. l hands the same item to
            // AppUtils.bindSheetItem, so the type and the binding come from one source.
            if (afterCustomer < state.customerItems.size)
                return AppUtils.getSheetItemType(state.customerItems[afterCustomer])

            val shiftedAfterCustomer = afterCustomer - state.customerItems.size

            // Строка загрузки контрагента
            if (shiftedAfterCustomer == 0)
                // This row is always counted. It is the variant-1 SeparatorView (9) while
                // loadingCustomer is set and the plain one (4) otherwise; l binds nothing to it.
                return if (state.loadingCustomer != null) 9 else 4

            // Заголовок "Продавец" (только если продавец задан)
            if (shiftedAfterCustomer - 1 == 0)
                // getSellerSectionSize always counts this row. Without a seller it becomes a
                // SeparatorView, which is why l only sets a title when seller is not null.
                return if (state.seller != null) 5 else 4

            // Адреса продавца
            val afterSellerHeader = shiftedAfterCustomer - 2

            // afterSellerHeader indexes sellerItems directly, after the loading row and the seller
            // header have been skipped.
            if (afterSellerHeader < state.sellerItems.size)
                return AppUtils.getSheetItemType(state.sellerItems[afterSellerHeader])

            val shiftedSeller = afterSellerHeader - state.sellerItems.size

            // Заголовок "Дополнительная информация"
            if (shiftedSeller == 0) return 5

            // Блок основания отгрузки
            val afterBasis = shiftedSeller - 1

            // All seven basis rows always exist. With the switch off, every row but SHIP_TOGGLE
            // becomes EMPTY instead of disappearing, so toggling changes types but never
            // positions.
            if (afterBasis < ShipReasonItemKind.entries.size) {
                val rowType = ShipReasonItemKind.entries[afterBasis]
                val showDatePicker = dateMode == DateKind.SHIP_REASON_DATE
                val isSwitchOn = state.shipReason.enabled
                return when (rowType) {
                    // l casts the TITLE, INPUT, DATE_LABEL and DATE_PICKER rows to the classes n
                    // builds for 201, 202, 203 and 204. Those RowType ordinals must therefore be 1
                    // to 4 in that order.
                    ShipReasonItemKind.SHIP_TOGGLE -> RowType.TITLE
                    ShipReasonItemKind.SHIP_NAME, ShipReasonItemKind.SHIP_NUMBER,
                        ShipReasonItemKind.SHIP_INFO, ShipReasonItemKind.SHIP_IDENTIFIER ->
                        if (isSwitchOn) RowType.INPUT else RowType.EMPTY

                    ShipReasonItemKind.SHIP_DATE_LABEL ->
                        if (isSwitchOn) RowType.DATE_LABEL else RowType.EMPTY

                    // Needs both the switch and SHIP_REASON_DATE. For example, with the switch on
                    // and dateMode MAIN_DATE this row is RowType.EMPTY plus 200.
                    ShipReasonItemKind.SHIP_DATE_PICKER ->
                        if (isSwitchOn && showDatePicker) RowType.DATE_PICKER else RowType.EMPTY
                }.ordinal + 200
            }

            // Reached only after all seven basis rows have been passed, so shiftedForProducts 0 is
            // the "Работы/услуги" header.
            val shiftedForProducts = afterBasis - ShipReasonItemKind.entries.size

            // Заголовок "Работы/услуги"
            if (shiftedForProducts == 0) return 5

            // Блок товаров
            var afterHeader = shiftedForProducts - 1

            // Each product owns a block of ProductItemType.entries.size rows, nine since the when below
            // is exhaustive. The loop only subtracts one block per product until the position
            // falls inside one: afterHeader 12 lands on row 3 of the second product.
            for (i in state.products.indices) {
                if (afterHeader < ProductItemType.entries.size) {
                    val productRow = ProductItemType.entries[afterHeader]
                    return when (productRow) {
                        // These codes must match the casts in l. 303 builds the SheetInputField
                        // with sentence input for NAME, 301 the currency field for PRICE, 302 the
                        // decimal field for COUNT and 305 the disclosure label for UNIT.
                        ProductItemType.NAME -> 3
                        ProductItemType.PRICE -> 1
                        ProductItemType.COUNT -> 2
                        ProductItemType.UNIT -> 5
                        // These three map to 306, a plain SeparatorView in n, and l binds nothing
                        // to them; they still count toward each product block of
                        // ProductItemType.entries.size rows.
                        ProductItemType.EXCISE,
                        ProductItemType.TAX_RATE,
                        ProductItemType.TOTAL_AMOUNT -> 6
                        // 304 is a SheetLabelField without an indicator that shows the product's
                        // sum. 300 is the TextActionView titled "Удалить", to which l attaches the
                        // delete handler.
                        ProductItemType.TOTAL_WITHOUT_TAX -> 4
                        ProductItemType.REMOVE -> 0
                    } + 300
                }
                val offset = ProductItemType.entries.size
                afterHeader -= offset
            }

            // Подсказка, если услуг ещё нет
            if (afterHeader == 0) return if (state.products.isEmpty()) 6 else 4

            // Кнопка "Добавить"
            if (afterHeader - 1 == 0) return 0

            // Заголовок "Итоги"
            if (afterHeader - 2 == 0) return 5

            // Строки итогов
            val shiftedForFileField = afterHeader - 3

            // There are two totals rows. INTERACTION is the label l fills with state.price's sum
            // without tax; IEC_SUBMISSION is a separator bound to nothing. refreshTotals passes
            // both positions on after recomputing.
            if (shiftedForFileField < FileRow.entries.size) {
                val fileType = FileRow.entries[shiftedForFileField]
                return when (fileType) {
                    FileRow.INTERACTION -> 4
                    FileRow.IEC_SUBMISSION -> 6
                } + 300
            }

            val shiftedForSignature = shiftedForFileField - FileRow.entries.size

            // Завершающий блок с кнопкой
            if (shiftedForSignature < AuthSession.entries.size) {
                // The closing rows reuse EnterKeyListener ordinals. l casts BUTTON to
                // ButtonItemView and HEADER to ToolbarTitle, so those ordinals must select n's
                // cases 1 and 5, the only ones building those classes.
                val authType = AuthSession.entries[shiftedForSignature]
                return when (authType) {
                    AuthSession.HEADER -> EnterKeyListener.HEADER
                    AuthSession.BUTTON -> EnterKeyListener.BUTTON
                    AuthSession.SPACE -> EnterKeyListener.SPACE
                }.ordinal
            }

            // Reached by any position at or past a(), and by any counted position that the walk
            // above does not place.
            error("Неверный номер элемента в RecyclerView")
        }
    }

    /**
     * Walks the same offsets as c to find the row. It then casts the holder, or its wrappedView,
     * to the class n built for c's type and fills it from state; each branch returns once its row
     * is bound. Rows that c typed as EMPTY or as a SeparatorView are left alone. The guards below
     * repeat c's conditions so that no cast meets the wrong view.
     */
    override fun l(holder: m0_2, position: Int) {
        // Every holder n returns is a PlainCellHolder, SeparatorView, ToolbarTitle and CaptionCell
        // included, since n stores them in PlainCellHolder? values. This cast therefore holds for
        // any holder built by n.
        val mainHolderPlain = holder as PlainCellHolder
        val allTypes = MainItemKind.entries
        val mainSection = allTypes.size

        mainHolderPlain.apply {
            val textView = wrappedView
            if (position < mainSection) {
                val type = allTypes[position]
                val documentName = state.name
                val main = state.main
                val showDatePicker = dateMode == DateKind.MAIN_DATE
                // Built afresh on every bind from handleMainEvent's name and signature. The number
                // field, the date label and the picker below all share it.
                val onMainEvent = WorkflowChangeHandler(2, this@FormAdapter, FormAdapter::class.java, "handleMainEvent", "handleMainEvent(Lapp/form3/MutableMain;Lapp/form3/DateFieldEvent;)V", 0, 1)

                when (type) {
                    MainItemKind.TITLE -> Unit

                    MainItemKind.NAME -> {
                        (textView as AppCompatTextView).run {
                            // The name row gets insets only once the form is ready; while loading
                            // it gets none.
                            val visibleWhenFormLoaded = if (state.formReady) getTextViewInsets() else null
                            separator2 = visibleWhenFormLoaded
                            text = documentName
                        }
                    }

                    // The formReady and showDatePicker guards on these three rows repeat the
                    // conditions c used. Each cast runs only on a row that c typed as input, label
                    // or picker.
                    MainItemKind.NUMBER -> if (state.formReady) {
                        (textView as SheetTextField).run {
                            indicator2 = AccessoryType.PENCIL
                            separator2 = preferredSeparatorInsets
                            title = "Номер"
                            placeholder = "Введите номер документа"
                            text = main.number
                            // The last MainInfoChangeHandler argument is 0 for this text listener
                            // and 1 for the picker's day callback; both wrap the same onMainEvent.
                            textChangedListener = MainInfoChangeHandler(main, onMainEvent, 0)
                        }
                    }

                    MainItemKind.DATE_LABEL -> if (state.formReady) {
                        (textView as SheetLabelField).run {
                            indicator2 = AccessoryType.EXTENDING
                            title = "Дата"
                            separator2 = if (showDatePicker) DPInsets() else null
                            textPlaceholder = "Выберите дату документа"
                            text = main.date?.formatDate()

                            onTapListener = SwitchTask(onMainEvent, 22, main)
                        }
                    }

                    // With no date set yet, the picker starts at DateUtils.today().
                    MainItemKind.DATE_PICKER -> if (state.formReady && showDatePicker) {
                        (textView as DayPicker).setDay(
                            main.date ?: DateUtils.today()
                        ) { day -> MainInfoChangeHandler(main, onMainEvent, 1).invoke(day) }
                    }

                    MainItemKind.LOADER -> Unit
                }
            } else {
                // информация о покупателе
                val customerItems = state.customerItems
                // информация о продавце
                val sheetItems = state.sellerItems

                // itemPos counts from the "Покупатель" header, the same way shiftedPos does in c.
                val itemPos = position - mainSection

                // Заголовок "Покупатель"
                if (itemPos == 0) {
                    (mainHolderPlain as ToolbarTitle).title = "Покупатель"
                    return
                }

                // Поле выбора контрагента
                if (itemPos - 1 == 0) {
                    val customer = state.customer
                    val sheetProvider = state.loadingCustomer
                    val customerTap = request.Action { FormResetAction(state, 1).invoke() }
                    (textView as SheetLabelField).run {
                        val isLastInSection =
                            if (customerItems.isNotEmpty()) AppUtils.isFollowedByTitle(-1, customerItems) else true
                        val separator = preferredSeparatorInsets
                        separator2 = if (isLastInSection) null else separator

                        textPlaceholder = "Выберите контрагента"

                        // The title follows the chosen customer's role, then that of the one still
                        // loading, and falls back to "Покупатель" when neither is set. The text
                        // uses the same order.
                        val role = when {
                            customer != null -> customer.role
                            sheetProvider != null -> sheetProvider.role
                            else -> null
                        }
                        this.title = if (role != null) toAccountTypeItem(role).title else "Покупатель"

                        text = customer?.name ?: sheetProvider?.name

                        onTapListener = customerTap
                    }
                    return
                }
                // Сдвиг индекса после "Покупатель" и "Контрагент"
                val shiftedPos = itemPos - 2

                // Customer addresses are bound by AppUtils.bindSheetItem, with handleCustomerEvent
                // wrapped in a RegionSelectFunction. The seller branch below differs only in its
                // list and its handler.
                if (shiftedPos < customerItems.size) {
                    AppUtils.bindSheetItem(
                        customerItems[shiftedPos],
                        mainHolderPlain,
                        AppUtils.isFollowedByTitle(shiftedPos, customerItems),
                        RegionSelectFunction(2, this@FormAdapter, FormAdapter::class.java, "handleCustomerEvent", "handleCustomerEvent(Lapp/form3/AddressAction;Lapp/form3/MutableAddress;)V", 0, 0)
                    )
                    return
                }

                // Сдвиг после адресов покупателя
                val sellerShift = shiftedPos - customerItems.size
                // Строка загрузки контрагента данных не требует
                if (sellerShift == 0) return

                // Заголовок "Продавец"
                if (sellerShift - 1 == 0) {
                    // Without a seller, c typed this row as a SeparatorView, so the cast to
                    // ToolbarTitle must be skipped.
                    if (state.seller != null) {
                        (mainHolderPlain as ToolbarTitle).title = "Продавец"
                    }
                    return
                }

                // Skips the loading row and the seller header, as shiftedAfterCustomer - 2 does in
                // c.
                val afterSellerSectionBase = sellerShift - 2

                if (afterSellerSectionBase < sheetItems.size) {
                    AppUtils.bindSheetItem(
                        sheetItems[afterSellerSectionBase],
                        mainHolderPlain,
                        AppUtils.isFollowedByTitle(afterSellerSectionBase, sheetItems),
                        RegionSelectFunction(2, this@FormAdapter, FormAdapter::class.java, "handleSellerEvent", "handleSellerEvent(Lapp/form3/AddressAction;Lapp/form3/MutableAddress;)V", 0, 1)
                    )
                    return
                }

                val afterSellerSection = afterSellerSectionBase - sheetItems.size
                // Заголовок "Дополнительная информация"
                if (afterSellerSection == 0) {
                    (mainHolderPlain as ToolbarTitle).title = "Дополнительная информация"
                    return
                }
                val shiftedAfterSection = afterSellerSection - 1

                if (shiftedAfterSection < ShipReasonItemKind.entries.size) {
                    val basisFieldType = ShipReasonItemKind.entries[shiftedAfterSection]
                    val basisOfShipment = state.shipReason
                    val isSwitchOn = state.shipReason.enabled
                    val showDatePicker = dateMode == DateKind.SHIP_REASON_DATE
                    // One handleShipReasonEvent reference is shared by every basis field. The last
                    // ProductFieldChangeHandler argument tells the fields apart: 0 toggle, 1 name,
                    // 2 number, 3 day, 4 info, 5 identifier.
                    val onBasisEvent = WorkflowChangeHandler(2, this@FormAdapter, FormAdapter::class.java, "handleShipReasonEvent", "handleShipReasonEvent(Lapp/form3/MutableShipReason;Lapp/form3/SwitchEvent;)V", 0, 2)

                    // The toggle always binds. The other rows bind only while enabled is true,
                    // because c types them EMPTY otherwise.
                    when (basisFieldType) {
                        ShipReasonItemKind.SHIP_TOGGLE -> {
                            (textView as SwitchTitleView).run {
                                // The switch shows the same enabled flag that c reads to decide
                                // the other six rows' types.
                                setSwitchEnabled(isSwitchOn)
                                enabledChangeHandler =
                                    ProductFieldChangeHandler(basisOfShipment, onBasisEvent, 0)
                            }
                        }

                        ShipReasonItemKind.SHIP_NAME -> {
                            if (isSwitchOn) {
                                (textView as SheetTextField).run {
                                    title = "Наименование (обязательно)"
                                    separator2 = preferredSeparatorInsets
                                    placeholder = "Введите наименование"
                                    text = basisOfShipment.name
                                    textChangedListener =
                                        ProductFieldChangeHandler(basisOfShipment, onBasisEvent, 1)
                                }
                            }
                        }

                        ShipReasonItemKind.SHIP_NUMBER -> {
                            if (isSwitchOn) {
                                (textView as SheetTextField).run {
                                    title = "Номер"
                                    separator2 = preferredSeparatorInsets
                                    placeholder = "Введите номер"
                                    text = basisOfShipment.number
                                    textChangedListener =
                                        ProductFieldChangeHandler(basisOfShipment, onBasisEvent, 2)
                                }
                            }
                        }

                        ShipReasonItemKind.SHIP_DATE_LABEL -> {
                            if (isSwitchOn) {
                                (textView as SheetLabelField).run {
                                    title = "Дата"
                                    separator2 =
                                        if (showDatePicker) DPInsets() else preferredSeparatorInsets
                                    textPlaceholder = "Выберите дату"
                                    text = basisOfShipment.date?.formatDate()

                                    onTapListener = SwitchTask(onBasisEvent, 23, basisOfShipment)
                                }
                            }
                        }

                        ShipReasonItemKind.SHIP_DATE_PICKER -> if (isSwitchOn && showDatePicker) {
                            separator2 = DPInsets()
                            (textView as DayPicker).setDay(
                                basisOfShipment.date ?: DateUtils.today()
                            ) { day -> ProductFieldChangeHandler(basisOfShipment, onBasisEvent, 3).invoke(day) }
                        }

                        ShipReasonItemKind.SHIP_INFO -> {
                            if (isSwitchOn) {
                                (textView as SheetTextField).run {
                                    title = "Дополнительная информация"
                                    separator2 = preferredSeparatorInsets
                                    placeholder = "Укажите дополнительную информацию"
                                    text = basisOfShipment.info
                                    textChangedListener =
                                        ProductFieldChangeHandler(basisOfShipment, onBasisEvent, 4)
                                }
                            }
                        }

                        ShipReasonItemKind.SHIP_IDENTIFIER -> {
                            if (isSwitchOn) {
                                (textView as SheetTextField).run {
                                    title = "Идентификатор"
                                    separator2 = preferredSeparatorInsets
                                    placeholder = "Введите идентификатор"
                                    text = basisOfShipment.identifier
                                    textChangedListener =
                                        ProductFieldChangeHandler(basisOfShipment, onBasisEvent, 5)
                                }
                            }
                        }
                    }
                    return
                }
                val afterBasis = shiftedAfterSection - ShipReasonItemKind.entries.size

                // Заголовок "Работы/услуги"
                if (afterBasis == 0) {
                    (mainHolderPlain as ToolbarTitle).title = "Работы/услуги"
                    return
                }
                // Uses the same per-product stepping as in c: the bound product is the one whose
                // block still contains the position.
                var afterProductHeader = afterBasis - 1

                // Iterating the products themselves gives the bound product directly. A position
                // past every block leaves afterProductHeader relative to the hint row.
                for (product in state.products) {
                    if (afterProductHeader < ProductItemType.entries.size) {

                        val productField = ProductItemType.entries[afterProductHeader]
                        // One handleProductEvent reference serves all fields of this product.
                        // PriceParseHandler 0, 1 and 2 wrap name, price and count edits;
                        // ProductActionCallback 0 and 1 wrap the unit tap and the delete.
                        val onProductChanged = WorkflowChangeHandler(2, this@FormAdapter, FormAdapter::class.java, "handleProductEvent", "handleProductEvent(Lapp/form3/MutableProduct;Lapp/form3/ProductEvent;)V", 0, 3)

                        when (productField) {
                            ProductItemType.NAME -> (textView as SheetInputField).run {
                                separator2 = preferredSeparatorInsets
                                title = "Наименование работ (услуг)"
                                placeholder = "Введите название"
                                text = product.name
                                textChangedListener = PriceParseHandler(0, onProductChanged, product)
                            }

                            ProductItemType.PRICE -> (textView as SheetInputField).run {
                                separator2 = preferredSeparatorInsets
                                title = "Цена"
                                placeholder = "Введите цену"
                                text = product.price?.toBidString()
                                textChangedListener = PriceParseHandler(1, onProductChanged, product)
                            }

                            ProductItemType.COUNT -> (textView as SheetInputField).run {
                                separator2 = preferredSeparatorInsets
                                title = "Кол-во"
                                placeholder = "Введите кол-во"
                                val count = product.count
                                text = if (count != null) {
                                    // Zero and negative counts show as "0". Otherwise the shown
                                    // fraction digits are exactly those the value needs: 2.5 has
                                    // scale 1 and shows with the default locale's decimal
                                    // separator. 1200.0 strips to 1.2E+3 with scale -2, which is
                                    // coerced to 0, so it shows as 1200 with grouping off.
                                    if (count <= 0.0) {
                                        "0"
                                    } else {
                                        val format = NumberFormat.getInstance()
                                        format.isGroupingUsed = false
                                        format.minimumIntegerDigits = 1
                                        format.minimumFractionDigits = 0
                                        format.maximumFractionDigits =
                                            count.toBigDecimal().stripTrailingZeros().scale().coerceAtLeast(0)
                                        format.format(count)
                                    }
                                } else {
                                    null
                                }
                                textChangedListener = PriceParseHandler(2, onProductChanged, product)
                            }

                            ProductItemType.UNIT -> (textView as SheetLabelField).run {
                                separator2 = preferredSeparatorInsets
                                title = "Ед. измерения"
                                textPlaceholder = "Выберите ед. измерения"
                                text = product.unit?.name
                                onTapListener = ProductActionCallback(0, onProductChanged, product)
                            }

                            ProductItemType.EXCISE,
                            ProductItemType.TAX_RATE,
                            ProductItemType.TOTAL_AMOUNT -> Unit

                            // Shows the sum without tax that recalculateProductTotals stores on
                            // the product.
                            ProductItemType.TOTAL_WITHOUT_TAX -> (textView as SheetLabelField).run {
                                separator2 = null
                                title = "Сумма"
                                textPlaceholder = "Общая сумма"
                                text = product.totalPriceWithoutTax?.toBidString()
                            }

                            ProductItemType.REMOVE -> (textView as TextActionView).setDeleteHandler(
                                ProductActionCallback(1, onProductChanged, product)
                            )
                        }
                        return
                    } else {
                        val offset = ProductItemType.entries.size
                        afterProductHeader -= offset
                    }
                }

                // Подсказка, если услуг ещё нет
                if (afterProductHeader == 0) {
                    // With a non-empty list, c typed this row 4, a SeparatorView, so the
                    // CaptionCell cast is made only when there are no products.
                    if (state.products.isNotEmpty()) {
                        return
                    }
                    val captionView = mainHolderPlain as CaptionCell
                    captionView.setText("Добавьте описание работы/услуги")
                    return
                }

                // Кнопка "Добавить"
                if (afterProductHeader - 1 == 0) {
                    (textView as AddReasonView).setAddHandler {
                        // Builds a DispatchLambda for handleAddProduct on every tap rather than
                        // once per bind.
                        DispatchLambda(0, this@FormAdapter, FormAdapter::class.java, "handleAddProduct", "handleAddProduct()V", 0, 20).a()
                    }
                    return
                }

                // Заголовок "Итоги"
                if (afterProductHeader - 2 == 0) {
                    (mainHolderPlain as ToolbarTitle).title = "Итоги"
                    return
                }

                // Строки итогов
                val afterBindingsStep = afterProductHeader - 3
                if (afterBindingsStep < FileRow.entries.size) {
                    val interactionField = FileRow.entries[afterBindingsStep]
                    // state.price holds the sums that refreshTotals writes. This row shows only
                    // the total without tax.
                    val itemPrice = state.price

                    when (interactionField) {
                        FileRow.INTERACTION -> {
                            (textView as SheetLabelField).run {
                                separator2 = null
                                this.title = "Сумма"
                                textPlaceholder = "Общая сумма"
                                this.text = itemPrice.totalPriceWithoutTax?.toBidString()
                            }
                        }
                        FileRow.IEC_SUBMISSION -> Unit
                    }
                    return
                }
                val shiftInteraction = afterBindingsStep - FileRow.entries.size

                if (shiftInteraction < AuthSession.entries.size) {
                    val signatureBlock = AuthSession.entries[shiftInteraction]
                    val customerData = state.placeholder

                    when (signatureBlock) {
                        // The closing header gets a null title, unlike the named section headers
                        // above.
                        AuthSession.HEADER -> (mainHolderPlain as ToolbarTitle).title = null
                        AuthSession.BUTTON -> (textView as ButtonItemView).item = customerData
                        AuthSession.SPACE -> Unit
                    }
                    return
                }

                // Same fall-through as in c, for a position that no block claims.
                error("Неверный номер элемента в RecyclerView")
            }
        }
    }

    /**
     * Decodes viewType in four ranges tried in turn: 0 to 11, then 100 to 102, 200 to 204 and 300
     * to 306. Each case builds one view class with fixed styling and leaves the content to l. Any
     * other value, including gaps such as 12 or 103, ends in the error at the bottom.
     */
    override fun n(parent: ViewGroup, viewType: Int): m0_2 {
        val context = parent.context
        val disclosure = AccessoryType.DISCLOSURE
        val pencil = AccessoryType.PENCIL
        val cursor = InputKind.SENTENCES
        val returnKey = ImeAction.RETURN
        val default = ItemRole.DEFAULT

        // Номера типов совпадают с порядком EnterKeyListener
        val mainHolder: PlainCellHolder? = when (viewType) {
            // Case 0 is the add button that l reaches by casting to AddReasonView; case 1 is the
            // ButtonItemView of the closing block.
            0 -> PlainCellHolder(AddReasonView(context).apply { title = "Добавить" })
            1 -> PlainCellHolder(ButtonItemView(context))
            2 -> PlainCellHolder(SheetLabelField(context)).apply {
                background2 = default
                indicator2 = disclosure
            }
            3 -> PlainCellHolder(DayPicker(context)).apply {
                background2 = default
            }
            // SeparatorView is built in three variants: 0 for types 4, 200 and 306, 1 for type 9,
            // and 2 for type 11.
            4 -> SeparatorView(context, 0)
            5 -> ToolbarTitle(context)
            6 -> CaptionCell(context)
            // Main-section text field with sentence input, a return key and
            // EditorReturnAction(15). Type 202 builds the same field with a pencil indicator
            // added.
            7 -> PlainCellHolder(SheetTextField(context).apply {
                textStyle = cursor
                returnKeyStyle = returnKey
                returnEventHandler = EditorReturnAction(15)
            }).apply {
                background2 = default
            }
            8 -> PlainCellHolder(SheetLabelField(context)).apply {
                background2 = default
            }
            9 -> SeparatorView(context, 1)
            10 -> PlainCellHolder(AppTextView(context, null).apply {
                styleSubtitleText(this)
            }).apply {
                background2 = default
            }
            11 -> SeparatorView(context, 2)
            else -> null
        }
        // A match in the first range returns here. Otherwise the null falls through to the offset
        // ranges, which cannot overlap because each matches only small offsets.
        mainHolder?.let { return it }

        // c never returns 100 to 102 itself, so these types can only come from
        // AppUtils.getSheetItemType for address rows.
        when (viewType - 100) {
            0 -> return PlainCellHolder(SheetLabelField(context)).apply {
                background2 = default
                indicator2 = disclosure
            }
            1 -> return PlainCellHolder(SheetLabelField(context)).apply {
                background2 = default
            }
            2 -> return PlainCellHolder(SwitchTitleView(context))
        }

        when (viewType - 200) {
            0 -> return SeparatorView(context, 0)
            // 201 is the basis toggle row, titled "Основание отгрузки" and with its switch made
            // available here, so l only sets its state and handler.
            1 -> return PlainCellHolder(SwitchTitleView(context).apply {
                setSwitchAvailable(true)
                title = "Основание отгрузки"
            })
            2 -> return PlainCellHolder(SheetTextField(context).apply {
                textStyle = cursor
                returnKeyStyle = returnKey
                returnEventHandler = EditorReturnAction(15)
            }).apply {
                background2 = default
                indicator2 = pencil
            }
            3 -> return PlainCellHolder(SheetLabelField(context)).apply {
                background2 = default
                indicator2 = AccessoryType.EXTENDING
            }
            4 -> return PlainCellHolder(DayPicker(context)).apply {
                background2 = default
            }
        }

        // Product and totals rows: 300 delete action, 301 currency input for price, 302 decimal
        // input for count, 303 sentence input for name, 304 plain label for sums, 305 disclosure
        // label for unit, 306 separator.
        val itemHolder: PlainCellHolder? = when (viewType - 300) {
            0 -> PlainCellHolder(TextActionView(context).apply { title = "Удалить" })
            1 -> PlainCellHolder(SheetInputField(context).apply {
                textStyle = InputKind.CURRENCY
                returnKeyStyle = returnKey
            }).apply {
                background2 = default
                indicator2 = pencil
            }
            2 -> PlainCellHolder(SheetInputField(context).apply {
                textStyle = InputKind.DECIMAL
                returnKeyStyle = returnKey
            }).apply {
                background2 = default
                indicator2 = pencil
            }
            3 -> PlainCellHolder(SheetInputField(context).apply {
                textStyle = cursor
                returnKeyStyle = returnKey
            }).apply {
                background2 = default
                indicator2 = pencil
            }
            4 -> PlainCellHolder(SheetLabelField(context)).apply {
                background2 = default
            }
            5 -> PlainCellHolder(SheetLabelField(context)).apply {
                background2 = default
                indicator2 = disclosure
            }
            6 -> SeparatorView(context, 0)
            else -> null
        }

        return itemHolder ?: error("Неверный тип элемента в RecyclerView")
    }

    private fun handleMainEvent(main: MutableMain, event: DateFieldEvent) {
        // события первой секции формы
    }

    private fun handleCustomerEvent(event: AddressAction, address: MutableAddress) {
        // действия в блоке "Покупатель"
    }

    private fun handleSellerEvent(event: AddressAction, address: MutableAddress) {
        // действия в блоке "Продавец"
    }

    private fun handleProductEvent(product: MutableProduct, event: ProductEvent) {
        // события редактирования услуг
    }

    private fun handleShipReasonEvent(shipReason: MutableShipReason, event: SwitchEvent) {
        // события основания отгрузки
    }

    /**
     * Header, selector, loading row and the customer addresses. This must match the rows c walks
     * before the seller header.
     */
    fun getCustomerSectionSize() = 1 + 1 + 1 + state.customerItems.size

    /**
     * Seller header plus addresses. The header is counted even when seller is null, and c shows a
     * SeparatorView in its place.
     */
    fun getSellerSectionSize() = state.sellerItems.size + 1

    /**
     * Position of the "Дополнительная информация" header, e.g. 6 + 5 + 2 = 13 with two buyer
     * addresses and one seller address.
     */
    fun getSellerSectionStart(): Int {
        return MainItemKind.entries.size + getCustomerSectionSize() +
                getSellerSectionSize()
    }

    /**
     * Position of the "Работы/услуги" header: seven basis rows plus their header after
     * getSellerSectionStart(), so 13 + 7 + 1 = 21.
     */
    fun getProductSectionStart(): Int {
        return MainItemKind.entries.size + getCustomerSectionSize() +
                getSellerSectionSize() +
                ShipReasonItemKind.entries.size + 1
    }

    /**
     * Passes row positions for a replaced customer address list: the selector row, the old block
     * of fromItems.size rows and the new block of state.customerItems.size rows (both at the first
     * address position), and then the row right after the new block. state.customerItems must
     * already hold the new list and fromItems the old one. Example with six main rows, 2 old and 3
     * new addresses: f(7), k(8, 2), j(8, 3), e(11).
     */
    fun updateFromItems(fromItems: List<Item>) {
        // строка выбора контрагента
        val mainSectionStart = MainItemKind.entries.size
        f(mainSectionStart + 1)

        // адреса покупателя
        val startPosition = mainSectionStart + 2
        val previousCount = fromItems.size
        val currentCount = state.customerItems.size

        // Zero counts are skipped, so an empty old or new list passes no range.
        if (previousCount > 0) k(startPosition, previousCount)
        if (currentCount > 0) j(startPosition, currentCount)

        // строка сразу после адресов покупателя
        e(startPosition + state.customerItems.size)
    }

    /**
     * The first customer address sits after the main rows, header and selector: 8 with six main
     * rows. Each offset from AppUtils.collectAddressIndices is added to it.
     */
    fun notifyCustomerChanged() {
        val startIndex = MainItemKind.entries.size + 2
        val offsets = AppUtils.collectAddressIndices(state.customerItems)
        for (offset in offsets) {
            f(startIndex + offset)
        }
    }

    /**
     * Recomputes one product's sum without tax, tax and gross total from its price, count, excise
     * and tax rate. If the form is ready it passes that product's rows on, then rebuilds the
     * overall totals. A product not found in state.products is ignored entirely, totals included.
     */
    fun recalculateProductTotals(binding: MutableProduct) {
        val index = state.products.indexOfOrNull(binding) ?: return
        val productPrice = binding.price?.value?.toULong()
        val quantity = binding.count
        val excise = binding.excise?.value?.toULong()

        // All three inputs are required; a missing excise alone leaves every derived amount null.
        // Example: price 1500, count 2.5 and excise 0 give round(3750.0) + 0 = 3750.
        val totalWithoutTax = if (productPrice != null && quantity != null && excise != null) {
            val baseAmount = (quantity * productPrice.toDouble()).roundToLong().toULong()
            val exciseAmount = excise

            baseAmount + exciseAmount
        } else {
            null
        }

        val taxRateValue = binding.taxRate
        // Each rate passes a constant and a multiple of the total, forming 1/10, 18/100, 1/5,
        // 10/110, 18/118 and 20/120 of it; with 3750 and PC20 that is 3750 over 5, or 750. PC0,
        // CUSTOM and NO give zero tax, not null.
        val taxAmount: ULong? = when {
            totalWithoutTax == null || taxRateValue == null -> null
            else -> when (taxRateValue) {
                TaxRate.PC10 -> divideUnsignedRounded(10u, totalWithoutTax)
                TaxRate.PC18 -> divideUnsignedRounded(100u, 18u * totalWithoutTax)
                TaxRate.PC20 -> divideUnsignedRounded(5u, totalWithoutTax)
                TaxRate.R10_110 -> divideUnsignedRounded(110u, 10u * totalWithoutTax)
                TaxRate.R18_118 -> divideUnsignedRounded(118u, 18u * totalWithoutTax)
                TaxRate.R20_120 -> divideUnsignedRounded(120u, 20u * totalWithoutTax)

                TaxRate.PC0,
                TaxRate.CUSTOM,
                TaxRate.NO -> 0uL
            }
        }

        // The gross total needs both the base sum and the tax. A null tax rate leaves the gross
        // total and the tax null, while the sum without tax is still set.
        binding.totalPriceWithoutTax = totalWithoutTax?.let { Amount(it.toLong()) }
        binding.totalPrice = when {
            totalWithoutTax == null || taxAmount == null -> null
            else -> Amount((totalWithoutTax + taxAmount).toLong())
        }
        binding.taxAmount = taxAmount?.let { Amount(it.toLong()) }

        // Positions are passed only when formReady, because before that a() counts just the main
        // rows. refreshTotals runs either way and checks formReady itself.
        if (state.formReady) {
            val base = getProductSectionStart() + 1
            // Example: header at 21, so the second product (index 1) starts at 22 + 9 = 31.
            notifyRowsOf(base + index * ProductItemType.entries.size)
        }
        refreshTotals()
    }

    /**
     * Offsets 5 and 7 are indices inside the product's block of ProductItemType.entries, so they depend
     * on that enum's declaration order. Example: products header at 21, first product starting at
     * 22, gives 27 and 29.
     */
    private fun notifyRowsOf(productStart: Int) {
        f(productStart + 2 + 3)
        f(productStart + 2 + 5)
    }

    /**
     * Sums gross, untaxed and tax amounts over all products into state.price. Each sum becomes
     * null as soon as one product lacks that value, independently of the other two. With no
     * products all three are Amount(0).
     */
    fun refreshTotals() {
        var totalGross = 0uL
        var totalWithoutTax = 0uL
        var totalTax = 0uL
        var hasInvalidGross = false
        var hasInvalidWithoutTax = false
        var hasInvalidTax = false

        for (product in state.products) {
            product.totalPrice?.let { totalGross += it.value.toULong() } ?: run {
                hasInvalidGross = true
            }
            product.totalPriceWithoutTax?.let { totalWithoutTax += it.value.toULong() } ?: run {
                hasInvalidWithoutTax = true
            }
            product.taxAmount?.let { totalTax += it.value.toULong() } ?: run {
                hasInvalidTax = true
            }
        }

        val priceBinding = state.price
        priceBinding.totalPrice = if (hasInvalidGross) null else Amount(totalGross.toLong())
        priceBinding.totalPriceWithoutTax = if (hasInvalidWithoutTax) null else Amount(totalWithoutTax.toLong())
        priceBinding.taxAmount = if (hasInvalidTax) null else Amount(totalTax.toLong())

        // Products header, plus 9 per product, plus 3 rows (hint, add button, "Итоги" header),
        // plus 1 gives the first totals row. With the header at 21 and one product these are 34
        // and 35.
        if (state.formReady) {
            val base = getProductSectionStart()
            val count = ProductItemType.entries.size
            val topSize = 3

            // строка "Сумма" в итогах
            f(base + count * state.products.size + topSize + 1)
            // следующая за ней строка итогов
            f(base + count * state.products.size + topSize + 2)
        }
    }

    /**
     * Collects the rows of both the old and the new mode, so closing one picker and opening
     * another touches all four rows: pickers go to e, labels to f. dateMode is assigned before any
     * position is passed on, so c and l answer for the new mode from then on. Example: MAIN_DATE
     * to SHIP_REASON_DATE with start 13 gives labels 3 and 17 and pickers 4 and 18.
     */
    fun setDateMode(newMode: DateKind?) {
        if (dateMode == newMode) return

        val pickerPositions = mutableListOf<Int>()
        val labelPositions = mutableListOf<Int>()

        // позиции строк даты для прежнего режима
        when (dateMode) {
            null -> Unit
            DateKind.MAIN_DATE -> {
                // 3 and 4 must be the indices of DATE_LABEL and DATE_PICKER in
                // MainItemKind.entries, since c indexes those entries by position.
                labelPositions += 3
                pickerPositions += 4
            }
            DateKind.SHIP_REASON_DATE -> {
                // getSellerSectionStart() is the "Дополнительная информация" header and +1 the
                // first shipment basis row, so +3 and +4 must be the indices of SHIP_DATE_LABEL
                // and SHIP_DATE_PICKER in ShipReasonItemKind.entries. With the start at 13 that is 17 and
                // 18.
                labelPositions += getSellerSectionStart() + 1 + 3
                pickerPositions += getSellerSectionStart() + 1 + 4
            }
        }

        // обновить режим
        dateMode = newMode

        // позиции строк даты для нового режима
        when (newMode) {
            null -> Unit
            DateKind.MAIN_DATE -> {
                labelPositions += 3
                pickerPositions += 4
            }
            // These positions are passed even with the basis switch off, when c still types both
            // rows EMPTY.
            DateKind.SHIP_REASON_DATE -> {
                labelPositions += getSellerSectionStart() + 1 + 3
                pickerPositions += getSellerSectionStart() + 1 + 4
            }
        }

        // отрисовать изменения
        for (position in pickerPositions) {
            e(position)
        }
        for (position in labelPositions) {
            f(position)
        }
    }

    private fun handleAddProduct() {
        // добавление услуги в таблицу
    }

    /**
     * The first seller address sits after the main rows, the customer section and the seller
     * header: 6 + 5 + 1 = 12 with two buyer addresses. Offsets from AppUtils.collectAddressIndices
     * are added to it.
     */
    fun notifySellerChanged() {
        val startIndex = MainItemKind.entries.size + getCustomerSectionSize() + 1
        val targets = AppUtils.collectAddressIndices(state.sellerItems)

        for (offset in targets) {
            f(startIndex + offset)
        }
    }

    /**
     * count rows of the main section from start on are bound again with payload; DocumentFormView
     * passes 2 and 3 for the number, date label and date picker rows.
     */
    fun notifyMainChanged(start: Int, payload: Any?, count: Int) {
        // Reorders the arguments into start, count, payload, the order notifyItemRangeChanged
        // takes.
        notifyItemRangeChanged(start, count, payload)
    }
}
