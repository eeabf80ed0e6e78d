package tiff;

import java.io.IOException;

/**
 * The TIFF file breaks the format: a tag is missing or has a value the decoder cannot use.
 */
public final class InvalidTiffException extends IOException {

    /** Where in the data the fault was found; 0 when the decoder names no place. */
    public final int offset;

    public InvalidTiffException() {
        super("Invalid TIFF file");
        this.offset = 0;
    }

    /** A fault the decoder describes itself, found at the offset. */
    public InvalidTiffException(String message, int offset) {
        super(message);
        this.offset = offset;
    }
}
