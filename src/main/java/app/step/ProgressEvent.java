package app.step;

/**
 * A progress report of a certificate request subprocess; the controller wraps it in a
 * {@link ProgressStep}.
 */
public interface ProgressEvent {
}
