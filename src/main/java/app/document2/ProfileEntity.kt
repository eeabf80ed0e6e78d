package app.document2

/** The session state of the profile. */
data object ProfileEntity : SessionState
