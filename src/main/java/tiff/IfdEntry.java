package tiff;

/**
 * One entry of a TIFF image file directory: its tag, value type, value count and the four bytes
 * that hold either the value itself or the offset of the values.
 */
public final class IfdEntry {
    public final TagDefinition tag;
    public final FieldType type;
    public final int count;
    public final int value;

    public IfdEntry(TagDefinition tag, FieldType type, int count, int value) {
        this.tag = tag;
        this.type = type;
        this.count = count;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IfdEntry)) return false;
        IfdEntry that = (IfdEntry) other;
        return tag == that.tag && type == that.type && count == that.count && value == that.value;
    }

    @Override
    public int hashCode() {
        return ((tag.hashCode() * 31 + type.hashCode()) * 31 + count) * 31 + value;
    }

    @Override
    public String toString() {
        return "IfdEntry(tag=" + tag + ", type=" + type + ", count=" + count + ", value=" + value + ")";
    }
}
