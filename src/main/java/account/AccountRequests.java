package account;

import app.chain.ContinuationDispatcher;

/**
 * Requests about the signed-in account. Each call returns the handle that cancels it.
 */
public interface AccountRequests {
    /** Fetches the account; callback gets the mapped result. */
    AutoCloseable getAccount(Xa.l_2 callback);

    /** Asks the server to delete the account's key information. */
    AutoCloseable deleteKeyInformation(ContinuationDispatcher continuation);
}
