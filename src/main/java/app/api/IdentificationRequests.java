package app.api;

import request.Callback;

/**
 * Requests of the identification flow. Each call returns the handle that cancels it.
 */
public interface IdentificationRequests {
    /** Fetches the certificate issued after identification; callback gets the result. */
    AutoCloseable fetchCertificate(Callback callback);
}
