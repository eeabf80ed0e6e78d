/*
 * Abstract unchecked base for load failures, with optional message text.
 */
package app.data;

public abstract class LoadError extends Error {

    public LoadError(String message) {
        super(message);
    }

	public LoadError() {}
}
