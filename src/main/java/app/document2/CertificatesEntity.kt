package app.document2

/** The session state of the list of the user's certificates. */
data object CertificatesEntity : SessionState
