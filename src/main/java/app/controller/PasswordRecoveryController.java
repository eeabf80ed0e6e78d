package app.controller;

import app.callbacks3.RequestHandler;

/** The password recovery requests of a request controller. */
public interface PasswordRecoveryController {

    /** Asks whether password recovery is available; handler receives the result. */
    AutoCloseable requestPasswordRecovery(RequestHandler handler);
}
