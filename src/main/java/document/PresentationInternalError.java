/*
 * A shared PresentationError value for internal failures; its message and its printed form are the
 * same fixed text.
 */
package document;

/**
 * An internal failure while showing a document.
 */
public final class PresentationInternalError extends PresentationError {
    public static final PresentationInternalError INSTANCE = new PresentationInternalError();

    private PresentationInternalError() {
    }

    @Override
    public String getMessage() {
        return "PresentationInternal";
    }

    /**
     * Printing gives only this text, not the class-name prefix that Throwable's own toString would
     * add.
     */
    @Override
    public String toString() {
        return "PresentationInternal";
    }
}
