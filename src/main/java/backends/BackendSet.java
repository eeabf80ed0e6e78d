package backends;

/**
 * The backends that stored events can be sent to.
 */
public interface BackendSet {
}
