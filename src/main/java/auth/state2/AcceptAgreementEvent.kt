package auth.state2

/** The user accepted the agreement, and the agreement request is on its way. */
data object AcceptAgreementEvent : AuthenticationKind
