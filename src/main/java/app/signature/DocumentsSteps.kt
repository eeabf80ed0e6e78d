package app.signature

import esign.substep.SubstepResult

// Steps of the refusal to sign besides those in esign.substep: the documents screen shows the
// loading text for each of them.

/** The documents for the refusal could not be loaded. */
object DocumentsFailed : SubstepResult {
    override fun toString(): String = "DocumentsFailed"
}

/** The refusal flow is in a state that has no documents to show. */
object DocumentsUnknown : SubstepResult {
    override fun toString(): String = "DocumentsUnknown"
}
