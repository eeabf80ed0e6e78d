package http2;

import request.Callback;

/**
 * The client and the handle returned by send are both AutoCloseable.
 */
public interface HttpClient extends AutoCloseable {
    AutoCloseable sendRequest(HttpRequest request, Callback callback);

    /** {@link #sendRequest} under the name other callers use. */
    default AutoCloseable send(HttpRequest request, Callback callback) {
        return sendRequest(request, callback);
    }
}
