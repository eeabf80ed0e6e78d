package authstate

/** The keys and the certificate request are being created. */
data object AuthWay : IssuingSubstep
