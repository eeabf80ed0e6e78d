package tiff;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A TIFF tag that the image reader understands, with its code in the file. Entries with other
 * tags are skipped when a directory is read.
 */
public enum TagDefinition {
    IMAGE_WIDTH(256),
    IMAGE_LENGTH(257),
    BITS_PER_SAMPLE(258),
    COMPRESSION(259),
    PHOTOMETRIC_INTERPRETATION(262),
    FILL_ORDER(266),
    STRIP_OFFSETS(273),
    SAMPLES_PER_PIXEL(277),
    ROWS_PER_STRIP(278),
    STRIP_BYTE_COUNTS(279),
    PLANAR_CONFIGURATION(284),
    T4_OPTIONS(292),
    T6_OPTIONS(293),
    PREDICTOR(317),
    COLOR_MAP(320);

    /** Every known tag, in declaration order, for lookup by code. */
    public static final List<TagDefinition> tags = Collections.unmodifiableList(Arrays.asList(values()));

    public final int code;

    TagDefinition(int code) {
        this.code = code;
    }
}
