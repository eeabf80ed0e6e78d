package app.screens

import app.documentform.events.DocumentResult

/**
 * The document flow was created and its workflow is being fetched for signing: the form stays in
 * progress until the workflow arrives.
 */
object WorkflowLoading : DocumentResult() {
    override fun toString() = "WorkflowLoading"
}
