package app.detect.state;

/**
 * Why a passport check session ended without a result. It is the session's AuthError, the error
 * that the token result (ResultDispatcher kind 11) reads from a failed session; each kind gives
 * its own message.
 */
public abstract class CheckFailure extends app.auth.error.AuthError {
    protected CheckFailure() {
        super("CheckFailure");
    }
}
