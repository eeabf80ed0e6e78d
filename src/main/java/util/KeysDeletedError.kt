package util

/**
 * The account's keys were deleted on the server (HTTP 401 with the code keys_deleted).
 */
object KeysDeletedError : ErrorDetail() {
    override val message: String
        get() = "KeysDeleted"

    override fun toString(): String = "KeysDeleted"
}
