package synchronization;

/**
 * Runs work on shared state so that no other guarded work runs at the same time.
 */
public interface GuardedSection {
}
