/*
 * Carries the id of the deleted group, so errors for the same group compare equal. Group 7 formats
 * as UnionDeleted(unionId=7).
 */
package util;

/**
 * The group has been deleted on the server (HTTP 404 for its id).
 */
public final class UnionDeletedError extends ErrorDetail {
    public final int unionId;

    public UnionDeletedError(int unionId) {
        this.unionId = unionId;
    }

    @Override
    public String getMessage() {
        return "UnionDeleted(unionId=" + unionId + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UnionDeletedError)) return false;
        return unionId == ((UnionDeletedError) other).unionId;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which keeps it consistent with equals comparing only unionId.
        return unionId;
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
