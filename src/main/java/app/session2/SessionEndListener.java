/*
 * Cancellable listener notified of session end, receiving a step callback.
 */
package app.session2;

import auth.flow.StepCallback;

import session.Cancellable;

public interface SessionEndListener extends Cancellable {
    void onSessionEnd(StepCallback callback);
}
