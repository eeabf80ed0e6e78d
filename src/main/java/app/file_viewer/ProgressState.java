/*
 * AuthFlow carrying a progress value, which ProcessPlaceholderView shows as the ring's fraction.
 * Equality uses Float.compare, so NaN equals NaN while 0.0 and -0.0 differ.
 */
package app.file_viewer;

public final class ProgressState implements AuthFlow {
    public final float value;

    public ProgressState(float f) {
        this.value = f;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ProgressState) && Float.compare(this.value, ((ProgressState) obj).value) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "Progress(value=" + this.value + ")";
    }
}
