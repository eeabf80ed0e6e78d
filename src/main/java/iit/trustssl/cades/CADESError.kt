package iit.trustssl.cades

/** Error when calling **CADES** functions.
 *
 * An instance is thrown. */
data class CADESError(
    /** Name of the function which returned error. */
    @JvmField val function: String
) : Error()
