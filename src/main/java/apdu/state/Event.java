package apdu.state;

/**
 * The outcome of sending a workflow's decrypted files: {@link SendedEvent} with the workflow's new
 * state, or {@link IdleEvent} when nothing was sent.
 */
public interface Event {
}
