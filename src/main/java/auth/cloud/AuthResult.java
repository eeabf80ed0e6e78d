package auth.cloud;

/**
 * Result of a cloud (ESIA) authentication attempt: an AuthSuccess, an AuthFailure or one of the
 * AuthError constants.
 */
public interface AuthResult {
}
