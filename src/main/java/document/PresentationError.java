package document;

/**
 * Failure while showing a document. Extends Error, like the other error categories, so catch (Exception) blocks pass it on.
 */
public abstract class PresentationError extends Error {
}
