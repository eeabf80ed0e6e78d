/*
 * Dispatches one profile-screen action chosen by an integer kind. Most kinds open a modal fragment
 * and then start a signing request, guarded by a flag in supportViewModel. Other kinds push a
 * fragment onto the host fragment, log out, or resume identification. The guarded flows set both
 * the view model flag and the matching profile view flag only after the request starts, so the
 * same flow is not launched twice while one is running.
 */
package app.profile

import android.os.Bundle
import idpoint.impl_window.common.common.PresentationContextHost
import app.velrilor.CertificateIssuingFragment
import app.common.util.AuthConstants
import app.core.ViewModelCallback
import app.document2.LogoutReason
import app.list.TokenInspectionFragment
import app.telderix.TeldeRixFragment
import app.selection.OrganizationType
import app.session5.SessionState
import app.util4.CommonUtils
import app.util5.createResultRequestBundle
import androidx.core.os.bundleOf
import app.util5.findHostFragment
import idpoint.impl_window.window.certificate_list.ProfileCertificatesFragment
import idpoint.impl_window.window.profile.ProfileFragment
import idpoint.impl_window.window.support.SupportFragment
import request.Action

/**
 * Nothing checks kind on construction: 0 to 9 pick a fixed action, and any other value takes the
 * identification branch at the end of invoke.
 */
