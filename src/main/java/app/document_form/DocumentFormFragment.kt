/*
 * Hosts the new-document form screen. It creates a DocumentFormView as the surface's placeholder
 * and feeds the view model's LiveData into it. It also wires the view's change and picker-request
 * callbacks to numbered FormSyncAction, FormAddressCallback, UnitPickerCallback and
 * DocumentFormHandler instances. Pickers pushed by DocumentFormHandler reply through fragment
 * results, and onCreate routes those results to other DocumentFormHandler cases keyed by the
 * matching result strings.
 */
package app.document_form

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.dialog2.SurfaceWindowFragment
import app.form3.DocumentFormView
import app.model2.EdoB2bFormat
import app.selection.ModelFactory
import app.selection.ScreenStateProvider
import app.keys.prependClassName
import app.util5.ViewUtils.Companion.describeDocument
import app.util5.setFragmentResultListener
import idpoint.domain_usecase.usecase.document_form.DocumentFormContractorAccessibility
import idpoint.domain_usecase.usecase.document_form.DocumentFormCreatingStep
import idpoint.impl_window.window.document_form.DocumentFormViewModel

class DocumentFormFragment : SurfaceWindowFragment(), ScreenStateProvider {
    
    /**
     * Runs at construction, so the title is set before any lifecycle callback.
     */
    init {
        setTitle("Новый документ")
    }
    
    /**
     * Created lazily on first access and scoped to this fragment. The ModelFactory result is cast
     * to ViewModelProvider.Factory, so a factory of another type throws on that first access.
     */
    val viewModel: DocumentFormViewModel by viewModels(factoryProducer = { ModelFactory(1, this).invoke() as ViewModelProvider.Factory })
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Устанавливаем слушатели результатов
        val resultKeys = listOf(
            "SELECT_UNIT_RESULT" to DocumentFormHandler(this, 2),
            "SELECT_TAXRATE_RESULT" to DocumentFormHandler(this, 3),
            "SELECT_CUSTOMER_RESULT" to DocumentFormHandler(this, 4),
            "SELECT_CUSTOMER_REGION_RESULT" to DocumentFormHandler(this, 5),
            "EDIT_CUSTOMER_ADDRESS_RESULT" to DocumentFormHandler(this, 6),
            "SELECT_SELLER_REGION_RESULT" to DocumentFormHandler(this, 7),
            ".EDIT_SELLER_ADDRESS_RESULT" to DocumentFormHandler(this, 8)
        )
        
        // Each key goes through prependClassName with this fragment, which is the same call
        // DocumentFormHandler makes when it builds a picker request, so a reply reaches the case
        // paired with it here. The seller-address key keeps its leading dot in both places and
        // must stay identical.
        resultKeys.forEach { (key, handler) ->
            setFragmentResultListener(this, prependClassName(key, this), handler)
        }
    }
    
    /**
     * getFormView depends on this being a DocumentFormView, since it casts the surface's
     * placeholder back to that type.
     */
    override fun createPlaceholderView(context: Context): View = DocumentFormView(context)
    
    /**
     * Exposes the view model's form state through ScreenStateProvider.
     */
    override fun getState() = viewModel.formState
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Наблюдаемые данные
        viewModel.accountInfo.observe(viewLifecycleOwner, FormAddressCallback(this, 0))
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are attached again for each new view. Accessibility is cast as non-null, while the
        // creating step may be null.
        viewModel.contractorAccessibility.observe(viewLifecycleOwner) { updateContractor(it as DocumentFormContractorAccessibility) }
        viewModel.documentCreatingStep.observe(viewLifecycleOwner) { updateStep(it as DocumentFormCreatingStep?) }
        
        // Настройка формы
        with(getFormView()) {
            name = describeDocument(EdoB2bFormat.B2B_INVOICE_AND_DOP_2018)
            // Completing the form calls the view model directly. Every other handler is a numbered
            // case object whose index selects its behaviour.
            completeFormHandler = viewModel::createDocument
            mainChangeHandler = FormSyncAction(this@DocumentFormFragment, 1)
            shipReasonChangeHandler = FormSyncAction(this@DocumentFormFragment, 2)
            productsChangeHandler = FormSyncAction(this@DocumentFormFragment, 3)
            customerAddressChangeHandler = FormAddressCallback(this@DocumentFormFragment, 1)
            sellerAddressChangeHandler = FormAddressCallback(this@DocumentFormFragment, 2)
            needsSelectProductUnitHandler = UnitPickerCallback(this@DocumentFormFragment)
            // Picker requests use DocumentFormHandler cases 0, 1, 9, 10 and 11, where 11 falls to
            // the else branch. Their results come back to cases 3, 5, 6, 7 and 8, which are
            // registered in onCreate.
            needsSelectProductTaxRateHandler = DocumentFormHandler(this@DocumentFormFragment, 0)
            needsSelectCustomerHandler = FormSyncAction(this@DocumentFormFragment, 0)
            needsSelectCustomerRegionHandler = DocumentFormHandler(this@DocumentFormFragment, 1)
            needsEditCustomerAddressHandler = DocumentFormHandler(this@DocumentFormFragment, 9)
            needsSelectSellerRegionHandler = DocumentFormHandler(this@DocumentFormFragment, 10)
            needsEditSellerAddressHandler = DocumentFormHandler(this@DocumentFormFragment, 11)
        }
    }
    
    /**
     * The cast throws if the surface's placeholder is not the view made by createPlaceholderView.
     */
    fun getFormView(): DocumentFormView = getSurfaceView().placeholderView as DocumentFormView
    
    private fun updateContractor(accessibility: DocumentFormContractorAccessibility) {
        getFormView().setContractorAccessibility(accessibility)
    }
    
    private fun updateStep(step: DocumentFormCreatingStep?) {
        getFormView().setCreatingStep(step)
    }
}
