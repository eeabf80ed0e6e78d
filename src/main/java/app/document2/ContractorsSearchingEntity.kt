package app.document2

/** The session state of the contractor search. */
data object ContractorsSearchingEntity : SessionState
