package app.document2

/** The session state of the list of contractors. */
data object ContractorsEntity : SessionState
