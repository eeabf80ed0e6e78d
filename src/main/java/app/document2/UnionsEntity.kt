package app.document2

/** The session state of the list of unions. */
data object UnionsEntity : SessionState
