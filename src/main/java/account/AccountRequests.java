package account;

import app.chain.ContinuationDispatcher;
import kotlin.jvm.functions.Function1;

/**
 * Requests about the signed-in account. Each call returns the handle that cancels it.
 */
public interface AccountRequests {
    /** Fetches the account; callback gets the mapped result. */
    AutoCloseable getAccount(Function1 callback);

    /** Asks the server to delete the account's key information. */
    AutoCloseable deleteKeyInformation(ContinuationDispatcher continuation);
}
