/*
 * Runs an HttpRequest that carries a caller tag and reports back through the callback.
 */
package http2;

import app.file.upload.SecureTask;
import request.Callback;

public interface HttpExecutor extends AutoCloseable {
    SecureTask execute(HttpRequest request, Object tag, Callback callback);
}
