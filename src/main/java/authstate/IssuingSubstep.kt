package authstate

/** The step of the certificate request within the issuing state, each shown with its own text. */
sealed interface IssuingSubstep
