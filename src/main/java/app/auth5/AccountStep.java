package app.auth5;

/**
 * Account steps: loading the account, its failure, the push notification offer, and the deleted
 * account.
 */
public enum AccountStep {
    LOAD_ACCOUNT,
    LOAD_ACCOUNT_FAILURE,
    ENABLE_PUSH_NOTIFICATIONS,
    ACCOUNT_DELETED;

    AccountStep() {
    }
}
