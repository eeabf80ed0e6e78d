package util;

/**
 * An emergency the server reports for the account: a certificate must be registered (HTTP 302 or
 * 399), or the password has expired and must be updated (HTTP 403 with the code
 * password_expired). The first leaves the user a choice, the second forces the update; some
 * callers name the two states by that.
 */
public enum PasswordState {
    NEEDS_REGISTER_CERTIFICATE,
    NEEDS_UPDATE_PASSWORD;

    public static final PasswordState IS_NOT_FORCED = NEEDS_REGISTER_CERTIFICATE;
    public static final PasswordState IS_FORCED = NEEDS_UPDATE_PASSWORD;
}
