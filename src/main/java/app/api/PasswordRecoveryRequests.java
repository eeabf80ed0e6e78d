package app.api;

import app.callbacks3.RequestHandler;

/**
 * Requests of the password recovery flow. Each call returns the handle that cancels it.
 */
public interface PasswordRecoveryRequests {
    /** Starts a password recovery; requestHandler gets the result. */
    AutoCloseable requestPasswordRecovery(RequestHandler requestHandler);
}
