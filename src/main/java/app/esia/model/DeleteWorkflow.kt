package app.esia.model

/**
 * The command sent when the user declines the certificate request: the view model cancels what it
 * has pending and deletes the request's workflow.
 */
object DeleteWorkflow : EsiaCommand {
    override fun toString() = "DeleteWorkflow"
}
