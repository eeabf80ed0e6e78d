package app.registration2;

/**
 * Account substep while the account's data is being loaded.
 */
public final class AccountLoading implements AccountCheckingSubstep {
    public static final AccountLoading INSTANCE = new AccountLoading();

    private AccountLoading() {
    }

    @Override
    public String toString() {
        return "AccountLoading";
    }
}
