package document;

/**
 * What checking a document file gives: a formalized document to upload, or one of the two
 * singletons {@link DocumentValid} (nothing to upload) and {@link DocumentInvalid} (the check
 * failed).
 */
public interface DocumentResult {
}
