/*
 * Declares a Cancellable callback that receives authentication progress through reportProgress.
 */
package auth.state4;

import app.auth6.AuthResultHandler;

import session.Cancellable;

public interface ProgressCallback extends Cancellable {

    void reportProgress(AuthResultHandler auth);

}
