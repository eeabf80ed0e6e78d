package tiff;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * How a TIFF image's samples give colours, with the tag's code. The declaration order is the order the image decoder switches on.
 */
public enum PhotometricInterpretation {
    WHITE_IS_ZERO(0),
    BLACK_IS_ZERO(1),
    RGB(2),
    PALETTE(3),
    TRANSPARENCY_MASK(4),
    SEPARATED(5),
    YCBCR(6),
    CIELAB(8);

    /** Every constant, in declaration order, for lookup by code. */
    public static final EnumEntries<PhotometricInterpretation> entries = EnumEntriesKt.enumEntries(values());

    public final int code;

    PhotometricInterpretation(int code) {
        this.code = code;
    }
}
