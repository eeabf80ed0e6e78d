/*
 * Registration stages, from phone confirmation through requisites, code entry and fetches, to
 * token fetch or failure.
 */
package app.auth5;

public enum RegistrationStep {
    CONFIRM_PHONE,
    REGISTRATION_REQUISITES_RECEIVE,
    REGISTRATION_REQUISITES_SEND,
    INPUT_CODE,
    REGISTRATION_CODE_RECEIVE,
    REGISTRATION_CODE_FETCH,
    REGISTRATION_TOKEN_FETCH,
    REGISTRATION_FAILURE;

    RegistrationStep() {
    }
}
