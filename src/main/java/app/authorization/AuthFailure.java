package app.authorization;

/**
 * The authorization failed: the ESIA account is not verified, or the authorization code could not
 * be sent.
 */
public enum AuthFailure implements AuthResult {
    NOT_VERIFIED,
    SEND_FAILED
}
