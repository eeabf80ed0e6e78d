/*
 * Stage values that AuthResultHandler stores on the workflow controller as authentication
 * proceeds.
 */
package app.auth6;

public enum AuthState {
    FETCH_AUTHENTICATION_METHODS,
    FETCH_CLIENT_INFO,
    WAIT_AUTHENTICATION,
    AUTHENTICATING,
    FAILURE,
    COMPLETION
}
