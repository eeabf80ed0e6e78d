package tiff;

import java.io.IOException;

/**
 * The TIFF file breaks the format: a tag is missing or has a value the decoder cannot use.
 */
public final class InvalidTiffException extends IOException {

    public InvalidTiffException() {
        super("Invalid TIFF file");
    }
}
