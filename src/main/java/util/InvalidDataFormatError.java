/*
 * Single field-free error for server data in an invalid format; its message and string form are
 * the constant name.
 */
package util;

/**
 * The server's data have an invalid format.
 */
public final class InvalidDataFormatError extends ErrorDetail {
    public static final InvalidDataFormatError INSTANCE = new InvalidDataFormatError();

    private InvalidDataFormatError() {
    }

    @Override
    public String getMessage() {
        return "InvalidDataFormat";
    }

    @Override
    public String toString() {
        return "InvalidDataFormat";
    }
}
