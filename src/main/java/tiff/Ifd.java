package tiff;

import java.util.LinkedHashMap;

/**
 * A TIFF image file directory: its entries keyed by tag, in file order, and the offset of the
 * next directory (0 for the last one).
 */
public final class Ifd {
    public final LinkedHashMap<TagDefinition, IfdEntry> entries;
    public final int nextIfdOffset;

    public Ifd(LinkedHashMap<TagDefinition, IfdEntry> entries, int nextIfdOffset) {
        this.entries = entries;
        this.nextIfdOffset = nextIfdOffset;
    }

    @Override
    public String toString() {
        return "Ifd(entries=" + entries + ", nextIfdOffset=" + nextIfdOffset + ")";
    }
}
