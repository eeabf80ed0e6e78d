package core;

/**
 * Marks the holders of the app's shared static helpers.
 */
public interface CommonContract {
}
