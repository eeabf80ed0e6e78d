package apdu.state;

/**
 * The outcome of sending a signing step's result: {@link SendedRequest} with the workflow's new
 * state, or {@link IdleRequest} when nothing was sent.
 */
public interface Request {
}
