/*
 * Shows a searchable list of regions and sends back the one chosen. onCreate must run first: it
 * reads the REGIONS array from the arguments and builds the search action item, both of which
 * later calls need. The view model keeps the selected region, the viewed region and the search
 * keyword. Both the view and each search rebuild the adapter from filteredRegions(). sendResult
 * posts the selected region under the request key given in the arguments.
 */
package idpoint.impl_window.window.document_form.form_picker

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model2.Region
import app.theme.getBackgroundColor
import app.selection.ItemRole
import app.events.ActionItem
import app.events.ActionItem2
import app.events.ActionItemProvider
import app.events.TitleProvider
import util.indexOfOrNull
import app.util.sceneContext as themedContext
import app.view.InsetsRecyclerView

class RegionPickerFragment : Fragment(), ActionItemProvider, TitleProvider {
    data class FragmentViewModel(
        var selectedRegion: Region? = null, var viewedRegion: Region? = null,
        var keyword: String? = null
    ): ViewModel()

    /**
     * Reading this before onCreate throws, because it is lateinit and only onCreate assigns it.
     */
    lateinit var regions: Array<Region>

    val viewModel: FragmentViewModel by viewModels {
        viewModelFactory {
            initializer {
                // Only the selection is seeded from the arguments. Because the view model outlives
                // the view, the keyword and viewedRegion are kept when the view is recreated.
                FragmentViewModel(selectedRegion = arguments?.getParcelable<Region>("REGION"))
            }
        }
    }

    private val scrollListener = RegionScrollListener(this)

    private lateinit var actionItemField: ActionItem

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // If the arguments or REGIONS are missing, the list is empty. Below API 33, elements that
        // are not Region are dropped.
        regions = if (arguments != null) {
            // The typed getter only exists from API 33 on
            (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                @Suppress("DEPRECATION")
                arguments.getParcelableArray("REGIONS")?.filterIsInstance<Region>()?.toTypedArray()
            } else {
                arguments.getParcelableArray("REGIONS", Region::class.java)
            }) ?: emptyArray()
        } else {
            emptyArray()
        }
        // The search field starts with the saved keyword. Each change stores the new keyword and
        // installs a fresh adapter instead of updating the old one.
        actionItemField = ActionItem("Регион...", fragmentViewModel.keyword) { keyword ->
            fragmentViewModel.keyword = keyword
            (view as? RecyclerView)?.adapter = RegionPickerAdapter(this, filteredRegions())
        }
    }

    override fun getActionItem(): ActionItem2 = actionItemField

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View =
        InsetsRecyclerView(themedContext()).apply {
            setBackgroundColor(getBackgroundColor(context, ItemRole.DEFAULT))

            layoutManager = LinearLayoutManager(context)
            adapter = RegionPickerAdapter(this@RegionPickerFragment, filteredRegions())
        }

    override fun onDestroyView() {
        (view as RecyclerView).removeOnScrollListener(scrollListener)
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        with (view as androidx.recyclerview.widget.RecyclerView) {
            addOnScrollListener(scrollListener)

            with (fragmentViewModel) {
                // viewedRegion wins over selectedRegion. If that region is not in the current,
                // possibly filtered, list, the list does not scroll.
                val initialRegion = viewedRegion ?: selectedRegion
                if (initialRegion != null) {
                    val index = regionAdapter.items.indexOfOrNull(initialRegion)
                    if (index != null) {
                        scrollToPosition(index)
                    }
                }
            }
        }
    }

    /**
     * Throws when no view exists, because it casts the current view.
     */
    val regionAdapter get() = (view as androidx.recyclerview.widget.RecyclerView).adapter as RegionPickerAdapter

    internal fun filteredRegions(): List<Region> = with (fragmentViewModel) {
        val keyword = keyword
        if (keyword == null) {
            regions.asList()
        } else {
            // The match is case-insensitive and checks the name or the code. For example, keyword
            // "7" matches code "77", and a region whose name is null can still match by its code.
            regions.filter { region ->
                region.name?.contains(keyword, ignoreCase = true) == true || region.code.contains(keyword, ignoreCase = true)
            }
        }
    }

    override val title: String
        get() = "Выберите регион"

    private val fragmentViewModel get() = viewModel

    /**
     * With no selection the bundle is empty. The address editor's listener then only removes the
     * picker and leaves the region as it was.
     */
    fun sendResult() {
        val regionBundle = Bundle().apply {
            fragmentViewModel.selectedRegion?.let { putParcelable("REGION", it) }
        }
        setFragmentResult(
            requestKey = arguments?.getString("RESULT_REQUEST_KEY_ARGUMENT").orEmpty(),
            result = regionBundle
        )
    }
}
