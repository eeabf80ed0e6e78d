package auth.cloud;

/**
 * Authentication outcomes that carry no data.
 */
public enum AuthError implements AuthResult {
    /** The client's account on the public services portal is not confirmed. */
    ACCOUNT_NOT_CONFIRMED,
    /** The authorization code could not be sent. */
    CODE_NOT_SENT
}
