package authflow;

/** Steps of the check that the client is registered: checking, and its failure. */
public enum RegistrationCheckStep {
    REGISTRATION_CHECKING,
    REGISTRATION_CHECKING_FAILED;

    RegistrationCheckStep() {
    }
}
