package app.document2;

/** Why the session ends: the user deleted the data, or the server refused the account or app. */
public enum LogoutReason {
    DATA_DELETED,
    ACCOUNT_DELETED,
    ESIA_AUTHENTICATION_BROKEN,
    UNSUPPORTED_INSTALLATION,
    APPLICATION_OUT_OF_DATE
}
