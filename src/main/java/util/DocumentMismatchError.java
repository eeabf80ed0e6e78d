/*
 * Shared error for a file that does not match its document; getMessage and toString both give the
 * fixed name.
 */
package util;

/**
 * The file does not match the document.
 */
public final class DocumentMismatchError extends ErrorDetail {
    public static final DocumentMismatchError INSTANCE = new DocumentMismatchError();

    private DocumentMismatchError() {
    }

    @Override
    public String getMessage() {
        return "DocumentMismatch";
    }

    @Override
    public String toString() {
        return "DocumentMismatch";
    }
}
