package app.document2

/** The session state of the service screen. */
data object ServiceEntity : SessionState
