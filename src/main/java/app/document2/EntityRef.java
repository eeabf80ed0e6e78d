package app.document2;

/** Names one workflow: by its handle ({@link ByHandle}) or by its external id ({@link ByExternalId}). */
public interface EntityRef {
}
