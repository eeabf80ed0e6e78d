package app.reflect;

/**
 * Identifies a delegated property (a property reference): the key under which a holder keeps the
 * property's value.
 */
public interface KeyId {
}
