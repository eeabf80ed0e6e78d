/*
 * Stages of phone entry: input, checking, and a rejected number.
 */
package app.auth5;

public enum PhoneStep {
    PHONE_INPUT,
    PHONE_CHECKING,
    BAD_PHONE;

    PhoneStep() {
    }
}
