package auth.result;

/** Where an authentication stands: idle, waiting, or complete with its token. */
public interface AuthResult {
}
