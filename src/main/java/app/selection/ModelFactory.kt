package app.selection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import host.TrustCryptoApplicationHost

/**
 * Creates the object for [fragment], chosen by [viewModelType]:
 * 0 -> [ParameterizedViewModelFactory], any other value -> [ViewModelFactory].
 */
class ModelFactory(
    private val viewModelType: Int,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = when (viewModelType) {
        0 -> {
            // Throws if the fragment is not attached or its application is not a
            // TrustCryptoApplicationHost.
            val handlers = (fragment.requireActivity().application as TrustCryptoApplicationHost).getTrustCryptoApplication()
            // Missing arguments give handle 0 and embeddedInWizard false.
            val entityHandle = fragment.arguments?.getInt("entity_handle", 0) ?: 0
            val embeddedInWizard = fragment.arguments?.getBoolean("embedded_in_wizard", false) ?: false
            ParameterizedViewModelFactory(handlers, entityHandle, embeddedInWizard)
        }
        else -> {
            val handlers = (fragment.requireActivity().application as TrustCryptoApplicationHost).getTrustCryptoApplication()
            ViewModelFactory(handlers)
        }
    }
}
