package iit.trustssl.connect

/** Error when calling **Socket** methods.
 *
 * An instance is thrown. */
data class SocketError(
    /** Name of the method which returned error. */
    @JvmField val function: String,
    /** Error code returned by the method. */
    @JvmField val code: Long,
    /** Text description of the error. */
    @JvmField val description: String?
) : Error() {
    /**
     * Leaves description null when only a code is known.
     */
    constructor(function: String, code: Long) : this(function, code, null)
}
