package authentication;

/**
 * The device cannot read NFC passports, or NFC is off or not allowed.
 */
public final class PassportReadingUnavailableError extends AuthenticationError {
    public static final PassportReadingUnavailableError INSTANCE = new PassportReadingUnavailableError();

    private PassportReadingUnavailableError() {
    }

    @Override
    public String getMessage() {
        return "PassportReadingNotAvailable";
    }

    @Override
    public String toString() {
        return "PassportReadingNotAvailable";
    }
}
