package app.document2;

/**
 * What the authentication screen shows: the ways to authenticate, a wait for an answer, or a
 * passport data mismatch. The states implement it through {@code AuthWay}.
 */
public interface AuthenticationData {
}
