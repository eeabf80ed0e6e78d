/*
 * Cancellable listener given a session token and a step callback on session start.
 */
package app.session2;

import auth.flow.StepCallback;

import session.Cancellable;

public interface SessionStartListener extends Cancellable {
    void onSessionStart(String sessionToken, StepCallback callback);
}
