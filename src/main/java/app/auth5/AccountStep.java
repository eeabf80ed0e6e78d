package app.auth5;

/**
 * Account steps: loading the account, its failure, the push notification offer, the deleted
 * account, and sending the device's system data.
 */
public enum AccountStep {
    LOAD_ACCOUNT,
    LOAD_ACCOUNT_FAILURE,
    ENABLE_PUSH_NOTIFICATIONS,
    ACCOUNT_DELETED,
    /** The account was found and the device's system data is being sent. */
    SEND_SYSTEM_INFO;

    AccountStep() {
    }
}
