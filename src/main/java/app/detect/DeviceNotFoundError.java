/*
 * DeviceNotFound reader error: only INSTANCE is built here, as the constructor is private, and its
 * message and text are the same fixed name.
 */
package app.detect;

/**
 * No reader device was found.
 */
public final class DeviceNotFoundError extends ReaderError {
    public static final DeviceNotFoundError INSTANCE = new DeviceNotFoundError();

    private DeviceNotFoundError() {
    }

    @Override
    public String getMessage() {
        return "DeviceNotFound";
    }

    @Override
    public String toString() {
        return "DeviceNotFound";
    }
}
