package auth.state2;

/** The state of the identification step of registration. */
public interface IdentificationStepState {
}
