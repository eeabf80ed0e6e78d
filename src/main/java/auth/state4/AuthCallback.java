/*
 * Declares a Cancellable callback that receives an authentication outcome through reportResult.
 */
package auth.state4;

import app.auth6.AuthResultHandler;

import session.Cancellable;

public interface AuthCallback extends Cancellable {

    void reportResult(AuthResultHandler auth);

}
