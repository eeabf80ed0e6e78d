/*
 * Shows a certificate screen whose body is a CertificateView, used as the surface's placeholder.
 * Its state comes from a CertificateViewModel built by ModelFactory. On each view creation, five
 * LiveData streams are observed through CertificateStateHandler instances, and the handler's kind,
 * 0 to 4, picks which part of the view it updates. The wizard stream goes to RequestUtils instead.
 * A revoke-confirmation fragment result, registered once in onCreate, calls revokeCertificate.
 */
package app.signing

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import idpoint.impl_window.common.common.PresentationContextHost
import app.dialog2.SurfaceWindowFragment
import app.document2.SessionResource
import app.lifecycle.binding.ObserverWrapper
import app.selection.ScreenStateProvider
import app.selection.ModelFactory as ViewModelFactoryProducer
import app.ui.info.CertificateView
import app.util5.setFragmentResultListener
import idpoint.impl_window.window.certificate.CertificateViewModel
import app.web.WebResourceUtils.prependClassName as resultKey
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.cache.RequestUtils

class CertificateFragment : SurfaceWindowFragment(), ScreenStateProvider {
    /**
     * The view model is created lazily on the first read of viewModel, so getState or any observer
     * setup triggers its construction.
     */
    val viewModelLazy = viewModels<CertificateViewModel>(
        factoryProducer = { ViewModelFactoryProducer(0, this).invoke() as ViewModelProvider.Factory }
    )
    override fun getState(): SessionResource = viewModel.presenter

    init {
        title = "Сертификат"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance in onCreate, not on each view creation.
        // The revoke dialog sends its empty result only when the user confirms the revocation.
        setFragmentResultListener(/* owner = */ this, resultKey("REVOKE_REQUEST_KEY", this),
            FragmentResultListener { _, _ -> viewModel.revokeCertificate() })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and added again on the next onViewCreated. The handler kinds map to step 0,
        // message 1, fields 2, status 3 and archive 4.
        viewModel.certificateStep.observe(viewLifecycleOwner,
            ObserverWrapper(5, CertificateStateHandler(this@CertificateFragment, 0)))
        viewModel.workflowMessage.observe(viewLifecycleOwner,
            ObserverWrapper(5, CertificateStateHandler(this@CertificateFragment, 1)))
        viewModel.workflowCertificate.observe(viewLifecycleOwner,
            ObserverWrapper(5, CertificateStateHandler(this@CertificateFragment, 2)))
        viewModel.workflowCertificateStatus.observe(viewLifecycleOwner,
            ObserverWrapper(5, CertificateStateHandler(this@CertificateFragment, 3)))
        viewModel.workflowDocumentsArchive.observe(viewLifecycleOwner,
            ObserverWrapper(5, CertificateStateHandler(this@CertificateFragment, 4)))
        viewModel.wizard.observe(viewLifecycleOwner,
            Observer { RequestUtils.saveWorkflowsWithWizard(this@CertificateFragment, it) })
        // The revoke handler is set again on every view creation, because each onViewCreated can
        // come with a fresh CertificateView.
        certificateView.revokeCertificateHandler = RevokeCertificateAction(this, 0)
        (view.context.applicationContext as PresentationContextHost)
            .getAppComponent().presentationComponent().modules.viewSetup
    }
    /**
     * The certificateView getter casts the placeholder to CertificateView, so returning any other
     * view type here would make that cast throw.
     */
    override fun createPlaceholderView(context: Context): View {
        return CertificateView(context)
    }
    /**
     * This getter is usable only once surfaceView exists and holds the placeholder from
     * createPlaceholderView.
     */
    val certificateView get() = surfaceView.run { placeholderView } as CertificateView
    val viewModel: CertificateViewModel get() = viewModelLazy.value
}
