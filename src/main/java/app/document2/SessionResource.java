package app.document2;

/**
 * What a screen shows and keeps open while it lives: {@link #snapshot} is the session state the
 * screen stands for, {@link #notifyChanged} asks it to bring its content up to date (the wizard
 * calls it when the same state is selected again), and {@link #close} releases what it holds.
 */
public interface SessionResource extends AutoCloseable {

    SessionState snapshot();

    void notifyChanged();
}
