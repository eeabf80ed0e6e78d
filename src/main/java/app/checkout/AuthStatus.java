package app.checkout;

/** Whether the app holds credentials: {@link Authorized} with them, or {@link Unauthorized}. */
public interface AuthStatus {
}
