package app.auth5;

/**
 * Outcome of checking the stored requisites with the registration server. The order matters:
 * AuthCallback2 branches on the ordinal.
 */
public enum RequestBodyStore {
    /** The requisites are valid: the app authorization is applied. */
    VALID,
    /** The requisites are unknown to the server: the flow starts again. */
    INVALID,
    /** The requisites are known but the client token must be issued again. */
    TOKEN_REISSUE_REQUIRED
}
