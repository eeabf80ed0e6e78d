package app.registration2;

/**
 * A step of the registration flow: account checking, registration, phone, activation and so on; each wraps its substep.
 */
public interface Step {
}
