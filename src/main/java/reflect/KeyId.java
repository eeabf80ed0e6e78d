package reflect;

/**
 * Names a delegated property of a class, such as a weakly held view or observer; a registry looks
 * up the property's current value by it.
 */
public interface KeyId {
}
