/*
 * Width, height and scale triple used as a value: equality needs all three ints to match, and the
 * hash folds them in that order with the factor 31.
 */
package app.data;

public final class PreviewSize {
    public final int width;
    public final int height;
    public final int scale;

    public PreviewSize(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PreviewSize)) return false;

        var s = (PreviewSize) other;
        return width == s.width && height == s.height && scale == s.scale;
    }

    @Override
    public int hashCode() {
        // For example, (2, 3, 1) hashes to (31*2 + 3)*31 + 1 = 2016.
        var result = Integer.hashCode(width);
        result = 31 * result + Integer.hashCode(height);
        result = 31 * result + Integer.hashCode(scale);
        return result;
    }

    @Override
    public String toString() {
        return "PreviewSize(width=" + width + ", height=" + height + ", scale=" + scale + ")";
    }
}
