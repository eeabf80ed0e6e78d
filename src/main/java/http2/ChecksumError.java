package http2;

/**
 * The checksum of the file to send could not be computed, so the file was not sent. There is one
 * such error, {@link #UNAVAILABLE}.
 */
public final class ChecksumError extends NetworkError {
    public static final ChecksumError UNAVAILABLE = new ChecksumError();

    private ChecksumError() {
    }

    @Override
    public String getMessage() {
        return "ChecksumUnavailable";
    }

    @Override
    public String toString() {
        return "ChecksumUnavailable";
    }
}
