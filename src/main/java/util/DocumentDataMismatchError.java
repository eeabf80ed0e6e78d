/*
 * Stateless error for file data that do not match the document; the private constructor leaves
 * INSTANCE as its only object.
 */
package util;

/**
 * The file's data do not match the document.
 */
public final class DocumentDataMismatchError extends ErrorDetail {
    public static final DocumentDataMismatchError INSTANCE = new DocumentDataMismatchError();

    private DocumentDataMismatchError() {
    }

    @Override
    public String getMessage() {
        return "DocumentDataMismatch";
    }

    @Override
    public String toString() {
        return "DocumentDataMismatch";
    }
}
