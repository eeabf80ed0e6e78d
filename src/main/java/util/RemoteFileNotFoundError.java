/*
 * One shared error value for a file the server lacks. getMessage and toString give the same fixed
 * name.
 */
package util;

/**
 * The file was not found on the server.
 */
public final class RemoteFileNotFoundError extends ErrorDetail {
    public static final RemoteFileNotFoundError INSTANCE = new RemoteFileNotFoundError();

    /**
     * The constructor is private, so INSTANCE is the value to compare against.
     */
    private RemoteFileNotFoundError() {
    }

    @Override
    public String getMessage() {
        return "RemoteFileNotFound";
    }

    @Override
    public String toString() {
        return "RemoteFileNotFound";
    }
}
