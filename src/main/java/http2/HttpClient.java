package http2;

import request.Callback;

/**
 * The client and the handle returned by send are both AutoCloseable.
 */
public interface HttpClient extends AutoCloseable {
    AutoCloseable send(HttpRequest request, Callback callback);
}
