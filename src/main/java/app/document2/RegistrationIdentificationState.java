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

    /** The name the password recovery flow implements {@link #start} by. */
    default void reset() {
        update();
    }

    /*
     * Which flow this state runs. The implementers name it five ways; each name leads to the
     * next, so a state implements one of them and every caller reaches it.
     */
    default FlowType getFlowType() {
        return getPhase();
    }

    default FlowType getPhase() {
        return getStage();
    }

    default FlowType getStage() {
        return getStatus();
    }

    default FlowType getStatus() {
        return getType();
    }

    default FlowType getType() {
        return getFlowType();
    }
}
