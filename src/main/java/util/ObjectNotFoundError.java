/*
 * Shared error for a missing object that subclasses ValidationError; the private constructor makes
 * INSTANCE its only object.
 */
package util;

/**
 * The requested object does not exist.
 */
public final class ObjectNotFoundError extends ValidationError {
    public static final ObjectNotFoundError INSTANCE = new ObjectNotFoundError();

    private ObjectNotFoundError() {
    }

    @Override
    public String getMessage() {
        return "ObjectNotFound";
    }

    @Override
    public String toString() {
        return "ObjectNotFound";
    }
}
