/*
 * Hosts the documents screen, whose placeholder is a DocumentListView. onViewCreated subscribes
 * five view-model streams for the lifetime of the view. Four of them go to SignatureCallback
 * instances keyed by an integer, and the wizard stream goes to
 * RequestUtils.saveWorkflowsWithWizard. The view model's presenter is also exposed as the screen
 * state.
 */
package app.signing.actions

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.cache.RequestUtils
import app.dialog2.SurfaceWindowFragment
import app.selection.ModelFactory
import app.selection.ScreenStateProvider
import app.document4.DocumentListView
import idpoint.impl_window.window.signature.SignatureViewModel

class DocumentsFragment :
    SurfaceWindowFragment(),
    ScreenStateProvider {
    override fun getState() = viewModel.getPresenter()

    init {
        title = "Документы"
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val owner = viewLifecycleOwner

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again on each onViewCreated.
        viewModel.getSignatureStep().observe(owner, Observer(SignatureCallback(this, 0)))
        viewModel.getWorkflowContractor().observe(owner, Observer(SignatureCallback(this, 1)))
        viewModel.getWorkflowDocuments().observe(owner, Observer(SignatureCallback(this, 2)))
        viewModel.getWorkflowMessage().observe(owner, Observer(SignatureCallback(this, 3)))

        viewModel.getWizard().observe(owner, Observer { RequestUtils.saveWorkflowsWithWizard(this, it) })
    }

    override fun createPlaceholderView(context: Context): View = DocumentListView(context)

    val viewModel: SignatureViewModel by viewModels(factoryProducer = { ModelFactory(0, this).invoke() as ViewModelProvider.Factory })

    override fun refreshCaption() {
        super.refreshCaption()
        (surfaceView.surfacedView as? DocumentListView)?.let {
            // Copies the contractor from the placeholder, which the contractor observer updates,
            // so the surfaced list shows the same value.
            it.contractor = documentListView.contractor
        }
    }

    val documentListView
        get() = surfaceView.placeholderView as DocumentListView
}
