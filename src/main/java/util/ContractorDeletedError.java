package util;

/**
 * The requested contractor has been deleted on the server.
 */
public final class ContractorDeletedError extends ValidationError {

    public ContractorDeletedError() {
    }

    @Override
    public String getMessage() {
        return "ContractorDeleted";
    }

    @Override
    public String toString() {
        return "ContractorDeleted";
    }
}
