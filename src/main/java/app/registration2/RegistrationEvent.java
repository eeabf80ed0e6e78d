package app.registration2;

/**
 * Account substeps that are events rather than states: PUSH_ENABLED, once push notifications were
 * asked for.
 */
public enum RegistrationEvent implements AccountCheckingSubstep {
    PUSH_ENABLED
}
