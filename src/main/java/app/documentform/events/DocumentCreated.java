package app.documentform.events;

/**
 * The document flow was created and sent for signing; id names the request built for it.
 */
public final class DocumentCreated extends DocumentResult {
    public final String id;

    public DocumentCreated(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentCreated && java.util.Objects.equals(id, ((DocumentCreated) other).id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "DocumentCreated(id=" + id + ")";
    }
}
