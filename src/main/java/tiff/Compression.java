package tiff;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * A TIFF image's compression scheme and its code. The declaration order is the order the image decoder switches on.
 */
public enum Compression {
    NONE(1),
    CCITT_RLE(2),
    CCITT_T4(3),
    CCITT_T6(4),
    LZW(5),
    JPEG(7),
    PACK_BITS(32773),
    DEFLATE(8);

    /** Every constant, in declaration order, for lookup by code. */
    public static final EnumEntries<Compression> entries = EnumEntriesKt.enumEntries(values());

    public final int code;

    Compression(int code) {
        this.code = code;
    }
}
