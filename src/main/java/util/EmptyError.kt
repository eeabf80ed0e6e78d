package util

/**
 * The server answered without the value the request expects.
 */
object EmptyError : ErrorDetail() {
    override val message: String
        get() = "Empty"

    override fun toString(): String = "Empty"
}
