/*
 * Shared error value for an unverified account; getMessage and toString give the same fixed name.
 */
package util;

/**
 * The account must be verified first.
 */
public final class AccountUnverifiedError extends ErrorDetail {
    public static final AccountUnverifiedError INSTANCE = new AccountUnverifiedError();

    /**
     * Private, so INSTANCE is the only object and == identifies it.
     */
    private AccountUnverifiedError() {
    }

    @Override
    public String getMessage() {
        return "AccountUnverified";
    }

    @Override
    public String toString() {
        return "AccountUnverified";
    }
}
