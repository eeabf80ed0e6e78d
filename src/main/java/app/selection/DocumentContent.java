/*
 * Document content backed by a ResourceWrapper. Equality, hash and text all come from that source,
 * so a null source makes equals and hashCode throw.
 */
package app.selection;

import app.flow.ResourceWrapper;

public final class DocumentContent implements Content {

    public final ResourceWrapper source;

    public DocumentContent(ResourceWrapper resourceWrapper) {
        this.source = resourceWrapper;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof DocumentContent) {
            return this.source.equals(((DocumentContent) obj).source);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.source.hashCode();
    }

    @Override
    public final String toString() {
        return "Document(source=" + this.source + ")";
    }
}
