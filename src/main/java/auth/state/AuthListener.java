package auth.state;

import Xa.l_2;

/**
 * Listeners are AutoCloseable, so each must implement close() as well as the three outcome
 * callbacks.
 */
public interface AuthListener extends AutoCloseable {
    void onAuthorized(l_2 aResult);

    void onFailed(String aMsg);

    void onCancelled();
}
