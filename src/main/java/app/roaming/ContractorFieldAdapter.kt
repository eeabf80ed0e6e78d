/*
 * Builds the rows of a form for searching a roaming counterparty: a header, a counterparty-type
 * row, three role options, three numeric fields and an action row, in the order given by
 * FieldType.fieldTypes. For each position, c picks a view-type number from the current view.data
 * and view.searchData. n builds a PlainCellHolder-wrapped view for each kind, and l fills that
 * view and attaches tap, change and return-key handlers. Role options get content only while
 * view.data.isRoleSelecting is true, and each numeric field only while its searchData status check
 * passes. setChecked and setEntityType write the selecting flag and the chosen role back into
 * view.data, then call f and h with fixed positions.
 */
package app.roaming

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.cache.ResourceReleaseTask
import app.contextmenu.ImeAction
import app.contextmenu.NumpadField
import app.contextmenu.TextFieldRow
import app.contextmenu.TitleLabel
import app.form2.ItemView
import app.geometry2.DPInsets
import app.picker.PlainCellHolder
import app.picker.SeparatorView
import app.selection.AccessoryType
import app.selection.ItemRole
import app.support.SupportHelpers
import app.ui.util.toAccountTypeItem
import app.util5.DataUtils
import app.util5.PassportUtils
import app.util5.isDigitsMatchingTemplate
import android.app.SignerRole
import app.recycler.M_2
import app.recycler.m0_2

/**
 * Reads the owning FieldView's data, searchData and actionButton on every bind, so those must be
 * current before any row is rebound.
 */
class ContractorFieldAdapter(@JvmField val view: FieldView) : M_2() {
    @JvmField var lastFieldType: Int? = null

    /**
     * The row count is the length of FieldType.fieldTypes; rows are never dropped from the count,
     * only left unfilled by the view type and the early returns in l.
     */
    override fun a(): Int {
        return FieldType.fieldTypes.size
    }

    /**
     * With view.data.isRoleSelecting false, the three role rows all report 2, the same number a
     * numeric row gets when its status check fails; with it true they report 4. Each numeric row
     * gets its own number (5, 6, 7) only when its SupportHelpers check on searchData.role returns
     * true, and a null searchData also gives 2.
     */
    override fun c(position: Int): Int {
        return when (FieldType.fieldTypes[position]) {
            FieldType.HEADER -> 0
            FieldType.CONTRACTOR_ROLE -> 3
            FieldType.NATURAL_ENTITY_ROLE,
            FieldType.ENTREPRENEUR_ROLE,
            FieldType.LEGAL_ENTITY_ROLE ->
                (if (view.data?.isRoleSelecting == true) 4 else null)
                    ?: 2

            FieldType.INN ->
                (if (view.searchData?.let { SupportHelpers.isOkStatus(it.role) } == true) 5 else null)
                    ?: 2

            FieldType.INNLE ->
                (if (view.searchData?.let { SupportHelpers.isErrorStatus(it.role) } == true) 6 else null)
                    ?: 2

            FieldType.KPP ->
                (if (view.searchData?.let { SupportHelpers.isWarningStatus(it.role) } == true) 7 else null)
                    ?: 2

            FieldType.ACTION -> 1
        }
    }

