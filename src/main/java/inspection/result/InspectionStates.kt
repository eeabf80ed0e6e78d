package inspection.result

// Stages of the token inspection that carry no data, as TokenInspectionFragment shows them.

/** The inspection was asked for; the screen hands the request back to its caller. */
object InspectionRequested : InspectionEvent

/** The inspection is running. */
object InspectionStarted : InspectionEvent

/** The application bundle failed the integrity check. */
object InspectionCorrupted : InspectionEvent
