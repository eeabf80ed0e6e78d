package app.checkout;

/**
 * Whether the EDO account's login and password are known: {@link AuthorizedRequisites} with them,
 * or {@link Unauthorized}.
 */
public interface AuthResult {
}
