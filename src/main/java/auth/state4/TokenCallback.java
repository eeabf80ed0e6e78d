/*
 * Declares a Cancellable callback that receives a token string together with its
 * AuthResultHandler.
 */
package auth.state4;

import app.auth6.AuthResultHandler;

import session.Cancellable;

public interface TokenCallback extends Cancellable {

    void reportToken(String token, AuthResultHandler auth);

}
