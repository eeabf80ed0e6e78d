package app.document2;

/**
 * A running step of registration, identification or authorization that the session holds:
 * {@link #cancel} stops its current work, and {@link #close} releases what it holds.
 */
public interface RegistrationIdentificationState extends AutoCloseable {

    void cancel();

    /**
     * Brings the state up to date after the stored entities changed. A state that keeps nothing
     * from them has nothing to bring up to date.
     */
    default void start() {
    }

    /** The name the onboarding state implements {@link #start} by. */
    default void onStart() {
        start();
    }

    /** The name the registration flow implements {@link #start} by. */
    default void refresh() {
        onStart();
    }

    /** The name ViewModelCallback calls {@link #start} by. */
    default void update() {
        refresh();
    }
}
