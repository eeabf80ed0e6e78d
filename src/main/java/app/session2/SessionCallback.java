/*
 * Cancellable callback given a session token plus a handler for the auth result.
 */
package app.session2;

import app.auth6.AuthResultHandler;

import session.Cancellable;

public interface SessionCallback extends Cancellable {
    void onSessionUpdate(String sessionToken, AuthResultHandler resultHandler);
}
