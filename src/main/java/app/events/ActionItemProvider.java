package app.events;

/**
 * A screen or view that offers an action for the navigation bar's trailing slot. Null leaves the
 * slot empty.
 */
public interface ActionItemProvider {
    ActionItem2 getActionItem();
}
