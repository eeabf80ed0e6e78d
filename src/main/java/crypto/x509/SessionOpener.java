package crypto.x509;

import request.Callback;

/**
 * The returned AutoCloseable ends the session, so callers close it when they are done.
 */
public interface SessionOpener {
    AutoCloseable openSession(X509Object x509Object, Callback callback);

    /** The same, for a caller that passes a plain Kotlin function as the callback. */
    default AutoCloseable openSession(X509Object x509Object, kotlin.jvm.functions.Function1<Object, kotlin.Unit> onResult) {
        Callback callback = value -> {
            if (onResult != null) {
                onResult.invoke(value);
            }
            return kotlin.Unit.INSTANCE;
        };
        return openSession(x509Object, callback);
    }
}
