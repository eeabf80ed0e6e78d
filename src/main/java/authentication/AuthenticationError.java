package authentication;

/**
 * Failure of a passport or confirmation authentication step. Extends Error, like the other error categories, so catch (Exception) blocks pass it on.
 */
public abstract class AuthenticationError extends Error {
}
