package util;

/**
 * The server refused the request with a client status.
 */
public final class ClientStatusError extends ErrorDetail {

    public ClientStatusError() {
    }

    @Override
    public String getMessage() {
        return "ClientStatus";
    }

    @Override
    public String toString() {
        return "ClientStatus";
    }
}
