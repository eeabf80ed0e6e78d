package app.document2

/** The session state of the list of tasks sorted by date. */
data object TasksSortedEntity : SessionState
