package app.document2;

import document.PresentationError;

/**
 * No TLS certificate was found for the session. One error, {@link #INSTANCE}; the other fields are
 * the same error under the names its reporters use.
 */
public final class ErrorType extends PresentationError {

    public static final ErrorType INSTANCE = new ErrorType();
    public static final ErrorType TLS_CERTIFICATE_NOT_FOUND = INSTANCE;
    public static final ErrorType TLS_CERTIFICATE_MISSING = INSTANCE;
    public static final ErrorType NO_TLS_CERTIFICATE = INSTANCE;
    public static final ErrorType CERTIFICATE_NOT_FOUND = INSTANCE;
    public static final ErrorType NO_CERTIFICATE = INSTANCE;

    private ErrorType() {
    }

    @Override
    public String getMessage() {
        return "TlsCertificateNotFound";
    }

    @Override
    public String toString() {
        return "TlsCertificateNotFound";
    }
}
