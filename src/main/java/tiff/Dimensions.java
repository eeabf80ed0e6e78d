/*
 * Holds an image's width and height, with value equality on both.
 */
package tiff;

/**
 * The pixel size of one TIFF image.
 */
public final class Dimensions {
    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Dimensions)) return false;
        Dimensions that = (Dimensions) other;
        return width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        // Combines both sides as width * 31 + height, so (2, 3) hashes to 65.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return "Dimensions(width=" + width + ", height=" + height + ")";
    }
}
