package app.controller;

import app.chain.ContinuationDispatcher;
import kotlin.jvm.functions.Function1;

/** The account requests of a request controller. */
public interface AccountController {

    /** Fetches the account; callback receives the result. */
    AutoCloseable requestAccount(Function1 callback);

    /** Asks the server to delete the account's key information; continuation receives the result. */
    AutoCloseable continueAccountRequest(ContinuationDispatcher continuation);
}
