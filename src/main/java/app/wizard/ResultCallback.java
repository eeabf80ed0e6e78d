/*
 * Passes a fixed result to a callback, chosen by kind. Kind 0 reports true and accepts a null
 * callback. Kind 1 passes a new GeneratePasswordRequest each time. Every other kind, including the
 * default, passes the shared ReenterPasswordState instance.
 */
package app.wizard;

import kotlin.Unit;

import request.Action;
import request.Callback;

import app.document2.GeneratePasswordRequest;
import app.document2.ReenterPasswordState;

public final class ResultCallback implements Action {
    public final int kind;
    public final Callback callback;

    public ResultCallback(int i, Callback callback) {
        this.kind = i;
        this.callback = callback;
    }

    @Override // request.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Callback callback = this.callback;
                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                    break;
                }
                break;
            // Unlike kind 0, these kinds call the callback without a null check, so they need a
            // non-null callback; a null one throws NullPointerException here.
            case 1:
                this.callback.invoke(new GeneratePasswordRequest());
                break;
            case 2:
                this.callback.invoke(ReenterPasswordState.INSTANCE);
                break;
            case 3:
                this.callback.invoke(ReenterPasswordState.INSTANCE);
                break;
            default:
                this.callback.invoke(ReenterPasswordState.INSTANCE);
                break;
        }
        return Unit.INSTANCE;
    }
}
