/*
 * Pairs a PreviewSize with a FillScale; equality needs both parts to be equal.
 */
package app.data;

public final class PreviewSizeAndScaling {
    public final PreviewSize size;
    public final FillScale scaling;

    public PreviewSizeAndScaling(PreviewSize size, FillScale scaling) {
        this.size = size;
        this.scaling = scaling;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PreviewSizeAndScaling)) return false;

        var s = (PreviewSizeAndScaling) other;
        return size.equals(s.size) && scaling.equals(s.scaling);
    }

    @Override
    public int hashCode() {
        var result = size.hashCode();
        // The hash takes only the fill flag from scaling, so FillScale.equals must agree with that
        // flag for the hash to stay consistent with equals.
        result = 31 * result + Boolean.hashCode(scaling.fill);
        return result;
    }

    @Override
    public String toString() {
        return "PreviewSizeAndScaling(size=" + size + ", scaling=" + scaling + ")";
    }
}
