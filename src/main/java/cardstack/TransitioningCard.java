/*
 * Immutable value pairing a card index with a float progress, compared and hashed by both fields.
 */
package cardstack;

public final class TransitioningCard {
    public final int index;

    public final float progress;

    public TransitioningCard(int index, float progress) {
        this.index = index;
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TransitioningCard)) {
            return false;
        } else {
            TransitioningCard that = (TransitioningCard)other;
            if (this.index != that.index) {
                return false;
            } else {
                // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0,
                // which keeps equals consistent with Float.hashCode.
                return Float.compare(this.progress, that.progress) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        // For example, index 2 with progress 0f hashes to 2 * 31 + 0 = 62.
        return Integer.hashCode(this.index) * 31 + Float.hashCode(this.progress);
    }

    @Override
    public final String toString() {
        return "TransitioningCard(index=" + this.index + ", progress=" + this.progress + ")";
    }
}
