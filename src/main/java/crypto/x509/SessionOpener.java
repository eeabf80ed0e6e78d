package crypto.x509;

import request.Callback;

/**
 * The returned AutoCloseable ends the session, so callers close it when they are done.
 */
public interface SessionOpener {
    AutoCloseable openSession(X509Object x509Object, Callback callback);
}
