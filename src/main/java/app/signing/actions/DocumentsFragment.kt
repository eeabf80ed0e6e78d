package app.signing.actions

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.cache.setFragmentWizard
import app.dialog2.SurfaceWindowFragment
import app.selection.ModelFactory
import app.selection.ScreenStateProvider
import app.document4.DocumentListView
import idpoint.impl_window.window.signature.SignatureViewModel

/**
 * Documents screen that routes the signature view model's observable values to the placeholder and
 * surfaced views through SignatureCallback.
 */
class DocumentsFragment :
    SurfaceWindowFragment(),
    ScreenStateProvider {
    override val state
        get() = viewModel.useCases

    init {
        title = "Документы"
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val owner = viewLifecycleOwner

        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so a
        // recreated view does not stack duplicates.
        viewModel.signatureStep.observe(owner, Observer(SignatureCallback(this, 0)))
        viewModel.workflowContractor.observe(owner, Observer(SignatureCallback(this, 1)))
        viewModel.workflowDocuments.observe(owner, Observer(SignatureCallback(this, 2)))
        viewModel.workflowMessage.observe(owner, Observer(SignatureCallback(this, 3)))

        viewModel.wizard.observe(owner, Observer(this::setFragmentWizard))
    }

    override fun createPlaceholderView(context: Context): View = DocumentListView(context)

    val viewModel: SignatureViewModel by viewModels(factoryProducer = ModelFactory(0, this))

    /**
     * Reapplies the contractor stored on the placeholder view to the currently surfaced list.
     */
    override fun refreshCaption() {
        super.refreshCaption()
        (surfaceView.surfacedView as? DocumentListView)?.let {
            it.contractor = documentListView.contractor
        }
    }

    /**
     * The cast holds because createPlaceholderView always returns a DocumentListView.
     */
    val documentListView
        get() = surfaceView.placeholderView as DocumentListView
}
