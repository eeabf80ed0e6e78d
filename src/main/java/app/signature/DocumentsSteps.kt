package app.signature

import esign.substep.SubstepResult

// Steps of the refusal to sign besides those in esign.substep: the documents screen shows the
// loading text for each of them.

/** The rejected request is being removed (SignatureViewModel's RemoveAction). */
object DocumentsFailed : SubstepResult {
    override fun toString(): String = "DocumentsFailed"
}

/** The request is being restored for signing (SignatureViewModel's RestoreAction). */
object DocumentsUnknown : SubstepResult {
    override fun toString(): String = "DocumentsUnknown"
}
