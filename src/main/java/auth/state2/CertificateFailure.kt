package auth.state2

/** The certificate could not be issued or received. */
data object CertificateFailure : CertificateState
