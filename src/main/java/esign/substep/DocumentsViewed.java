package esign.substep;

import java.util.List;

/** The documents of the refusal wait for the user; models holds one view model per document. */
public final class DocumentsViewed implements SubstepResult {
    public final List models;

    public DocumentsViewed(List models) {
        this.models = models;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentsViewed && models.equals(((DocumentsViewed) o).models);
    }

    @Override
    public int hashCode() {
        return models.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentsViewed(models=" + models + ")";
    }
}
