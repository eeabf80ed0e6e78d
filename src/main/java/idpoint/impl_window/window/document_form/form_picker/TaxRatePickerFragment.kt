/*
 * Shows a list of tax rates and reports the chosen one as a fragment result. The view model keeps
 * the selected rate, seeded from the serializable "TAXRATE" argument, and the last viewed rate
 * across view recreation. onViewCreated scrolls to the viewed rate, or failing that the selected
 * one. sendResult posts the selection together with the caller's product id.
 */
package idpoint.impl_window.window.document_form.form_picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model2.TaxRate
import app.theme.getBackgroundColor
import app.selection.ItemRole
import app.events.TitleProvider
import app.util.sceneContext as themedContext
import app.view.InsetsRecyclerView

class TaxRatePickerFragment : Fragment(), TitleProvider {
    data class FragmentViewModel(var selectedValue: TaxRate? = null, var viewedValue: TaxRate? = null): ViewModel()

    val viewModel: FragmentViewModel by viewModels {
        viewModelFactory {
            initializer {
                // The value is null when there are no arguments or the key is missing. A stored
                // value of another type makes the cast throw.
                FragmentViewModel(selectedValue = arguments?.getSerializable("TAXRATE") as TaxRate?)
            }
        }
    }

    private val scrollListener = TaxRateScrollListener(this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View =
        InsetsRecyclerView(themedContext()).apply {
            setBackgroundColor(getBackgroundColor(context, ItemRole.DEFAULT))

            layoutManager = LinearLayoutManager(context)
            adapter = TaxRatePickerAdapter(this@TaxRatePickerFragment)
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
                val initialFilter = viewedValue ?: selectedValue
                if (initialFilter != null) {
                    (adapter as TaxRatePickerAdapter).items.indexOf(initialFilter).takeIf {
                        it >= 0
                    }?.let { index ->
                        scrollToPosition(index)
                    }
                }
            }
        }
    }

    override val title: String
        get() = "Выберите ставку НДС"

    private val fragmentViewModel get() = viewModel

    fun sendResult() {
        val selectedValue = fragmentViewModel.selectedValue
        // When nothing is selected, the result carries no "TAXRATE" entry at all rather than a
        // null value.
        val resultBundle = if (selectedValue != null) {
            bundleOf("TAXRATE" to selectedValue)
        } else {
            Bundle()
        }
        // "PRODUCT_ID" is put into every result. It falls back to 0 when the arguments or the key
        // are missing.
        resultBundle.putInt("PRODUCT_ID", arguments?.getInt("PRODUCT_ID", 0) ?: 0)
        setFragmentResult(
            requestKey = arguments?.getString("RESULT_REQUEST_KEY_ARGUMENT").orEmpty(),
            result = resultBundle
        )
    }
}
