package authflow;

/**
 * ESIA confirmation steps of an existing user: the authorization on the portal, sending the code,
 * and the two failures.
 */
public enum EsiaSessionStep {
    ESIA_AUTHORIZATION,
    ESIA_CODE_SENING,
    ESIA_FAILED,
    REQUEST_FAILED;

    EsiaSessionStep() {
    }
}
