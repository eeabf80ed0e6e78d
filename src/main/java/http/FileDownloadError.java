/*
 * A single shared network error whose message and string form are the same fixed text.
 */
package http;

/**
 * Reading or writing a transferred file failed.
 */
public final class FileDownloadError extends http2.NetworkError {
    public static final FileDownloadError INSTANCE = new FileDownloadError();

    /**
     * Private, so INSTANCE is the only object.
     */
    private FileDownloadError() {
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
