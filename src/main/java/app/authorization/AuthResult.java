package app.authorization;

/**
 * How the ESIA authorization of a certificate request ended: AuthSuccess with the new state,
 * AuthPending when the ESIA account lacks required data, or one of the AuthFailure values.
 */
public interface AuthResult {
}
