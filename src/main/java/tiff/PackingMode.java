package tiff;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The order of the bits inside each byte of a TIFF image (the FillOrder tag): most significant bit first, the default, or least significant first.
 */
public enum PackingMode {
    MSB(1),
    LSB(2);

    /** Every constant, in declaration order, for lookup by code. */
    public static final EnumEntries<PackingMode> entries = EnumEntriesKt.enumEntries(values());

    public final int code;

    PackingMode(int code) {
        this.code = code;
    }
}
