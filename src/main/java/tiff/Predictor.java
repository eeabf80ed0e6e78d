package tiff;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The prediction applied to a TIFF image's samples before compression.
 */
public enum Predictor {
    NO_PREDICTION(1),
    HORIZONTAL_DIFFERENCING(2),
    FLOATING_POINT(3);

    /** Every constant, in declaration order, for lookup by code. */
    public static final EnumEntries<Predictor> entries = EnumEntriesKt.enumEntries(values());

    public final int code;

    Predictor(int code) {
        this.code = code;
    }
}
