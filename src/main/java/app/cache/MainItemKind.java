package app.cache;

/**
 * Status of a task row; TaskRowView picks the row's icon asset by it.
 */
public enum MainItemKind {
    WAIT,
    FAILURE,
    READY,
    PROGRESS
}
