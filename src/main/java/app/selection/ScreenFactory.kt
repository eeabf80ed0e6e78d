package app.selection

import androidx.fragment.app.Fragment
import app.document2.ByExternalId
import app.document2.ByHandle
import app.document2.RegistrationIdentificationState
import app.document2.Selector
import pdf.bridge.PdfImageHelper
import host.TrustCryptoApplicationHost

/**
 * Creates the object for [fragment], chosen by [fragmentIndex]:
 * 0 -> [GuideBrowsingViewModelFactory]
 * 1 -> [ConfiguredViewModelFactory]
 * any other value -> [TrustedCertificatesFactory]
 */
class ScreenFactory(
    private val fragmentIndex: Int,
    private val fragment: Fragment
) : () -> Any {

    override fun invoke(): Any = when (fragmentIndex) {
        0 -> {
            // Throws if the fragment is not attached or its application is not a
            // TrustCryptoApplicationHost, so invoke this only while attached.
            val handlers = (fragment.requireActivity().application as TrustCryptoApplicationHost).getTrustCryptoApplication()
            // Missing arguments or a missing key give an empty id, never null.
            val entityId = fragment.arguments?.getString("ENTITY_EDOID", "") ?: ""
            GuideBrowsingViewModelFactory(handlers, entityId, 0)
        }
        1 -> {
            val handlers = (fragment.requireActivity().application as TrustCryptoApplicationHost).getTrustCryptoApplication()
            val cliqueEdoId = fragment.arguments?.getString("entity_external_id")
            val entityHandle = fragment.arguments?.getInt("entity_handle", 0) ?: 0

            // An external id, when present, takes precedence over the numeric handle.
            val entityHandler: Selector = when {
                // Any non-null external id wins, even an empty one. The handle is used only when
                // the key is absent, and defaults to 0.
                cliqueEdoId != null -> ByExternalId(cliqueEdoId)
                else -> ByHandle(entityHandle)
            }

            val embeddedInWizard = fragment.arguments?.getBoolean("embedded_in_wizard", false) ?: false
            ConfiguredViewModelFactory(handlers, entityHandler, embeddedInWizard)
        }
        else -> {
            val handlers = (fragment.requireActivity().application as TrustCryptoApplicationHost).getTrustCryptoApplication()
            // Missing arguments or a missing key give 0.
            val contractId = fragment.arguments?.getInt("ENTRY_PRESENTER_SHARING_IDENTIFIER") ?: 0
            val contract = PdfImageHelper.removeSharedValue(contractId, fragment)
            // A shared value of another type, or none, is passed as null.
            TrustedCertificatesFactory(handlers, contract as? RegistrationIdentificationState)
        }
    }
}
