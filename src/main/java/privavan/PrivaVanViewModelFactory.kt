package privavan

import android.app.SecretKey
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.document2.EmptyMarker
import idpoint.impl_window.window.passport_scanning.PrivaVanViewModel

/**
 * Builds the passport scanning view model for one client: its identifier and the passport data
 * read from the fragment's arguments.
 */
class PrivaVanViewModelFactory(
    private val component: EmptyMarker,
    private val clientIdentifier: String,
    private val clientPassport: SecretKey,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PrivaVanViewModel(component, clientIdentifier, clientPassport) as T
}
