/*
 * Shows a searchable list of units passed in the arguments, lets one be chosen, and returns the
 * choice through the fragment result API. The units are read once in onCreate. The view model
 * keeps the selection, the last viewed unit and the search keyword. Each change to the keyword
 * refilters through getFilteredUnits and replaces the adapter's list. The adapter is reached
 * through the view, so unitAdapter only works while the view exists.
 */
package idpoint.impl_window.window.document_form.form_picker

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.theme.getBackgroundColor
import app.model2.Unit
import app.selection.ItemRole
import app.events.ActionItem
import app.events.ActionItem2
import app.events.ActionItemProvider
import app.events.TitleProvider
import androidx.core.os.bundleOf
import util.indexOfOrNull
import androidx.fragment.app.setFragmentResult
import app.util.sceneContext as styledContext
import app.view.InsetsRecyclerView

class UnitPickerFragment : Fragment(), ActionItemProvider, TitleProvider {

    val viewModel by viewModels<FragmentViewModel>()

    private lateinit var units: Array<Unit>
    private lateinit var actionItemField: ActionItem

    override fun getActionItem(): ActionItem2 = actionItemField

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Below API 33 the untyped array is filtered by type, so any non-Unit element is dropped.
        // Missing arguments or a missing key give an empty list.
        units = arguments
            ?.let {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) it.getParcelableArray("UNITS")?.filterIsInstance<Unit>()?.toTypedArray()
                else it.getParcelableArray("UNITS", Unit::class.java)
            }
            ?: emptyArray()
        // The callback goes through unitAdapter, so it needs the view to exist when the text
        // changes.
        actionItemField = ActionItem(hint = "Ед. измерения...", text = viewModel.keyword, onTextChange = { keyword ->
            viewModel.keyword = keyword
            unitAdapter.items = getFilteredUnits()
            unitAdapter.notifyDataSetChanged()
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return InsetsRecyclerView(styledContext()).apply {
            setBackgroundColor(context.getBackgroundColor(ItemRole.DEFAULT))
            layoutManager = LinearLayoutManager(context)
            // The list starts with the saved keyword already applied.
            adapter = UnitPickerAdapter(fragment = this@UnitPickerFragment, items = getFilteredUnits())
        }
    }

    /**
     * The listener is removed before super, while the view is still reachable.
     */
    override fun onDestroyView() {
        (view as RecyclerView).removeOnScrollListener(scrollListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as RecyclerView).addOnScrollListener(scrollListener)

        // The last viewed unit wins over the selected one. Nothing scrolls if neither is set or
        // the unit is filtered out.
        val scrollUnit = viewModel.viewedUnit ?: viewModel.selectedUnit ?: return
        view.scrollToPosition(unitAdapter.items.indexOfOrNull(scrollUnit) ?: return)
    }

    internal fun getFilteredUnits(): List<Unit> {
        val keyword = viewModel.keyword
        // A null keyword shows every unit. An empty keyword also matches any unit that has a
        // non-null name or short name. A unit with both of these null never matches a non-null
        // keyword.
        return if (keyword != null) {
            units.filterTo(mutableListOf()) {
                it.name?.contains(keyword, ignoreCase = true) == true || it.shortName?.contains(keyword, ignoreCase = true) == true
            }
        } else {
            units.toList()
        }
    }

    fun returnResult() {
        val key = viewModel.selectedUnit

        // With no selection the bundle has no UNIT, but PRODUCT_ID is still set, to 0 if absent.
        val result = key?.let { bundleOf("UNIT" to key) } ?: Bundle()
        result.putInt("PRODUCT_ID", arguments?.getInt("PRODUCT_ID", 0) ?: 0)

        // A missing request key becomes an empty key.
        setFragmentResult(arguments?.getString("RESULT_REQUEST_KEY_ARGUMENT").orEmpty(), result)
    }

    data class FragmentViewModel(
        var selectedUnit: Unit? = null,
        var viewedUnit: Unit? = null,
        var keyword: String? = null,
    ) : ViewModel()

    /**
     * The view and the adapter are cast again on every access.
     */
    val unitAdapter: UnitPickerAdapter get() = (view as RecyclerView).adapter as UnitPickerAdapter
    /**
     * One listener per fragment instance, added and removed with each view.
     */
    private val scrollListener = UnitScrollListener(this)

    override val title: String = "Выберите ед. измерения"
}
