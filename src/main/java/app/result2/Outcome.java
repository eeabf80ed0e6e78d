package app.result2;

/**
 * The outcome of loading a document for the document screen: ready with its command, or finished.
 */
public interface Outcome {
}
