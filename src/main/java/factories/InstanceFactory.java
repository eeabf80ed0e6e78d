package factories;

/**
 * Builds an instance from the current state of its sources on each call to {@link #get}.
 */
public interface InstanceFactory {
    Object get();
}
