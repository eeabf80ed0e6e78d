package app.velrilor

import app.auth.outer.CertificateIssuingViewModelFactory
import idpoint.impl_window.common.common.UseCaseApplicationHost

/**
 * Returns a lambda so the activity is resolved only when the view model is first created. The
 * application must implement UseCaseApplicationHost.
 */
internal val CertificateIssuingFragment.viewModelFactory: () -> CertificateIssuingViewModelFactory
    get() {
        return {
            val application = requireActivity().application as UseCaseApplicationHost
            CertificateIssuingViewModelFactory(application.core, certificateIssuingKind, 2)
        }
    }
