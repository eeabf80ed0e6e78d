package tiff;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Whether a TIFF image stores the samples of a pixel together (chunky) or in separate planes.
 */
public enum PlanarConfiguration {
    CHUNKY(1),
    PLANAR(2);

    /** Every constant, in declaration order, for lookup by code. */
    public static final EnumEntries<PlanarConfiguration> entries = EnumEntriesKt.enumEntries(values());

    public final int code;

    PlanarConfiguration(int code) {
        this.code = code;
    }
}
