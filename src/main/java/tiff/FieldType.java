package tiff;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The type of a TIFF directory entry's values, with its code in the file. The declaration order
 * follows the codes, and readers of entry values rely on it.
 */
public enum FieldType {
    BYTE(1),
    ASCII(2),
    SHORT(3),
    LONG(4),
    RATIONAL(5),
    SBYTE(6),
    UNDEFINED(7),
    SSHORT(8),
    SLONG(9),
    SRATIONAL(10),
    FLOAT(11),
    DOUBLE(12);

    /** Every type, in declaration order, for lookup by code. */
    public static final List<FieldType> all = Collections.unmodifiableList(Arrays.asList(values()));

    public final int code;

    FieldType(int code) {
        this.code = code;
    }
}
