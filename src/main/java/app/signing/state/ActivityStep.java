package app.signing.state;

/**
 * The step of an external task that signing waits on: its data loading, unavailable, or the
 * activity itself ({@link Activity2}).
 */
public interface ActivityStep {
}
