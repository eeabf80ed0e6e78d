package gateway.request

/** An error the server answered a request with. */
open class RequestError(message: String) : Exception(message) {

    /** The consumer is not authenticated. */
    object NotAuthenticated : RequestError("NotAuthenticated")

    /** The consumer's account data does not match the listed [fields]. */
    class AuthenticationConsumerAccountFieldsMismatched(val fields: List<String>) :
        RequestError("AuthenticationConsumerAccountFieldsMismatched: $fields")
}
