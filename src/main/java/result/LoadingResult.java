package result;

import app.documentform.events.DocumentResult;

/**
 * The document form's request to generate the document has been sent and its answer is awaited;
 * the form stays in progress meanwhile. One object, {@link #instance}.
 */
public final class LoadingResult extends DocumentResult {
    public static final LoadingResult instance = new LoadingResult();

    private LoadingResult() {
    }

    @Override
    public String toString() {
        return "LoadingResult";
    }
}
