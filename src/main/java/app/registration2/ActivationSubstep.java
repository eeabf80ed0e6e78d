package app.registration2;

/**
 * The substep of the activation step: entering the activation code, or why it was not accepted.
 */
public interface ActivationSubstep {
}
