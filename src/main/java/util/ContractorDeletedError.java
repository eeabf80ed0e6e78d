/*
 * Error for a contractor deleted on the server that holds the contractor's id, and whose message,
 * equality and hash all follow that id.
 */
package util;

/**
 * The requested contractor has been deleted on the server (HTTP 404 for its id).
 */
public final class ContractorDeletedError extends ValidationError {
    public final String contractorId;

    public ContractorDeletedError(String contractorId) {
        this.contractorId = contractorId;
    }

    @Override
    public String getMessage() {
        return "ContractorDeleted(contractorId=" + contractorId + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ContractorDeletedError)) return false;
        // Objects.equals counts two null ids as equal, so two errors without an id compare equal
        // and also hash alike, since Objects.hashCode gives 0 for null.
        return java.util.Objects.equals(contractorId, ((ContractorDeletedError) other).contractorId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(contractorId);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
