package auth.state;

import request.Callback;

/**
 * Listeners are AutoCloseable, so each must implement close() as well as the three outcome
 * callbacks. onAuthorized attaches the view's callback (and replays the current step to it),
 * onFailed passes a response on, onCancelled restarts the round.
 */
public interface AuthListener extends AutoCloseable {
    void onAuthorized(Callback aResult);

    void onFailed(String aMsg);

    void onCancelled();
}
