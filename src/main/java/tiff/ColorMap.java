package tiff;

/**
 * Where a palette image's colour map lies in the file: the offset of its values, how many values
 * it holds (red, green and blue thirds) and their type.
 */
public final class ColorMap {
    public final int offset;
    public final int length;
    public final FieldType type;

    public ColorMap(int offset, int length, FieldType type) {
        this.offset = offset;
        this.length = length;
        this.type = type;
    }

    @Override
    public String toString() {
        return "ColorMap(offset=" + offset + ", length=" + length + ", type=" + type + ")";
    }
}
