package auth.state4;

/** The status of an account's authentication: idle, confirmed, or its client data mismatched. */
public interface AuthStatus {
}
