package idpoint.state;

/** The state of an identification process. */
public interface IdpointState {
}
