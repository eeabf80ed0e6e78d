package D9

import http2.HttpRequest
import request.Callback

/**
 * Runs HTTP requests and hands each result to its completion. performSecure authenticates the
 * connection with credentials of type C; perform sends the request without them. Closing the
 * returned handle cancels the request.
 */
interface RequestPerformer<C> {

    fun performSecure(request: HttpRequest, credentials: C, completion: Callback): AutoCloseable

    fun perform(request: HttpRequest, completion: Callback): AutoCloseable
}
