/*
 * Builds one HTTPRequestImpl per call, giving each a new SensorSource from the factory and the
 * shared timeout.
 */
package iit.trustssl.connect.http

import app.data.SensorSource

public class HTTPRequestDispatcher (
    timeout: Double = 10.0,
    serialQueueFactory: () -> SensorSource,
) {

    private val timeout: Double
    private val makeSerialQueue: () -> SensorSource

    /**
     * The default responseHandler returns null for every response header, so no body receiving is
     * chosen.
     */
    public fun makeRequest(
        message: HTTP.RequestMessage,
        responseHandler: (HTTP.ResponseHeader) -> HTTP.BodyReceiving? = { null },
        binder: ((Int, Int) -> Unit)? = null,
        fallbackBinder: ((Int, Int?) -> Unit)? = null,
        completion: (HTTPRequestResult) -> Unit,
    ): HTTPRequest = HTTPRequestImpl(
        this.makeSerialQueue(),
        this.timeout,
        message,
        responseHandler,
        binder,
        fallbackBinder,
        completion,
    )

    init {
        this.timeout = timeout
        this.makeSerialQueue = serialQueueFactory
    }
}