class ProfileActions(val fragment: ProfileFragment,
                     val kind: Int) : Action {

    override fun invoke() {
        when (kind) {

            // The application context must implement PresentationContextHost, or the cast throws
            // before logout runs.
            0 -> (fragment.requireActivity().applicationContext as PresentationContextHost).presentationContext()
                    .flowHolder.presenters.authFlowPresenter.logout(LogoutReason.DATA_DELETED)

            1 -> with(fragment) {
                // The guard reads the flag that a successful start sets below, so a second invoke
                // while a report is in progress does nothing.
                if (!supportViewModel.isReportSendingActive) {
                    val teldeRixFragment = TeldeRixFragment()
                    // The result key given to the fragment differs from the request key passed to
                    // startSigningRequest below.
                    teldeRixFragment.arguments = createResultRequestBundle("ProfileFragment.REPORT_SENDING_RESULT")

                    // The modal is shown before the request is started, so it appears even if
                    // startSigningRequest returns false.
                    CommonUtils.showModalInPocketBox(teldeRixFragment)
                    if (CommonUtils.startSigningRequest(
                            this,
                            teldeRixFragment,
                            "ProfileFragment.REPORT_SENDING"
                        )
                    ) {
                        // The flags are set only when the start returned true, so a failed start
                        // leaves them false and a later invoke can try again.
                        supportViewModel.isReportSendingActive = true
                        getProfileView().reportSendingActive = true
                    }
                }
            }

            2 -> with(fragment) {
                if (!supportViewModel.isServiceCertificateIssuingActive) {
                    val certificateIssuingFragment = CertificateIssuingFragment().apply {
                        arguments =
                            Bundle().apply {
                                // Kinds 2, 4 and 5 differ only in the OrganizationType stored
                                // under VELRILOR_KIND and in their result and request keys.
                                putParcelable("VELRILOR_KIND", OrganizationType.SERVICE)
                                putString("RESULT_REQUEST_KEY_ARGUMENT", "ProfileFragment.SERVICE_VELRILOR_RESULT")
                            }
                    }

                    CommonUtils.showModalInPocketBox(certificateIssuingFragment)
                    if (CommonUtils.startSigningRequest(
                            this@ProfileActions.fragment,
                            certificateIssuingFragment,
                            "ProfileFragment.SERVICE_VELRILOR_POCKET"
                        )
                    ) {
                        supportViewModel.isServiceCertificateIssuingActive = true
                        getProfileView().serviceCertificateIssuingActive = true
                    }
                }
            }

            3 -> with(fragment) {
                // If the URL is null, the let block is skipped and the action does nothing.
                profileViewModel.fnsCertificateInfoUrl.value?.let {
                    val f = InfoUrlFragment().apply {
                        arguments = bundleOf("INFO_URL_KEY" to it)
                    }
                    // If no host fragment is found, the safe call skips the push without any
                    // error.
                    findHostFragment()?.pushFragment(f)
                }
            }

            4 -> with(fragment) {
                if (!supportViewModel.isOrganizationCertificateIssuingActive) {
                    // Same flow as kind 2 with ORGANIZATION, guarded by its own flag so it can run
                    // alongside the other issuing flows.
                    val certificateIssuingFragment = CertificateIssuingFragment()
                        .apply {
                            arguments = Bundle().apply {
                                putParcelable("VELRILOR_KIND", OrganizationType.ORGANIZATION)
                                putString("RESULT_REQUEST_KEY_ARGUMENT", "ProfileFragment.ORGANIZATION_VELRILOR_RESULT")
                            }
                        }

                    CommonUtils.showModalInPocketBox(certificateIssuingFragment)
                    if (CommonUtils.startSigningRequest(
                            this@ProfileActions.fragment,
                            certificateIssuingFragment,
                            "ProfileFragment.ORGANIZATION_VELRILOR_POCKET"
                        )
                    ) {
                        supportViewModel.isOrganizationCertificateIssuingActive = true
                        getProfileView().organizationCertificateIssuingActive = true
                    }
                }
            }

            5 -> with(fragment) {
                // Same flow as kinds 2 and 4 with QUALIFIED and its own guard flag.
                if (!supportViewModel.isQualifiedCertificateIssuingActive) {
                    val certificateIssuingFragment = CertificateIssuingFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("VELRILOR_KIND", OrganizationType.QUALIFIED)
                            putString("RESULT_REQUEST_KEY_ARGUMENT", "ProfileFragment.QUALIFIED_VELRILOR_RESULT")
                        }
                    }

                    CommonUtils.showModalInPocketBox(certificateIssuingFragment)
                    if (CommonUtils.startSigningRequest(
                            this@ProfileActions.fragment,
                            certificateIssuingFragment,
                            "ProfileFragment.QUALIFIED_VELRILOR_POCKET"
                        )
                    ) {
                        supportViewModel.isQualifiedCertificateIssuingActive = true
                        getProfileView().qualifiedCertificateIssuingActive = true
                    }
                }
            }

            6 -> with(fragment) {
                // Same flow as kind 1 with the token inspection keys and flag.
                if (!supportViewModel.isTokenInspectionActive) {
                    val tokenInspectionFragment = TokenInspectionFragment().apply {
                        arguments = createResultRequestBundle("ProfileFragment.TOKEN_INSPECTION_RESULT")
                    }

                    CommonUtils.showModalInPocketBox(tokenInspectionFragment)
                    if (CommonUtils.startSigningRequest(
                            this,
                            tokenInspectionFragment,
                            "ProfileFragment.TOKEN_INSPECTION_POCKET"
                        )
                    ) {
                        supportViewModel.isTokenInspectionActive = true
                        getProfileView().tokenInspectionActive = true
                    }
                }
            }

            7 -> {
                // No guard flag here, so each invoke creates and pushes a new instance.
                val profileCertificatesFragment = ProfileCertificatesFragment()
                fragment.findHostFragment()?.pushFragment(profileCertificatesFragment)
            }
            8 -> fragment.profileViewModel.fnsCertificateInfoUrl.value?.let { url ->
                // The FNS issuing page is the info URL page of the profile (as kind 3 shows it).
                val certificateIssuingFnsFragment = InfoUrlFragment().apply {
                    arguments = bundleOf("INFO_URL_KEY" to url)
                }
                fragment.findHostFragment()?.pushFragment(certificateIssuingFnsFragment)
            }

            9 -> with (fragment) {
                val supportFragment = SupportFragment().apply {
                    // The support screen is opened with log sending turned off.
                    arguments = bundleOf("LOG_SENDING_AVAILABLE" to false)
                }
                CommonUtils.showModalInPocketBox(supportFragment)
                // The request key is null and the return value is ignored, and no flag is set, so
                // repeated invokes open the modal again.
                CommonUtils.startSigningRequest(this, supportFragment, null)
            }

            else -> with(fragment) { (requireActivity().applicationContext as PresentationContextHost).presentationContext()
                .flowHolder.presenters.authFlowPresenter.run {
                    // Identification restarts only if something is pending and the state is not
                    // already IDENTIFICATION. For example, with pending set and state
                    // IDENTIFICATION, no restart happens, but the callback below still runs. A
                    // null resource skips the callback. A non-null resource that is not a
                    // ViewModelCallback makes the cast throw.
                    if (pending != null &&
                        state != SessionState.IDENTIFICATION) startIdentification(true)
                    (resource as ViewModelCallback?)?.invoke(AuthConstants.CASE_DEFAULT)
                }
            }
        }
    }
}
