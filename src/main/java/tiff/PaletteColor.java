/*
 * Holds one palette colour and compares it by value, so equal channel triples are equal objects.
 */
package tiff;

import java.util.Objects;

/**
 * One entry of a TIFF colour map: red, green and blue as 16-bit values (0 to 65535).
 */
public final class PaletteColor {
    public final int red;
    public final int green;
    public final int blue;

    public PaletteColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PaletteColor)) {
            return false;
        }
        PaletteColor that = (PaletteColor) other;
        // All three channels must match exactly, with no tolerance or scaling between 8-bit and
        // 16-bit values.
        return red == that.red && green == that.green && blue == that.blue;
    }

    @Override
    public int hashCode() {
        // Objects.hash is built from the same three channels equals compares, so equal colours
        // share a hash.
        return Objects.hash(red, green, blue);
    }

    @Override
    public String toString() {
        return "PaletteColor(" + "red=" + red + ", " + "green=" + green + ", " + "blue=" + blue + ")";
    }
}
