package error;

/**
 * Failure while checking a certificate. Extends Error, like the other error categories, so catch (Exception) blocks pass it on.
 */
public abstract class AppError extends Error {
}