    /**
     * The wrapped view is cast to the class matching the row, so c and n must agree on which view
     * type each position gets.
     */
    override fun l(holder: m0_2, position: Int) {
        val wrapper = holder as PlainCellHolder

        when (FieldType.fieldTypes[position]) {
            FieldType.HEADER -> {
                val headerView = wrapper.wrappedView as AppCompatTextView
                headerView.text = "Поиск контрагента в роуминге"
            }

            FieldType.CONTRACTOR_ROLE -> {
                val cell = wrapper.wrappedView as TextFieldRow
                // While roles are being picked, the separator uses the fixed DPInsets(0f, 0f, 15)
                // instead of the row's preferred insets.
                wrapper.setSeparator2(
                    if (view.data?.isRoleSelecting == true) {
                        DPInsets(0f, 0f, 15)
                    } else {
                        cell.preferredSeparatorInsets
                    }
                )

                cell.title = "Тип контрагента"
                cell.setTextPlaceholder("Выберите тип контрагента")

                // Text stays null when view.data is null; otherwise it is the title of the
                // account-type item for the current role.
                cell.text = view.data?.let {
                    toAccountTypeItem(it.role).title
                }

                wrapper.setOnTapListener(
                    ResourceReleaseTask(view, 13, this)
                )
            }

            FieldType.NATURAL_ENTITY_ROLE,
            FieldType.ENTREPRENEUR_ROLE,
            FieldType.LEGAL_ENTITY_ROLE -> {
                // Mirrors c: when the role list is closed these rows report view type 2 and l
                // leaves them without content.
                if (view.data?.isRoleSelecting != true) return
                val optionView = wrapper.wrappedView as TitleLabel

                // Each role option has its own tap handler index
                val (role, handlerIndex) = when (FieldType.fieldTypes[position]) {
                    FieldType.NATURAL_ENTITY_ROLE -> SignerRole.NATURAL_ENTITY to 0
                    FieldType.ENTREPRENEUR_ROLE -> SignerRole.ENTREPRENEUR to 1
                    else -> SignerRole.LEGAL_ENTITY to 2
                }
                // Only the option whose role equals view.data.role gets the checkmark; with null
                // data none does.
                wrapper.setIndicator2(
                    if (view.data?.role == role) {
                        AccessoryType.CHECKMARK
                    } else {
                        AccessoryType.EMPTY
                    }
                )

                wrapper.setSeparator2(optionView.preferredSeparatorInsets)
                optionView.title = toAccountTypeItem(role).title

                // Indices 0, 1 and 2 go to the natural-person, entrepreneur and legal-entity
                // options; INNLE's return key uses index 3 on the same class.
                wrapper.setOnTapListener(
                    ActionHandler(this, handlerIndex)
                )
            }

            FieldType.INN -> {
                // This guard matches the check in c that gave this row view type 5; otherwise the
                // row is not filled.
                if (view.searchData?.let { SupportHelpers.isOkStatus(it.role) } != true) return
                val row = wrapper.wrappedView as NumpadField
                wrapper.setSeparator2(row.preferredSeparatorInsets)
                row.title = "ИНН ФЛ"

                row.setPlaceholder("Введите ИНН")
                // The shown value comes from view.data, while the flag below is computed from
                // view.searchData.
                row.setNumeric(view.data?.inn)

                // The flag is true only when searchData.inn fills the 12-slot template and
                // DataUtils.isValidInn12 rejects it; a null inn or a shorter entry gives false.
                row.setFired(
                    view.searchData?.inn?.let {
                        it.isDigitsMatchingTemplate("X X X X X X X X X X X X") && !DataUtils.isValidInn12(
                            it
                        )
                    } ?: false
                )

                // The third argument (0, 1, 2 for INN, INNLE, KPP) tells FieldChangeListener which
                // field the row edits.
                row.setNumericChangedListener(FieldChangeListener(view, row, 0))
                row.returnKeyStyle = ImeAction.DONE
                // The Done key hands off to the view's handleDoneButton, as KPP does; INNLE uses
                // NEXT with handler 3 instead.
                row.returnEventHandler = view::handleDoneButton
            }

            FieldType.INNLE -> {
                if (view.searchData?.let { SupportHelpers.isErrorStatus(it.role) } != true) return
                val row = wrapper.wrappedView as NumpadField
                wrapper.setSeparator2(row.preferredSeparatorInsets)
                row.title = "ИНН ЮЛ"

                row.setPlaceholder("Введите ИНН")
                row.setNumeric(view.data?.innle)

                row.setFired(
                    view.searchData?.innle?.let {
                        // Same rule as INN, with the 10-slot template and DataUtils.isValidInn10.
                        it.isDigitsMatchingTemplate("X X X X X X X X X X") && !DataUtils.isValidInn10(
                            it
                        )
                    } ?: false
                )

                row.setNumericChangedListener(FieldChangeListener(view, row, 1))
                row.returnKeyStyle = ImeAction.NEXT
                row.returnEventHandler = ActionHandler(this, 3)
            }

            FieldType.KPP -> {
                if (view.searchData?.let { SupportHelpers.isWarningStatus(it.role) } != true) return
                val row = wrapper.wrappedView as NumpadField
                wrapper.setSeparator2(row.preferredSeparatorInsets)
                row.title = "КПП"

                row.setPlaceholder("Введите КПП")
                row.setNumeric(view.data?.kpp)

                // KPP gets no template or validity check here, so its flag is always set to false.
                val b = false
                row.setFired(b)

                row.setNumericChangedListener(FieldChangeListener(view, row, 2))
                row.returnKeyStyle = ImeAction.DONE
                row.returnEventHandler = view::handleDoneButton
            }

            FieldType.ACTION -> {
                val buttonView = wrapper.wrappedView as ItemView
                // The action row shows whatever item view.actionButton holds at bind time.
                buttonView.item = view.actionButton
            }
        }
    }

