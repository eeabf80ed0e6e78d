package crl.cache;

/**
 * The failure a registration reports when it is closed before its result was delivered: the
 * check was cancelled.
 */
public final class RequestBodyStore extends ProcessError {
    public static final RequestBodyStore INSTANCE = new RequestBodyStore();

    private RequestBodyStore() {
    }

    @Override
    public String getMessage() {
        return "The check was cancelled";
    }
}
