/*
 * A singleton AppError for a checksum that could not be calculated; its message and text are both
 * "HashCalculatingFailed".
 */
package app.error2;

/**
 * The integrity check could not calculate a checksum.
 */
public final class HashCalculatingFailure extends AppError {
    public static final HashCalculatingFailure INSTANCE = new HashCalculatingFailure();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private HashCalculatingFailure() {
    }

    @Override
    public String getMessage() {
        return "HashCalculatingFailed";
    }

    @Override
    public String toString() {
        return "HashCalculatingFailed";
    }
}
