package session;

/**
 * A job that may run silently: while {@link #isSilent} is true its failures are logged without
 * the error sound.
 */
public interface SessionListener {

    boolean isSilent();
}
