/*
 * Error for an entity missing on the server that holds its id; two such errors are equal when
 * their ids are equal.
 */
package util;

/**
 * The requested entity does not exist on the server (HTTP 404 for its id).
 */
public final class EntityNotFoundError extends ErrorDetail {
    public final String entityId;

    public EntityNotFoundError(String entityId) {
        this.entityId = entityId;
    }

    @Override
    public String getMessage() {
        // The id is concatenated as it is, so a null id reads "EntityNotFound(entityId=null)", and
        // toString returns the same text.
        return "EntityNotFound(entityId=" + entityId + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EntityNotFoundError)) return false;
        return java.util.Objects.equals(entityId, ((EntityNotFoundError) other).entityId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(entityId);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
