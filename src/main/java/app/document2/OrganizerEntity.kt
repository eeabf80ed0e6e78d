package app.document2

/** The session state of the organizer. */
data object OrganizerEntity : SessionState
