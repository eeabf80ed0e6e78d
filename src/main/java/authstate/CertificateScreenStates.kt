package authstate

// States and issuing substeps of the certificate issue that the certificate screen shows with a
// text or view of its own.

/** The info of the issuing workflow is being loaded. */
data object FileRow : AuthState

/** The certificate is being created from the signed request. */
data object CertificateCreating : AuthState

/** The workflow waits for the server to complete it. */
data object AwaitingCompletion : AuthState

/** The data for the certificate request is being loaded. */
data object ProfileView : IssuingSubstep

/** The certificate request is being sent to the server. */
data object RequestSending : IssuingSubstep

/** Creating or sending the certificate request failed; the user may try again. */
data object IssuingFailed : IssuingSubstep
