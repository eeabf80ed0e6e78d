package auth.state2;

/** A step of the registration flow, which the registration flow sets as its state. */
public interface RegistrationStep {
}
