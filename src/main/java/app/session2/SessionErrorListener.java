/*
 * Cancellable listener given an error string and a step callback.
 */
package app.session2;

import auth.flow.StepCallback;

import session.Cancellable;

public interface SessionErrorListener extends Cancellable {
    void onSessionError(String error, StepCallback callback);
}
