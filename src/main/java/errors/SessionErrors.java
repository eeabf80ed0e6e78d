package errors;

/**
 * The certificate request is invalid, for example its key has an unknown algorithm or parameters.
 */
public final class SessionErrors extends FlowError {
    public static final SessionErrors INSTANCE = new SessionErrors();
    public static final SessionErrors INVALID_KEY = INSTANCE;

    private SessionErrors() {
    }

    @Override
    public String getMessage() {
        return "InvalidCertificateRequest";
    }

    @Override
    public String toString() {
        return "InvalidCertificateRequest";
    }
}
