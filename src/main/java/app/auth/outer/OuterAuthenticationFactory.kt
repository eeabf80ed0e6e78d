/*
 * Builds the view-model factory for the outer authentication screen from the owning fragment's
 * arguments, or, for any kind other than 0, asks the fragment's view model to reload
 * authentication and returns Unit. With kind 0, a "workflow_handle" argument selects
 * TwoFactorAuthenticationViewModelFactory with that workflow id; otherwise
 * CertificateRequestingViewModelFactory receives an access scenario. Both factories get the
 * application's trustCryptoApplication and a final value of 1 when IS_ESIA_AUTHENTICATION is true,
 * 0 otherwise.
 */
package app.auth.outer

import android.os.Build
import android.os.Bundle
import idpoint.application.MainApplication
import android.app.AccessScenario
import request.Action
import app.auth.outer.CertificateIssuingViewModelFactory as CertificateRequestingViewModelFactory
import app.auth.outer.OuterAuthenticationViewModelFactory as TwoFactorAuthenticationViewModelFactory

internal class OuterAuthenticationFactory(
    private val owner: OuterAuthenticationFragment,
    private val kind: Int,
) : Action {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val arguments: Bundle? = owner.arguments
                // Null arguments or a missing key both leave isEsia false.
                val isEsia =
                    arguments?.getBoolean("IS_ESIA_AUTHENTICATION", false)
                        ?: false
                // The return inside let leaves invoke itself, so a workflow handle wins and the
                // purpose lookup below runs only when arguments are null or lack that key.
                arguments?.let {
                    when {
                        it.containsKey("workflow_handle")
                        -> {
                            val workflowId: Int =
                                it.getInt("workflow_handle")
                            return if (isEsia)
                                TwoFactorAuthenticationViewModelFactory(
                                    (owner.requireActivity()
                                        .application as MainApplication).trustCryptoApplication,
                                    workflowId,
                                    1
                                ) else
                                TwoFactorAuthenticationViewModelFactory(
                                    (owner.requireActivity()
                                        .application as MainApplication).trustCryptoApplication,
                                    workflowId,
                                    0
                                )
                        }
                    }
                }
                // Null arguments, an absent value or a value that is not an AccessScenario all
                // fall back to IDENTIFICATION.
                val purpose: AccessScenario = owner.arguments?.let {
                    // From API level 0x21 up, AuthArgumentsExtractor reads the purpose; older
                    // levels read the parcelable under "AUTHENTICATION_PURPOSE" directly.
                    if (Build.VERSION.SDK_INT >= 0x21) {
                        AuthArgumentsExtractor.getAuthenticationPurpose(it) as? AccessScenario
                    } else {
                        (it.getParcelable("AUTHENTICATION_PURPOSE") as? AccessScenario)
                    }
                } ?: AccessScenario.IDENTIFICATION
                return if (isEsia)
                    CertificateRequestingViewModelFactory(
                        (owner.requireActivity()
                            .application as MainApplication).trustCryptoApplication,
                        purpose,
                        1
                    ) else
                    CertificateRequestingViewModelFactory(
                        (owner.requireActivity()
                            .application as MainApplication).trustCryptoApplication,
                        purpose,
                        0
                    )
            }
            else -> {
                owner.viewModel.reloadAuthentication()
                return Unit
            }
        }
    }
}
