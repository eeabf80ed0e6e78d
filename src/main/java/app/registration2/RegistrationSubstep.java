package app.registration2;

/**
 * The substep of the registration step: the ESIA session, its organizations, or an ESIA failure.
 */
public interface RegistrationSubstep {
}
