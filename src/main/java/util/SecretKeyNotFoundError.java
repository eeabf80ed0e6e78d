/*
 * One shared error value for a secret key that could not be obtained. Its message and its string
 * form are the same.
 */
package util;

/**
 * The secret key could not be obtained.
 */
public final class SecretKeyNotFoundError extends ErrorDetail {
    public static final SecretKeyNotFoundError INSTANCE = new SecretKeyNotFoundError();

    /**
     * The constructor is private, so checks compare against INSTANCE.
     */
    private SecretKeyNotFoundError() {
    }

    @Override
    public String getMessage() {
        return "SecretKeyNotFound";
    }

    @Override
    public String toString() {
        return "SecretKeyNotFound";
    }
}
