/*
 * Acts as a callable whose result depends on `mode`. Mode 0 opens the contractor picker on the
 * host fragment and returns `Unit`. Any other mode returns a `DocumentViewModelFactory` built from
 * the application component and the fragment's located query.
 */
package doc.unformalized

import app.contractor3.ContractorPickerFragment
import app.keys.prependClassName
import app.util5.createResultRequestBundle
import app.util5.findHostFragment
import app.util5.QueryLocator
import idpoint.application.MainApplication
import idpoint.impl_window.window.document_unformalized.DocumentUnformalizedFragment
import ui.document.DocumentViewModelFactory

class DocumentFragmentAction(
  val fragment: DocumentUnformalizedFragment,
  val mode: Int
) : () -> Any {
  override fun invoke(): Any {
    return when (mode) {
      0 -> {
        // The key is prefixed with the fragment's class name and handed to the picker in its
        // arguments, so the picker's result can be matched back to this fragment.
        val requestKey: String = "SELECT_CUSTOMER_RESULT".prependClassName(fragment)
        val picker = ContractorPickerFragment().apply {
          arguments = createResultRequestBundle(requestKey)
        }
        // When no host fragment is found, nothing is pushed, but `Unit` is still returned.
        findHostFragment(fragment)?.pushFragment(picker)
        Unit
      }

      else -> {
        val appComponent =
            (fragment.requireActivity().application as MainApplication).trustCryptoApplication
        // Every mode other than 0 lands here, so the caller must cast the result.
        DocumentViewModelFactory(appComponent, QueryLocator.locate(fragment), 1)
      }
    }
  }
}
