package app.persistence;

/**
 * Whether the persisted state is ready for links and scene entities to be applied: the card
 * storage of the persistence role (app.flow.ResourceWrapper kind 6) answers it.
 */
public interface PersistenceFlag {
    boolean isReady();
}
