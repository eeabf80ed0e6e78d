package app.document2

/** The session state of the list of documents. */
data object DocumentsEntity : SessionState
