package app.registration2;

/**
 * The substep of checking the user's account at the start of registration.
 */
public interface AccountCheckingSubstep {
}
