package app.document2

/** The session state of the certificate issuing panel. */
data object CertificateIssuingPanelEntity : SessionState
