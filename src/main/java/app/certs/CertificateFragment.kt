package app.certs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.certificates.CertificateInfo
import app.certificates.CertificatesAdapter2
import app.certificates.CertificatesView
import app.identification2.TaskDispatcher
import app.util.sceneContext
import fragment.Fragment as BaseFragment
import idpoint.impl_window.window.trusted_certificates.TrustedCertificatesViewModel
import request.Callback

/**
 * The trusted (root) certificates of the app: one row per certificate file, filled in as each
 * file is read. The view model comes from TaskDispatcher kind 6, which lists the asset files.
 */
open class CertificateFragment : BaseFragment() {

    private val viewModel: TrustedCertificatesViewModel by lazy {
        val factory = TaskDispatcher(6, this).invoke() as ViewModelProvider.Factory
        ViewModelProvider(this, factory)[TrustedCertificatesViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val certificatesView = CertificatesView(sceneContext())
        certificatesView.layoutManager = LinearLayoutManager(certificatesView.context)
        // The adapter goes first: assigning certificates redraws through it.
        certificatesView.adapter = CertificatesAdapter2(certificatesView)
        @Suppress("UNCHECKED_CAST")
        certificatesView.certificates = viewModel.certificates as List<CertificateInfo>
        // A certificate read later is redrawn in place; row 0 is the leading separator.
        viewModel.certificateUpdateHandler = Callback { index ->
            certificatesView.adapter?.notifyItemChanged((index as Int) + 1)
        }
        return certificatesView
    }

    override fun onDestroyView() {
        viewModel.certificateUpdateHandler = null
        super.onDestroyView()
    }
}

/** The screen that the root-certificates entry opens; the same list as [CertificateFragment]. */
class RootCertificatesFragment : CertificateFragment()
