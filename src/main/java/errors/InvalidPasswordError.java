/*
 * A shared, stateless flow error for a wrong key password, reported as "InvalidPassword".
 */
package errors;

/**
 * The password for the keys is wrong.
 */
public final class InvalidPasswordError extends FlowError {
    /**
     * The only instance, since the constructor is private.
     */
    public static final InvalidPasswordError INSTANCE = new InvalidPasswordError();

    private InvalidPasswordError() {
    }

    @Override
    public String getMessage() {
        return "InvalidPassword";
    }

    @Override
    public String toString() {
        return "InvalidPassword";
    }
}
