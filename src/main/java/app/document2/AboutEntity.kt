package app.document2

/** The session state of the about screen. */
data object AboutEntity : SessionState
