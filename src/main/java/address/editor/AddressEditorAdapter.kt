/*
 * Feeds an address form into a RecyclerView. The rows come from AuthFlow.order, each entry is
 * mapped to a view type, and onCreateViewHolder builds a text, numeric, separator or
 * disclosure-label cell for that type. onBindViewHolder fills each cell from the owning
 * AddressEditorView's address and attaches an AddressFieldSetter built from that view as the
 * change listener. Return keys are wired through AddressEditorView.nextField, so each text row
 * offers Next toward its successor. focusField scrolls to a row and focuses it, or posts a
 * FocusTask when the row is not laid out yet.
 */
package address.editor

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback.FocusTask
import app.callback.NoWhenBranchException
import app.contextmenu.ImeAction
import app.contextmenu.InputField
import app.contextmenu.InputKind
import app.contextmenu.NumpadField
import app.contextmenu.TextFieldRow
import app.identification2.TaskDispatcher
import app.picker.PlainCellHolder
import app.picker.SeparatorView
import app.selection.AccessoryType
import app.selection.ItemRole

/**
 * Keeps no copy of the address: every row reads view.address at bind time, so a bind always shows
 * the view's current state.
 */
class AddressEditorAdapter(val view: AddressEditorView) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    fun focusField(field : AuthFlow)
    {
        val v = view
        // Uses the enum ordinal as the adapter position, so this scroll and the holder lookup
        // below reach the intended row only while AuthFlow.order lists the constants in
        // declaration order.
        v.layoutManager?.scrollToPosition(field.ordinal)
        v.forceLayout()
        // When the holder already exists, its inner field takes focus and the method returns
        // before the deferred task is posted.
        v.findViewHolderForLayoutPosition(field.ordinal)?.let {
            (it as PlainCellHolder).wrappedView.requestFocus()
            return
        }
        // The row is not laid out yet, so focus it once the view has been laid out
        v.post(FocusTask(v, 15, field))
    }

    override fun getItemCount(): Int
    {
        // No address means no rows at all, so the form stays empty until AddressEditorView.address
        // is set; otherwise every entry of AuthFlow.order becomes a row.
        return AuthFlow.order.size.takeIf { view.address != null } ?: 0
    }

    override fun getItemViewType(position: Int): Int
    {
        // These numbers select the branches in onCreateViewHolder: REGION and CAPTION2 both become
        // separators, REGION_NAME the disclosure label, ZIP_CODE the numeric field, and the seven
        // address parts plain text fields. The when has no else, so a new AuthFlow constant fails
        // to compile until it is given a type here.
        return when (AuthFlow.order[position]) {
            AuthFlow.REGION -> 2
            AuthFlow.REGION_NAME -> 3
            AuthFlow.ZIP_CODE -> 1
            AuthFlow.DISTRICT, AuthFlow.CITY, AuthFlow.LOCALITY, AuthFlow.STREET, AuthFlow.BUILDING, AuthFlow.CORPS, AuthFlow.APARTMENT -> 0
            AuthFlow.CAPTION2 -> 2
        }
    }

    /**
     * Text, return key and listener are reassigned on every bind because RecyclerView reuses
     * holders. Without this, a recycled cell would keep the previous row's value and send edits
     * through that row's AddressFieldSetter. The text rows pass the integers 1 through 7, from
     * district to apartment, and the zip row passes 0.
     */
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int)
    {
        val view = this.view
        var cell = vh as PlainCellHolder
        var wrapper = cell.wrappedView
        var temp : String?

        when (AuthFlow.order[position])
        {
            AuthFlow.DISTRICT ->
            {
                val wrapper = wrapper as InputField
                cell.setSeparator2(wrapper.preferredSeparatorInsets)
                setupReturnKey(wrapper, AuthFlow.DISTRICT)
                wrapper.title = "Район"
                wrapper.placeholder = "Введите район"
                wrapper.text = view.address?.district
                val action = AddressFieldSetter(view, 1)
                wrapper.textChangedListener = action
            }
            AuthFlow.CITY ->
            {
                val wrapper = wrapper as InputField
                cell.setSeparator2(wrapper.preferredSeparatorInsets)
                setupReturnKey(wrapper, AuthFlow.CITY)
                wrapper.title = "Город"
                wrapper.placeholder = "Введите город"
                wrapper.text = view.address?.city
                val action = AddressFieldSetter(view, 2)
                wrapper.textChangedListener = action
            }
            AuthFlow.LOCALITY ->
            {
                val wrapper = wrapper as InputField
                cell.setSeparator2(wrapper.preferredSeparatorInsets)
                setupReturnKey(wrapper, AuthFlow.LOCALITY)
                wrapper.title = "Нас. пункт"
                wrapper.placeholder = "Введите нас. пункт"
                wrapper.text = view.address?.locality
                val action = AddressFieldSetter(view, 3)
                wrapper.textChangedListener = action
            }
            AuthFlow.STREET ->
            {
                val wrapper = wrapper as InputField
                cell.setSeparator2(wrapper.preferredSeparatorInsets)
                setupReturnKey(wrapper, AuthFlow.STREET)
                wrapper.title = "Улица"
                wrapper.placeholder = "Введите улицу"
                wrapper.text = view.address?.street
                val action = AddressFieldSetter(view, 4)
                wrapper.textChangedListener = action
            }
            AuthFlow.BUILDING ->
            {
                val wrapper = wrapper as InputField
                cell.setSeparator2(wrapper.preferredSeparatorInsets)
                setupReturnKey(wrapper, AuthFlow.BUILDING)
                wrapper.title = "Дом"
                wrapper.placeholder = "Введите дом"
                wrapper.text = view.address?.building
                val action = AddressFieldSetter(view, 5)
                wrapper.textChangedListener = action
            }
            AuthFlow.CORPS ->
            {
                val wrapper = wrapper as InputField
                cell.setSeparator2(wrapper.preferredSeparatorInsets)
                setupReturnKey(wrapper, AuthFlow.CORPS)
                wrapper.title = "Корпус"
                wrapper.placeholder = "Введите корпус"
                wrapper.text = view.address?.corps
                val action = AddressFieldSetter(view, 6)
                wrapper.textChangedListener = action
            }
            AuthFlow.APARTMENT ->
            {
                val wrapper = wrapper as InputField
                // Apartment is the last text row, so it gets no separator inset, and
                // setupReturnKey gives it the plain return key because nextField has no successor
                // for it.
                cell.setSeparator2(null)
                setupReturnKey(wrapper, AuthFlow.APARTMENT)
                wrapper.title = "Квартира"
                wrapper.placeholder = "Введите квартиру"
                wrapper.text = view.address?.apartment
                val action = AddressFieldSetter(view, 7)
                wrapper.textChangedListener = action
            }
            AuthFlow.REGION_NAME ->
            {
                val wrapper = wrapper as TextFieldRow
                cell.setSeparator2(wrapper.preferredSeparatorInsets)
                // The region is not edited in place; a tap on the cell goes to a TaskDispatcher
                // built from the view.
                cell.setOnTapListener(TaskDispatcher(25, view))
                wrapper.title = "Регион"
                wrapper.textPlaceholder = "Выберите регион"
                // Shows the region's name, falls back to its code when the name is null, and is
                // null when no region is chosen, which leaves the placeholder visible.
                val address = view.address?.region
                if (address != null)
                {
                    var text = address.name
                    if (text == null) text = address.code
                    temp = text
                }
                else temp = null
                wrapper.text = temp
            }
            AuthFlow.ZIP_CODE ->
            {
                val wrapper = wrapper as NumpadField
                cell.setSeparator2(wrapper.preferredSeparatorInsets)
                // ZIP_CODE's successor is DISTRICT, so the numeric keypad shows Next. Its handler
                // is built with 0 here, where setupReturnKey passes 1.
                val next = AddressEditorView.nextField(view, AuthFlow.ZIP_CODE)
                wrapper.returnKeyStyle = next?.let { ImeAction.NEXT } ?: ImeAction.RETURN
                wrapper.returnEventHandler = DeferredInvoker(next, this@AddressEditorAdapter, 0)
                wrapper.title = "Индекс"
                wrapper.placeholder = "Введите индекс"
                // The zip code is bound through numeric and numericChangedListener rather than
                // text, the NumpadField counterparts of the InputField properties.
                wrapper.numeric = view.address?.zipCode
                val action = AddressFieldSetter(view, 0)
                wrapper.numericChangedListener = action
            }
            // Separator rows carry no address data, so nothing is bound to them.
            AuthFlow.REGION, AuthFlow.CAPTION2 ->
            {
                /*no op*/
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        val context = parent.context
        // Every non-separator cell gets this same default background role.
        val role = ItemRole.DEFAULT

        // 0: text field, 1: numeric field, 2: separator, 3: label with disclosure
        return when (Kind.kinds[viewType].ordinal)
        {
            2 ->
            {
                // The separator view is returned as the holder itself, without a PlainCellHolder
                // wrapper.
                SeparatorView(context, 2)
            }
            1 ->
            {
                val field = NumpadField(context)
                field.template = "X X X X X X"
                val cell = PlainCellHolder(field)
                cell.setBackground2(role)
                cell
            }
            3 ->
            {
                val field = TextFieldRow(context)
                val cell = PlainCellHolder(field)
                cell.setBackground2(role)
                // The disclosure accessory appears only on this label type, which REGION_NAME uses
                // together with its tap listener.
                cell.setIndicator2(AccessoryType.DISCLOSURE)
                cell
            }
            0 ->
            {
                val field = InputField(context)
                field.textStyle = InputKind.SENTENCES
                val cell = PlainCellHolder(field)
                cell.setBackground2(role)
                cell
            }
            else -> throw NoWhenBranchException()
        }
    }

    /**
     * Shared by the seven text rows. nextField sets both the key style and the target handed to
     * DeferredInvoker, and that target is null for the last row.
     */
    internal fun setupReturnKey(field: InputField, kind: AuthFlow)
    {
        val nextField = AddressEditorView.nextField(view, kind)
        field.returnKeyStyle = if (nextField != null) ImeAction.NEXT else ImeAction.RETURN
        field.returnEventHandler = DeferredInvoker(nextField, this@AddressEditorAdapter, 1)
    }
}
