package http2;

/**
 * The file to send or to receive could not be read or written. There is one such error, {@link #INSTANCE}; {@link #j} is the name under which some
 * callers reach it.
 */
public final class FileFailure extends NetworkError {
    public static final FileFailure INSTANCE = new FileFailure();
    public static final FileFailure j = INSTANCE;

    private FileFailure() {
    }

    @Override
    public String getMessage() {
        return "FileFailed";
    }

    @Override
    public String toString() {
        return "FileFailed";
    }
}
