/*
 * Shows an organization form as a RecyclerView list: a hint row, one row per entry of items, then
 * a done-button row, so adapter position = items index + 1. CertificateRequestView fills items
 * from its fields, putting one CountryItem per Country entry after each COUNTRY field, and owns
 * the hint, done button and change handlers that the adapter calls back into. Country rows are
 * drawn only while focusedIndex points at their field; otherwise they, and a REGION field for a
 * non-RU country, become blank views. Edits are written straight into each FormField's value,
 * which refreshes the done button and fires fieldsChangedHandler. The keyboard's next key moves
 * focus through focusItem, which can defer the focus to applyPendingFocus; the view calls
 * applyPendingFocus from onLayout.
 */
package app.certificate.request

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.auth.TaskRunnable
import app.auth.outer.PageUtils
import app.contextmenu.ImeAction
import app.contextmenu.InputField
import app.contextmenu.InputKind
import app.contextmenu.InputLabel
import app.contextmenu.NumpadField
import app.contextmenu.TextFieldRow
import app.contextmenu.TitleLabel
import app.form2.ItemView
import app.geometry2.DPInsets
import app.picker.PlainCellHolder
import app.selection.AccessoryType
import app.selection.Country
import app.selection.ItemRole
import app.util4.AppUtilsKt.findByCode as code2country
import app.util4.CommonUtils.findByCode
import app.util5.PassportUtils
import app.util5.applyDefaultPadding
import request.Action
import android.app.OrganizationField

/**
 * Each view-type and bind call reads hint, fields, currentCountry and doneButton from the view, so
 * those must be current before any notify call runs.
 */
