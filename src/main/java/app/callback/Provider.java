package app.callback;

/**
 * Builds one dependency from the ones that a container already holds.
 */
public interface Provider {
    Object provide(DependencyContainer container);
}
