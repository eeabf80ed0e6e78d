package app.velrilor

import app.auth.outer.CertificateIssuingViewModelFactory
import host.TrustCryptoApplicationHost

/**
 * Returns a lambda so the activity is resolved only when the view model is first created. The
 * application must implement TrustCryptoApplicationHost.
 */
internal val CertificateIssuingFragment.viewModelFactory: () -> CertificateIssuingViewModelFactory
    get() {
        return {
            val application = requireActivity().application as TrustCryptoApplicationHost
            CertificateIssuingViewModelFactory(application.core, certificateIssuingKind, 2)
        }
    }