internal class CertificateRequestAdapter(

    internal val view: CertificateRequestView

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows between the hint and the button, filled by CertificateRequestView.fields. Stored
     * indices into this list go stale whenever it is rebuilt, so that setter resets both focus
     * fields.
     */
    val items: MutableList<CandidateState> = mutableListOf()

    /** Index of the country field whose country list is expanded */
    @JvmField var focusedIndex: Int? = null
    /** Pending focus index, set when forceLayout is needed to render target holder */
    var pendingFocusIndex: Int? = null

    /**
     * Two extra rows: position 0 holds the hint and the last position holds the done button. With
     * three items the count is 5 and the button sits at position 4.
     */
    override fun getItemCount(): Int = 2 + items.size

    /**
     * Returns an ItemType ordinal, which onCreateViewHolder turns back into an ItemType through
     * ItemType.entries.
     */
    override fun getItemViewType(position: Int): Int {
        val item = when (position) {
            0 -> {
                val hint = view.hint ?: ""
                when {
                    // An empty or null hint gives a blank View, and onBindViewHolder then binds
                    // nothing at position 0.
                    hint.isNotEmpty() -> ItemType.TITLE
                    else -> ItemType.EMPTY
                }
            }
            (items.size + 1) -> {
                // Without fields the button row is a blank View; this early return yields the
                // ordinal directly because item is not assigned on this path.
                if (view.fields == null) return ItemType.EMPTY.ordinal
                ItemType.BUTTON
            }
            else -> {
                // Position 1 maps to items[0].
                when (val item = items[position - 1]) {
                    is FieldItem -> {
                        // REGION is shown only for RU. For any other or unknown country the row
                        // becomes EMPTY and bind leaves it untouched.
                        if (item.field.type == OrganizationField.REGION && view.currentCountry != Country.RU)
                            ItemType.EMPTY
                        else when (item.field.type) {
                            // Several field types share a layout: CITY and DEPARTMENT use
                            // FIELD_POSITION, COUNTRY and REGION use the TextFieldRow of
                            // FIELD_REGION, and STREET and POSITION use FIELD_ADDRESS.
                            OrganizationField.NAME -> ItemType.FIELD_NAME
                            OrganizationField.CITY -> ItemType.FIELD_POSITION
                            OrganizationField.DEPARTMENT -> ItemType.FIELD_POSITION
                            OrganizationField.COUNTRY -> ItemType.FIELD_REGION
                            OrganizationField.REGION -> ItemType.FIELD_REGION
                            OrganizationField.STREET -> ItemType.FIELD_ADDRESS
                            OrganizationField.POSITION -> ItemType.FIELD_ADDRESS
                            OrganizationField.INN -> ItemType.FIELD_INN
                            OrganizationField.INNLE -> ItemType.FIELD_INNLE
                            OrganizationField.OGRN -> ItemType.FIELD_OGRN
                            OrganizationField.OGRNIP -> ItemType.FIELD_OGRNIP
                        }
                    }
                    is CountryItem -> {
                        val focusedItem = focusedIndex?.let { items[it] as FieldItem }
                        // The identity check ties each CountryItem to the FormField instance it
                        // was created for, so only the expanded field's countries get a visible
                        // row.
                        if (focusedItem?.field === item.field) ItemType.ITEM_COUNTRY
                        else ItemType.EMPTY
                    }
                }
            }
        }

        return item.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder as a PlainCellHolder; this cast also
        // smart-casts holder for the rest of the method.
        holder as PlainCellHolder
        val layout = holder.wrappedView
        val background = ItemRole.DEFAULT

        when (position) {
            0 -> {
                val hint = view.hint ?: ""
                // Mirrors getItemViewType: when the row was created as EMPTY, nothing is bound.
                if (hint.isNotEmpty()) {
                    holder.setBackground2(background)
                    layout as InputLabel
                    layout.setText(view.hint)
                }
            }
            (items.size + 1) -> {
                // Same guard as in getItemViewType, which made this row a blank View.
                if (view.fields == null) return
                holder.setBackground2(background)
                layout as ItemView
                layout.item = view.doneButton
            }
            else -> {
                val index = position - 1

                when (val item = items[index]) {
                    is CountryItem -> {
                        // Repeats the visibility check from getItemViewType; a country row that is
                        // not under the expanded field is a blank View and receives nothing.
                        focusedIndex
                            ?.let { items[it] as FieldItem }
                            ?.let { focusedItem ->
                                if (focusedItem.field === item.field) {
                                    val country = item.country
                                    // The first country in Country.entries is drawn with empty
                                    // separator insets; every other country uses the label's
                                    // preferred insets.
                                    val first = Country.entries.firstOrNull()
                                    val isFirst = (country == first)
                                    layout as TitleLabel
                                    when (country) {
                                        Country.RU -> layout.setTitle("Российская Федерация")
                                    }
                                    holder.setBackground2(ItemRole.HELPER)
                                    holder.setSeparator2(if (isFirst) DPInsets() else layout.getPreferredSeparatorInsets())
                                    holder.setIndicator2(
                                        when {
                                            // The checkmark marks the country currently stored in
                                            // the COUNTRY field, as resolved by
                                            // view.currentCountry.
                                            country == view.currentCountry -> AccessoryType.CHECKMARK
                                            else -> AccessoryType.EMPTY
                                        }
                                    )
                                    holder.setOnTapListener(Action {
                                        // Pick this country and collapse the list
                                        val fieldIndex = focusedIndex
                                        // Stores the enum constant's name; currentCountry and the
                                        // COUNTRY row text both read it back through code2country.
                                        item.field.value = country.name
                                        updateFocusedIndex(null)
                                        fieldIndex?.let { notifyItemChanged(it + 1) }
                                        view.updateDoneButton()
                                        view.fieldsChangedHandler?.invoke()
                                    })
                                }
                            }
                    }
                    is FieldItem -> {
                        val item = item.field
                        val kind = item.type
                        val returnKey = ImeAction.DONE
                        val nextReturnKey = ImeAction.NEXT
                        val title = item.title
                        val value = item.value
                        val editable = item.editable

                        when (kind) {
                            OrganizationField.NAME -> {
                                // nextIndex is computed once at bind time and captured by the
                                // return handler, so it only changes when the row is bound again.
                                val nextIndex = findNextFocusableIndex(index)

                                layout as InputField
                                layout.setTitle(title)
                                layout.setText(value)
                                // Bind sets InputKind.NAME, which replaces the SENTENCES style
                                // given when the field was created.
                                layout.setTextStyle(InputKind.NAME)
                                layout.setEnabled(editable)
                                // NEXT when another editable typed field follows this one, DONE on
                                // the last one.
                                layout.setReturnKeyStyle(
                                    when {
                                        nextIndex != null -> nextReturnKey
                                        else -> returnKey
                                    }
                                )
                                layout.setReturnEventHandler {
                                    // Return jumps to the next typed field, or on the last field
                                    // drops focus.
                                    if (nextIndex != null) focusItem(nextIndex) else view.clearFocus()
                                }
                                layout.setTextChangedListener {
                                    // The listener writes into the shared FormField, so validity
                                    // checks and fieldsChangedHandler see the edit at once,
                                    // without a rebind.
                                    item.value = it as String?
                                    view.updateDoneButton()
                                    view.fieldsChangedHandler?.invoke()
                                }
                                holder.setBackground2(background)
                                holder.setSeparator2(layout.getPreferredSeparatorInsets())
                            }
                            OrganizationField.CITY,
                            OrganizationField.DEPARTMENT,
                            -> {
                                // Same flow as NAME, but with InputKind.STRING.
                                val nextIndex = findNextFocusableIndex(index)

                                layout as InputField
                                layout.setTitle(title)
                                layout.setText(value)
                                layout.setTextStyle(InputKind.STRING)
                                layout.setEnabled(editable)
                                layout.setReturnKeyStyle(
                                    when {
                                        nextIndex != null -> nextReturnKey
                                        else -> returnKey
                                    }
                                )
                                layout.setReturnEventHandler {
                                    if (nextIndex != null) focusItem(nextIndex) else view.clearFocus()
                                }
                                layout.setTextChangedListener {
                                    item.value = it as String?
                                    view.updateDoneButton()
                                    view.fieldsChangedHandler?.invoke()
                                }
                                holder.setBackground2(background)
                                holder.setSeparator2(layout.getPreferredSeparatorInsets())
                            }
                            OrganizationField.COUNTRY -> {
                                layout as TextFieldRow
                                layout.setTitle(title)
                                // The stored code is mapped to a Country and shown by its display
                                // name; a null or unrecognised code shows null text.
                                layout.setText(
                                    value
                                        ?.let { code2country(it) }
                                        ?.let { country ->
                                            when (country) {
                                                Country.RU -> "Российская Федерация"
                                            }
                                        }
                                )
                                layout.setEnabled(editable)
                                holder.setBackground2(background)
                                holder.setIndicator2(
                                    when {
                                        // Non-editable rows get no accessory and no tap listener.
                                        !editable -> null
                                        else -> AccessoryType.EXTENDING
                                    }
                                )
                                holder.setSeparator2(layout.getPreferredSeparatorInsets())
                                holder.setOnTapListener(
                                    when {
                                        editable -> Action {
                                            // Expand or collapse the country list under this field
                                            view.clearFocus()
                                            // Tapping the open field collapses its list. Tapping
                                            // any other field opens that field's list, which moves
                                            // focusedIndex away from the previous one. Text focus
                                            // is dropped before the toggle.
                                            updateFocusedIndex(if (focusedIndex == index) null else index)
                                        }
                                        else -> null
                                    }
                                )
                            }
                            // Mirrors getItemViewType: for a non-RU country the row is a blank
                            // View and this branch binds nothing.
                            OrganizationField.REGION -> if (view.currentCountry == Country.RU) {
                                layout as TextFieldRow
                                layout.setTitle(title)
                                // The stored value is a numeric region code. The text is empty
                                // when the value is missing, is not a number, or findByCode finds
                                // no region for it.
                                layout.setText(
                                    value
                                        ?.toIntOrNull()
                                        ?.let { findByCode(it) }
                                        ?.let { regionItem ->
                                            PageUtils.getRegionName(regionItem)
                                        }
                                )
                                layout.setEnabled(editable)
                                holder.setBackground2(background)
                                holder.setIndicator2(
                                    when {
                                        !editable -> null
                                        else -> AccessoryType.DISCLOSURE
                                    }
                                )
                                holder.setSeparator2(layout.getPreferredSeparatorInsets())
                                holder.setOnTapListener(
                                    when {
                                        editable -> Action {
                                            // The tap collapses any open country list, drops text
                                            // focus and opens the region picker (TaskRunnable 18).
                                            // The region value is set by the REGION_REQUEST_KEY
                                            // result listener in CertificateRequestView.
                                            TaskRunnable(this, view, item, 18).invoke()
                                        }
                                        else -> null
                                    }
                                )
                            }
                            OrganizationField.STREET,
                            OrganizationField.POSITION,
                            -> {
                                // Same flow as NAME, but with InputKind.ADDRESS.
                                val nextIndex = findNextFocusableIndex(index)

                                layout as InputField
                                layout.setTitle(title)
                                layout.setText(value)
                                layout.setTextStyle(InputKind.ADDRESS)
                                layout.setEnabled(editable)
                                layout.setReturnKeyStyle(
                                    when {
                                        nextIndex != null -> nextReturnKey
                                        else -> returnKey
                                    }
                                )
                                layout.setReturnEventHandler {
                                    if (nextIndex != null) focusItem(nextIndex) else view.clearFocus()
                                }
                                layout.setTextChangedListener {
                                    item.value = it as String?
                                    view.updateDoneButton()
                                    view.fieldsChangedHandler?.invoke()
                                }
                                holder.setBackground2(background)
                                holder.setSeparator2(layout.getPreferredSeparatorInsets())
                            }
                            OrganizationField.INN,
                            OrganizationField.INNLE,
                            OrganizationField.OGRN,
                            OrganizationField.OGRNIP,
                            -> {
                                // Each of these four types uses a NumpadField whose digit template
                                // was set in onCreateViewHolder.
                                layout as NumpadField
                                layout.setTitle(title)
                                layout.setNumeric(value)
                                layout.setEnabled(editable)
                                // setFired follows PassportUtils.isValidFormattedValue for the
                                // field; it is computed here on bind and again on every change in
                                // the listener below.
                                layout.setFired(PassportUtils.isValidFormattedValue(item))
                                val nextIndex = findNextFocusableIndex(index)
                                layout.setReturnKeyStyle(
                                    when {
                                        nextIndex != null -> nextReturnKey
                                        else -> returnKey
                                    }
                                )
                                layout.setReturnEventHandler {
                                    if (nextIndex != null) focusItem(nextIndex) else view.clearFocus()
                                }
                                holder.setBackground2(background)
                                holder.setSeparator2(layout.getPreferredSeparatorInsets())
                                // Stores the new digits, recomputes setFired, then refreshes the
                                // done button and notifies the view's handler.
                                layout.setNumericChangedListener {
                                    item.value = it as String?
                                    layout.setFired(PassportUtils.isValidFormattedValue(item))
                                    view.updateDoneButton()
                                    view.fieldsChangedHandler?.invoke()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Reverses the ordinal returned by getItemViewType.
        val type = ItemType.entries[viewType]
        val context = parent.getContext()
        val layout =
            when (type) {
                // Plain, empty Views stand in for a hidden hint, a hidden button, a hidden REGION
                // field and collapsed country rows.
                ItemType.EMPTY -> View(context)
                ItemType.TITLE -> InputLabel(context)
                ItemType.BUTTON -> ItemView(context)
                    .apply {
                        applyDefaultPadding()
                    }
                ItemType.FIELD_NAME -> InputField(context)
                    .apply {
                        setTextStyle(InputKind.SENTENCES)
                    }
                ItemType.FIELD_POSITION -> InputField(context)
                ItemType.FIELD_REGION -> TextFieldRow(context)
                ItemType.FIELD_ADDRESS -> InputField(context)
                ItemType.FIELD_INN -> NumpadField(context)
                    .apply {
                        // Twelve X slots. INNLE has ten, OGRN thirteen and OGRNIP fifteen, the
                        // same numbers that appear in the names of the validators
                        // CertificateRequestView applies to these types.
                        setTemplate("X X X X X X X X X X X X")
                    }
                ItemType.FIELD_INNLE -> NumpadField(context)
                    .apply {
                        setTemplate("X X X X X X X X X X")
                    }
                ItemType.FIELD_OGRN -> NumpadField(context)
                    .apply {
                        setTemplate("X X X X X X X X X X X X X")
                    }
                ItemType.FIELD_OGRNIP -> NumpadField(context)
                    .apply {
                        setTemplate("X X X X X X X X X X X X X X X")
                    }
                ItemType.ITEM_COUNTRY -> TitleLabel(context)
            }

        // Every row fills the width and takes its height from its content.
        layout.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    gravity = Gravity.FILL_HORIZONTAL
                }

        return PlainCellHolder(layout)
    }

    /**
     * Returns the items index of the next editable typed field after currentIndex, or null if
     * there is none. CountryItems fail the as? cast, and COUNTRY and REGION are skipped because
     * they are tapped rather than typed. Example: with items NAME(0), COUNTRY(1), its country
     * rows, REGION, CITY, the result for 0 is CITY's index.
     */
    private fun findNextFocusableIndex(currentIndex: Int): Int? {
        val size = items.size
        
        for (i in (currentIndex + 1) until size) {
            val field = (items[i] as? FieldItem)?.field
            
            // A non-editable field is passed over, just like a CountryItem.
            if (field?.editable == true) {
                when (field.type) {
                    OrganizationField.NAME,
                    OrganizationField.CITY,
                    OrganizationField.DEPARTMENT,
                    OrganizationField.STREET,
                    OrganizationField.POSITION,
                    OrganizationField.INN,
                    OrganizationField.INNLE,
                    OrganizationField.OGRN,
                    OrganizationField.OGRNIP,
                    -> return i
                    OrganizationField.COUNTRY,
                    OrganizationField.REGION,
                    -> continue
                }
            }
        }
        return null
    }

    fun focusItem(index: Int) {
        // For example, items index 3 is adapter position 4.
        val adapterPosition = 1 + index // one padding item
        // Scrolling first brings the row into range; if the row is already laid out it can take
        // focus right away.
        view.scrollToPosition(adapterPosition)
        val targetHolder = view.layoutManager?.findViewByPosition(adapterPosition)
        if (targetHolder != null) {
            // Holder is already attached - simply focus target holder
            targetHolder.requestFocus()
        }
        else {
            // Holder is not attached - forceLayout to render target holder; focus as pending
            pendingFocusIndex = index
            // CertificateRequestView.onLayout then calls applyPendingFocus, which completes the
            // request.
            view.forceLayout()
        }
    }

    /**
     * Runs after each layout. The pending index is cleared before focusing, so each request runs
     * only once; if the row is still not laid out, the request is dropped.
     */
    fun applyPendingFocus() {
        pendingFocusIndex?.let {
            val index = it
            pendingFocusIndex = null
            // + 1 to relate index to adapterPosition, as we have one padding item before any field items
            view.layoutManager?.findViewByPosition(index + 1)?.requestFocus()
        }
    }

    @JvmName("setFocusedIndex")
    fun updateFocusedIndex(value: Int?) {
        // Passing the current value does nothing, so no rows are rebound.
        if (focusedIndex != value) {
            // Country items follow their field, so they start two positions after its index
            focusedIndex?.let { notifyItemRangeChanged(it + 2, Country.entries.size) }
            // Both ranges rebind later and read the new focusedIndex, so the old field's rows turn
            // EMPTY and the new field's rows turn ITEM_COUNTRY. Example: going from null to 3
            // notifies positions 5 through 4 + Country.entries.size.
            focusedIndex = value
            value?.let { notifyItemRangeChanged(it + 2, Country.entries.size) }
        }
    }
}
