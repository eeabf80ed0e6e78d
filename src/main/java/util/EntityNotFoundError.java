package util;

/**
 * The requested entity does not exist.
 */
public final class EntityNotFoundError extends ErrorDetail {

    public EntityNotFoundError() {
    }

    @Override
    public String getMessage() {
        return "EntityNotFound";
    }

    @Override
    public String toString() {
        return "EntityNotFound";
    }
}
