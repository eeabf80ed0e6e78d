package authorization

/** The EDO authorization screen is shown and may start its session. */
data object ViewCommand : AuthorizeRequest
