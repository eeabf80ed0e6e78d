/*
 * Lists regions filtered by a search keyword and lets the user pick one, reporting the choice
 * through the fragment result API under "REGION_REQUEST_KEY". The view model keeps three things:
 * the selection, the region last seen at the top of the list (written by RegionScrollListener) and
 * the keyword. This lets a recreated view show the same filtered list and scroll back to where it
 * was. Text changes in the action item update the keyword, reload the list and refresh
 * RegionAdapter. regionAdapter and the scroll listener reach the list only through view, so they
 * need the view to exist.
 */
package idpoint.impl_window.common.fragment.certificate_request_info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.ActionItem
import app.events.ActionItemProvider
import app.events.ActionItem2 as BaseActionItem
import app.events.TitleProvider
import app.selection.ItemRole
import app.selection.RegionItem
import text.title
import app.theme.getBackgroundColor
import androidx.core.os.bundleOf
import app.util.sceneContext as getSizeInfo
import util.indexOfNullable
import androidx.fragment.app.setFragmentResult
import app.view.InsetsRecyclerView as HierarchicalRecyclerView
import app.form2.ActionTask

class RegionPickerFragment : Fragment(), ActionItemProvider, TitleProvider {

    data class RegionPickerViewModel(
        var selectedRegion: RegionItem? = null,
        var viewedRegion: RegionItem? = null,
        var keyword: String? = null,
    ) : ViewModel()

    private lateinit var actionItem: ActionItem
    private val viewModelDelegate = viewModels<RegionPickerViewModel> { ActionTask(23, this).invoke() as RegionPickerViewModelFactory }

    /**
     * This single listener instance is added in onViewCreated and removed in onDestroyView, so
     * each view holds it once.
     */
    private val scrollListener = RegionScrollListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The search text starts from the saved keyword. Each change re-filters immediately
        // through regionAdapter, which reads the adapter from view and so needs the view to exist.
        actionItem = ActionItem(
            hint = "Регион...",
            text = viewModel.keyword,
            onTextChange = { keyword ->
                viewModel.keyword = keyword
                regionAdapter.items = loadRegions()
                regionAdapter.notifyDataSetChanged()
            },
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sizeInfo = getSizeInfo()
        val recyclerView = HierarchicalRecyclerView(sizeInfo)
        recyclerView.setBackgroundColor(recyclerView.context.getBackgroundColor(ItemRole.DEFAULT))
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Loading uses the keyword already in the view model, so a recreated view starts with the
        // same filtered list.
        val items = loadRegions()
        recyclerView.adapter = RegionAdapter(this, items)
        return recyclerView
    }

    override fun onDestroyView() {
        (view as RecyclerView).removeOnScrollListener(scrollListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view as RecyclerView
        recyclerView.addOnScrollListener(scrollListener)
        // The last viewed region takes priority over the selected one; with neither set there is
        // nothing to scroll to.
        var centerItem = viewModel.viewedRegion ?: viewModel.selectedRegion ?: return
        val items = regionAdapter.items
        val centerIndex = items.indexOfNullable(centerItem)
        // When indexOfNullable gives no index, the list is left at its start.
        if (centerIndex != null) {
            recyclerView.scrollToPosition(centerIndex)
        }
    }

    /**
     * Read from the current view each time rather than cached; it throws when there is no view or
     * the adapter is of another type.
     */
    val regionAdapter: RegionAdapter
        get() {
            return (view as RecyclerView).adapter as RegionAdapter
        }

    /**
     * With a null keyword every entry is returned in declaration order. Otherwise an entry is kept
     * when its title or its code's decimal text contains the keyword, ignoring case. Example: "7"
     * keeps code 7 as well as codes such as 17 or 70.
     */
    fun loadRegions(): List<RegionItem> {
        val regionItems = RegionItem.entries.toTypedArray()
        val keyword = viewModel.keyword ?: return regionItems.toList()
        return regionItems.filter { regionItem ->
            regionItem.title.contains(keyword, ignoreCase = true)
                    || regionItem.code.toString().contains(keyword, ignoreCase = true)
        }
    }

    val viewModel: RegionPickerViewModel
        get() = viewModelDelegate.value

    override fun getActionItem(): BaseActionItem {
        return actionItem
    }

    override val title: String?
        get() = "Выберите регион"

    /**
     * With no selection an empty Bundle is sent, so the receiver must handle a missing "REGION"
     * key; the result reaches a listener registered for "REGION_REQUEST_KEY".
     */
    fun sendRegionResult() {
        val region = viewModel.selectedRegion
        setFragmentResult(
            "REGION_REQUEST_KEY",
            if (region != null) bundleOf("REGION" to region) else Bundle(),
        )
    }
}
