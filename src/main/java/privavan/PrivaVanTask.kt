/*
 * Runs one of two tasks for a PrivaVanFragment, chosen by mode. Mode 0 builds a
 * PrivaVanViewModelFactory from the application's infrastructure component and the fragment's
 * arguments. Any other mode starts a scan on the fragment's view model.
 */
package privavan

import android.os.Build
import android.os.Parcelable
import host.TrustCryptoApplicationHost
import idpoint.impl_window.window.passport_scanning.PrivaVanFragment
import idpoint.impl_window.window.passport_scanning.PrivaVanViewModel
import app.data.Day
import android.app.SecretKey
import app.callbacks2.InfrastructureWrapper

internal class PrivaVanTask(
    private val fragment: PrivaVanFragment,
    private val mode: Int,
) : () -> Any {
    override fun invoke(): Any = when (mode) {
        0 -> {
            val application = fragment.requireActivity().application as TrustCryptoApplicationHost
            val component = InfrastructureWrapper.createComponent(application.trustCryptoApplication.infrastructure)

            // If the arguments or either key is missing, a default value is used instead of
            // failing.
            PrivaVanViewModelFactory(
                component,
                fragment.arguments?.getString("CLIENT_IDENTIFIER") ?: "",
                fragment.arguments?.let {
                    // The typed getParcelable overload exists only from API 33 (TIRAMISU). Older
                    // releases use the untyped call with a safe cast, so a value of the wrong type
                    // becomes null and falls back to the default.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelable<Parcelable>("CLIENT_PASSPORT") as? SecretKey
                    } else {
                        it.getParcelable("CLIENT_PASSPORT", SecretKey::class.java)
                    }
                } ?: SecretKey("", Day(0, 0, 0), Day(0, 0, 0))
            )
        }

        else -> {
            // Nothing happens when the fragment is not attached, since requireActivity would
            // throw.
            if (fragment.isAdded) {
                val viewModel = fragment.privaVanViewModelLazy.value as PrivaVanViewModel

                viewModel.beginScan(NfcReaderHost(fragment.requireActivity()))
            }

            Unit
        }
    }
}
