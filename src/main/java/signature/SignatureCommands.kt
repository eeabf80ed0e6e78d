package signature

/** A command of the signature screen, handled by SignatureViewModel.signatureCommand. */
sealed interface SignatureCommand

/** The user cancels the certificate issue started for signing. */
data object Cancel : SignatureCommand

/** The user closes the signing: the signing session issues its certificate. */
data object Close : SignatureCommand

/** The user continues from the documents: a certificate is requested. */
data object Continue : SignatureCommand

/** The user starts the signing again after an error. */
data object Reject : SignatureCommand

/** The user refuses to sign; documents holds the comment of the refusal. */
data class RejectDocumentsCommand(val documents: String) : SignatureCommand

/** The user keeps the refusal: the rejected request is removed. */
data object Retry : SignatureCommand

/** The user takes the refusal back: the request is restored for signing. */
data object Restore : SignatureCommand
