/*
 * Hosts the documents workflow in a surface window whose placeholder view is a DocumentListView.
 * It wires the GalnorelViewModel LiveData values into GalnorelActionHandler instances by kind, and
 * routes wizard values to RequestUtils. documentView always reads the placeholder again, so
 * handlers and refreshCaption share the surface state rather than holding copies.
 */
package galnorel

import app.callback2.ActionAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.lifecycle.binding.ObserverWrapper
import app.document2.SessionResource
import app.document4.DocumentListView
import idpoint.impl_window.window.galnorel.GalnorelViewModel
import app.cache.RequestUtils
import app.selection.ScreenStateProvider
import androidx.lifecycle.ViewModelProvider
import app.selection.ModelFactory as ViewModelFactoryProducer
import app.dialog2.SurfaceWindowFragment

public class GalnorelFragment : SurfaceWindowFragment(), ScreenStateProvider {

    /**
     * The view model is created lazily on first access. Its factory comes from ModelFactory(0,
     * this), and the cast fails if that does not yield a ViewModelProvider.Factory.
     */
    val viewModel: GalnorelViewModel by viewModels(factoryProducer = { ViewModelFactoryProducer(0, this).invoke() as ViewModelProvider.Factory })


    init {
        // The title is set at construction, before any view exists.
        setTitle("Документы")
    }

    /**
     * documentView casts the placeholder back to DocumentListView, so this factory must keep
     * returning that type.
     */
    override fun createPlaceholderView(context: Context): View =
        DocumentListView(context)

    override fun getState(): SessionResource = viewModel.getPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration comes after super.onViewCreated so surfaceView and its placeholder exist
        // before the first value arrives. Each handler kind matches the branch in
        // GalnorelActionHandler.invoke.
        viewModel.getGalnorelStep().observe(viewLifecycleOwner, ObserverWrapper(9, GalnorelActionHandler(this, 0)))
        viewModel.getWorkflowContractor().observe(viewLifecycleOwner, ObserverWrapper(9, GalnorelActionHandler(this, 1)))
        viewModel.getWorkflowDocuments().observe(viewLifecycleOwner, ObserverWrapper(9, GalnorelActionHandler(this, 2)))
        viewModel.getWorkflowDocumentsArchive().observe(viewLifecycleOwner, ObserverWrapper(9, GalnorelActionHandler(this, 3)))
        viewModel.getWorkflowMessage().observe(viewLifecycleOwner, ObserverWrapper(9, GalnorelActionHandler(this, 4)))
        viewModel.getWorkflowTitle().observe(viewLifecycleOwner, ObserverWrapper(9, GalnorelActionHandler(this, 5)))
        // Wizard values skip GalnorelActionHandler. They go to RequestUtils.setFragmentWizard,
        // named with its JVM signature, together with this fragment.
        viewModel.getWizard().observe(viewLifecycleOwner, ObserverWrapper(9, ActionAdapter(1, this, RequestUtils::class.java, "setFragmentWizard", "setFragmentWizard(Landroidx/fragment/app/Fragment;Lidpoint/domain/idpoint/IDPointWorkflowsWithWizard;)V", 1, 23)))
    }

    /**
     * This is read fresh on each access and not cached, so it follows a recreated view. Accessing
     * it before the surface exists, or with another placeholder type, throws.
     */
    val documentView: DocumentListView
        get() = surfaceView.placeholderView as DocumentListView

    /**
     * After the base refresh, the contractor is copied from the placeholder to the surfaced list
     * if one is shown. This keeps both views in step, as the kind 1 handler does.
     */
    override fun refreshCaption() {
        super.refreshCaption()
        (surfaceView.surfacedView as? DocumentListView)?.contractor = documentView.contractor
    }
}