    /**
     * Builds a new view for each type. The three numeric fields differ only in template length
     * (12, 10 and 9 slots), and the first two match the templates checked when binding INN and
     * INNLE.
     */
    override fun n(parent: ViewGroup, viewType: Int): m0_2 {
        return when (FieldViewType.fieldViewTypes[viewType]) {
            FieldViewType.HEADER -> PlainCellHolder(
                AppCompatTextView(parent.context, null).also(PassportUtils::styleHeadline)
            )

            FieldViewType.ACTION -> PlainCellHolder(
                ItemView(parent.context).also(PassportUtils::applyDefaultPadding)
            ).also {
                it.setBackground2(
                    ItemRole.DEFAULT
                )
            }

            FieldViewType.HELPER -> {
                SeparatorView(parent.context, 0)
            }

            FieldViewType.TEXT_FIELD -> PlainCellHolder(
                TextFieldRow(parent.context)
            ).also {
                it.setBackground2(
                    ItemRole.DEFAULT
                )

                // Text-field rows carry the EXTENDING accessory from creation, and l never changes
                // it.
                it.setIndicator2(AccessoryType.EXTENDING)
            }

            FieldViewType.OPTION -> PlainCellHolder(
                TitleLabel(parent.context)
            ).also {
                it.setBackground2(
                    ItemRole.HELPER
                )
            }

            FieldViewType.NUMERIC_FIELD -> PlainCellHolder(
                NumpadField(parent.context).apply {
                    setTemplate("X X X X X X X X X X X X")
                }
            ).also {
                it.setBackground2(
                    ItemRole.DEFAULT
                )
            }

            FieldViewType.NUMERIC_FIELD_LEGAL_ENTITY -> PlainCellHolder(
                NumpadField(parent.context).apply {
                    setTemplate("X X X X X X X X X X")
                }
            ).also {
                it.setBackground2(
                    ItemRole.DEFAULT
                )
            }

            FieldViewType.NUMERIC_FIELD_KPP -> PlainCellHolder(
                NumpadField(parent.context).apply {
                    setTemplate("X X X X X X X X X")
                }
            ).also {
                it.setBackground2(
                    ItemRole.DEFAULT
                )
            }
        }
    }

    /**
     * Returns early when the stored flag already equals editing. With null data the comparison
     * against null never matches, so f(1) and h(2, 3) still run even though nothing is stored.
     */
    fun setChecked(editing: Boolean) {
        if (editing == view.data?.isRoleSelecting) return

        if (view.data != null) view.data!!.isRoleSelecting = editing

        f(1)
        h(2, 3)
    }

    /**
     * Picking the current role only closes the list through setChecked. A different role is stored
     * and selecting is cleared directly, bypassing setChecked. Then onRoleChanged runs, focus
     * clears, h(1, 7) is called and dataChangedHandler is invoked.
     */
    fun setEntityType(role: SignerRole) {
        if (role == view.data?.role) {
            view.clearFocus()
            setChecked(editing = false)
        } else {
            if (view.data != null) view.data!!.role = role
            if (view.data != null) view.data!!.isRoleSelecting = false
            view.onRoleChanged()
            view.clearFocus()
            h(1, 7)
            // This step is skipped when no handler is attached.
            view.dataChangedHandler?.invoke()
        }
    }
}
