package galnorel

import app.request.Action
import combainsteps.CompleteCommand
import combainsteps.ProceedCommand
import combainsteps.RetryChainCommand
import combainsteps.RetryDocumentsCommand
import combainsteps.RetrySigningCommand
import combainsteps.ViewDocumentsCommand

/**
 * The actions of the workflow screen's surfaces, by [kind]: 0 completes the ready workflow, 1
 * retries the failed decryption of the documents, 2 goes on to the certificate's issue (the
 * documents view's button), 3 confirms that the documents were viewed and signs them (the signing
 * view's button), 4 retries the failed signing and any other kind reloads the chain whose
 * external data could not be had.
 */
class AuthSession(private val fragment: GalnorelFragment, private val kind: Int) : Action {
    override fun invoke(): Any {
        val command = when (kind) {
            0 -> CompleteCommand
            1 -> RetryDocumentsCommand
            2 -> ProceedCommand
            3 -> ViewDocumentsCommand
            4 -> RetrySigningCommand
            else -> RetryChainCommand
        }
        fragment.viewModel.galnorelCommand(command)
        return Unit
    }
}
