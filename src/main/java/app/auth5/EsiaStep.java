package app.auth5;

/**
 * ESIA registration steps: fetching the session, the authorization on the portal, sending the
 * code, entering the organization info, and the two failures.
 */
public enum EsiaStep {
    ESIA_SESSION_FETCHING,
    ESIA_AUTHORIZATION,
    ESIA_CODE_SENING,
    INPUT_ORGANIZATION_INFO,
    ESIA_FAILED,
    REQUEST_FAILED,
    // The client account is being created by phone (PassportReader.registerByPhone).
    CREATE_ACCOUNT;

    EsiaStep() {
    }
}
