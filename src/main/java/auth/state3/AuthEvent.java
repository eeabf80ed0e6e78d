package auth.state3;

/** A step of the registration recovery, which the recovery controller publishes. */
public interface AuthEvent {
}
