package auth.state4;

/** The outcome of an authentication: empty, failed, or authenticated with its token. */
public interface AuthResult {
}
