/*
 * Response handler that passes field a of any response whose status b is 3, 4 or 5 to the
 * callback's d and claims it; errors are never claimed.
 */
package auth.token;

import O2.b_2;

import Q1.i;

public final class MessageForwarder implements ResponseHandler {
    public final i callback;

    public MessageForwarder(i callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleError(Exception error) {
        return false;
    }

    @Override
    public boolean handle(b_2 response) {
        // Only handle statuses 3, 4, 5
        if (response.b != 3 && response.b != 4 && response.b != 5) {
            return false;
        }
        this.callback.d(response.a);
        return true;
    }
}
