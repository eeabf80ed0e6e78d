package util;

/**
 * The group has been deleted on the server.
 */
public final class UnionDeletedError extends ErrorDetail {

    public UnionDeletedError() {
    }

    @Override
    public String getMessage() {
        return "UnionDeleted";
    }

    @Override
    public String toString() {
        return "UnionDeleted";
    }
}
