package inspection.result

// Stages of the token inspection that carry no data, as TokenInspectionFragment shows them.

/** The inspection is finished (TokenInspectionViewModel.finish); the screen hands the result back to its caller. */
object InspectionRequested : InspectionEvent

/** The inspection is running. */
object InspectionStarted : InspectionEvent
