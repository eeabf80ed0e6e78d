package app.document2;

import document.PresentationError;

/**
 * A document's file failed to download: the presentation error that carries the download's own
 * error. Two events are equal when their errors are.
 */
public final class DocumentEvent extends PresentationError {
    public final Error error;

    public DocumentEvent(Error error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof DocumentEvent && java.util.Objects.equals(this.error, ((DocumentEvent) obj).error);
    }

    @Override
    public int hashCode() {
        return this.error == null ? 0 : this.error.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentEvent(error=" + this.error + ")";
    }
}
