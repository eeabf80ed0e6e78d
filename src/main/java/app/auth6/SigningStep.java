/*
 * Six signing steps, declared in order from password input to checking.
 */
package app.auth6;

public enum SigningStep {
    INPUT_PASSWORD,
    CONFIRM_PASSWORD,
    GENERATION,
    RECEPTION,
    CONFIRMATION,
    CHECKING
}
