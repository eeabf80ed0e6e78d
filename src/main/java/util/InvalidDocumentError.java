package util;

/**
 * The server does not accept the document's type or content.
 */
public final class InvalidDocumentError extends ValidationError {
    public static final InvalidDocumentError INSTANCE = new InvalidDocumentError();

    private InvalidDocumentError() {
    }

    @Override
    public String getMessage() {
        return "InvalidDocument";
    }

    @Override
    public String toString() {
        return "InvalidDocument";
    }
}
