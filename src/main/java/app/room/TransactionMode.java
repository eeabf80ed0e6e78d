package app.room;

/**
 * How a transaction begins: BEGIN DEFERRED, IMMEDIATE or EXCLUSIVE.
 */
public enum TransactionMode {
    DEFERRED,
    IMMEDIATE,
    EXCLUSIVE
}
