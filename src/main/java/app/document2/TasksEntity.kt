package app.document2

/** The session state of the list of tasks. */
data object TasksEntity : SessionState
