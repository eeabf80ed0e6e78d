/*
 * Shared singleton Throwable; its stack trace comes from class initialization, not from where it
 * is thrown.
 */
package authentication;

/**
 * No passport was found near the device.
 */
public final class PassportNotDetectedError extends AuthenticationError {
    public static final PassportNotDetectedError INSTANCE = new PassportNotDetectedError();

    private PassportNotDetectedError() {
    }

    @Override
    public String getMessage() {
        return "PassportNotDetected";
    }

    /**
     * Repeats getMessage without the class-name prefix.
     */
    @Override
    public String toString() {
        return "PassportNotDetected";
    }
}
