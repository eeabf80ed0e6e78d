/*
 * Immutable result value carrying one flag: two instances are equal exactly when both are Finished
 * and their flags match, and hashCode agrees with that.
 */
package app.result2;

public final class Finished implements Outcome {
    public final boolean unformalizedDocument;

    public Finished(boolean unformalizedDocument) {
        this.unformalizedDocument = unformalizedDocument;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Finished) {
            boolean otherUnformalizedDocument = ((Finished) obj).unformalizedDocument;
            if (this.unformalizedDocument == otherUnformalizedDocument) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so equal instances always hash
        // alike.
        return Boolean.hashCode(this.unformalizedDocument);
    }

    @Override
    public final String toString() {
        return "Finished(isUnformalizedDocument=" + this.unformalizedDocument + ")";
    }
}
