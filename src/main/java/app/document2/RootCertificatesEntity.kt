package app.document2

/** The session state of the list of root certificates. */
data object RootCertificatesEntity : SessionState
