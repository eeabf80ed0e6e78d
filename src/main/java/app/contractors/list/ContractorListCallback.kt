/*
 * Handles a text callback for the contractor list screen, with kind picking the behaviour. Kind 1
 * treats the text as a link name, may push a screen and returns whether it handled the link. Every
 * other kind, 0 included, treats the text as a search keyword, sends it to the fragment's view
 * model and returns Unit.
 */
package app.contractors.list

import app.jalronia.JalroNiaFragment
import app.keys.prependClassName
import app.util5.createResultRequestBundle
import app.util5.findHostFragment
import app.contractors.ContractorsLayout

class ContractorListCallback(
    private val fragment: ContractorListFragment,
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        val text = p1 as String?
        return when(kind) {
            0 -> {
                // The flag is raised only around the view model call, so the fragment's
                // updateKeyword ignores any keyword change delivered while it runs and does not
                // write the typed text back into the search field.
                fragment.updatingKeyword = true
                // A null text is sent as an empty keyword, and refresh is then disabled below; for
                // example, "abc" enables refresh while "" or null disables it.
                fragment.viewModel.updateContractorsKeyword(text ?: "")
                fragment.updatingKeyword = false
                (fragment.view as ContractorsLayout).refreshLayout.isEnabled = !text.isNullOrEmpty()
                Unit
            }

            1 -> {
                when (text) {
                    "contractor_invitation" -> {
                        // The key is prefixed with the fragment's class name in the same way as
                        // the key the fragment registers in onCreate, so the invitation screen's
                        // result reaches that listener.
                        val requestKey = "CONTRACTOR_INVITATION_RESULT".prependClassName(fragment)
                        val invitationFrag = JalroNiaFragment().apply {
                            val args = createResultRequestBundle(requestKey)
                            setArguments(args)
                        }
                        // When no host fragment is found nothing is pushed, yet the branch still
                        // returns true.
                        fragment.findHostFragment()?.pushFragment(invitationFrag)
                        true
                    }

                    else -> {
                        false
                    }
                }
            }

            else -> {
                // Repeats kind 0 exactly, so any kind other than 1 behaves as a keyword update.
                fragment.updatingKeyword = true
                fragment.viewModel.updateContractorsKeyword(text ?: "")
                fragment.updatingKeyword = false
                (fragment.view as ContractorsLayout).refreshLayout.isEnabled = !text.isNullOrEmpty()
                Unit
            }
        }
    }
}
