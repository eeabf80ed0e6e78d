/*
 * Abstract callback base whose constructor hands CallbackBase zero and null defaults.
 */
package app.auth5;

import app.coroutine.CallbackBase;
import request.Callback;

public abstract class AbstractAuthAction extends CallbackBase implements Callback {
    protected AbstractAuthAction() {
        super(0, null, null, null, 0);
    }
}
