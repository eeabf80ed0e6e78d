package idpoint.impl_window.window.document_form.form_picker

import address.editor.AddressEditorAdapter
import address.editor.AddressEditorView
import app.form3.MutableAddress
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.form.GestureTouchListener
import app.keys.prependClassName
import app.model2.EdoFormAddress
import app.model2.Region
import app.util4.ModelMappers
import app.callbacks.CallbackAdapter
import app.util5.findHostFragment
import app.theme.getBackgroundColor
import app.selection.ItemRole
import app.events.TitleProvider
import app.util.sceneContext as themedContext
import request.Action

class AddressEditorFragment : Fragment(), TitleProvider {
    data class FragmentViewModel(
        @JvmField val address: MutableAddress
    ): ViewModel()

    /** The view model's delegate, which the fragment's actions (address.editor.AddressEditorAction) read. */
    @JvmField
    val viewModelLazy: Lazy<FragmentViewModel> = viewModels {
        viewModelFactory {
            initializer {
                // The address argument is required: the `!!` throws on the first access to
                // viewModel if it is absent. The initializer runs only when no stored ViewModel
                // exists, so edits survive view recreation.
                FragmentViewModel(ModelMappers.toMutable(requireArguments().getParcelable<EdoFormAddress>("ADDRESS")!!))
            }
        }
    }

    private val viewModel: FragmentViewModel by viewModelLazy

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val themedContext = themedContext()
        return AddressEditorView(themedContext).apply {
            setBackgroundColor(getBackgroundColor(themedContext, ItemRole.HELPER))

            layoutManager = LinearLayoutManager(themedContext)
            adapter = AddressEditorAdapter(this)

            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            addOnItemTouchListener(GestureTouchListener(themedContext, 3))
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        val editorView = view as AddressEditorView
        editorView.address = viewModel.address
        // Every edit sends the whole current address. If no request key argument was given, the
        // empty string is used as the key.
        editorView.addressChangedHandler = Action {
            setFragmentResult(
                arguments?.getString("RESULT_REQUEST_KEY_ARGUMENT").orEmpty(),
                bundleOf("ADDRESS" to ModelMappers.toPlainData(viewModel.address))
            )
        }
        // CallbackAdapter case 27 pushes the region picker, with this fragment's REGIONS and the current
        // region, over this fragment, which stays started and gets the result at once.
        editorView.needsSelectRegion = CallbackAdapter(27, this)
        // The key is prefixed with this fragment's class name so it does not collide with other
        // results in the same manager. The result closes the picker and sets the region.
        setFragmentResultListener(
            prependClassName("SELECT_REGION_RESULT", this)
        ) { _, bundle ->
            findHostFragment()?.removeFragment(this)
            bundle.getParcelable<Region>("REGION")?.let { editorView.setSelectedRegion(it) }
        }
    }

    override val title: String
        get() = "Адрес"
}
