package auth2;

/** Whether the session is anonymous, unauthorized, or authorized with a token. */
public interface AuthState {
}
