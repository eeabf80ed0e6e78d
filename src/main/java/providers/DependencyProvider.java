package providers;

/**
 * Gives a dependency when asked, so that it can be built late.
 */
public interface DependencyProvider {
    Object get();
}
