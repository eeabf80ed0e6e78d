package authstate

/**
 * A command of the certificate screen to its view model (CertificateViewModel.certificateCommand):
 * [Authenticate] with the experience the user passed, or one of the objects below.
 */
interface AuthStep

/** Authentication failed: try it again. */
data object RetryAuth : AuthStep

/** Cancel the certificate workflow. */
data object Cancel : AuthStep

/** Resume signing after an error. */
data object Resume : AuthStep

/** Start the issuing over after an error. */
data object ResetIssuing : AuthStep

/** Show the documents of the workflow. */
data object ViewDocuments : AuthStep
