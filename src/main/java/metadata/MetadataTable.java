package metadata;

import java.nio.ByteBuffer;

/**
 * The root table of a font's emoji metadata, a FlatBuffers table: the little-endian buffer that
 * holds it, the table's position, and the start and size of its vtable.
 */
public final class MetadataTable {
    public ByteBuffer buffer;
    public int bufferPosition;
    public int vtableStart;
    public int vtableSize;
}
