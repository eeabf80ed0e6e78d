package requests;

import app.coroutine.ResultHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.chain.RequestScope;
import app.workflow.RequestTask;
import request.Callback;

/**
 * Receives the result of a request that a sender keeps as its {@link RequestTask#resource}
 * (kind 16, whose callback takes the result) or a deleter as its {@link RequestScope#resource}
 * (any other kind, whose callback takes nothing). holder has the
 * handle of the request this callback belongs to. The result is handed on only while that request
 * is still the owner's current one; the owner's slot is cleared first, so a request started by
 * the callback is kept. A result that comes after the request was replaced or cancelled is dropped.
 */
public final class RequestCallback implements Callback {
    public final Object owner;
    public final ResultHolder holder;
    public final Object callback;
    public final int kind;

    public RequestCallback(Object owner, ResultHolder holder, Object callback, int kind) {
        this.owner = owner;
        this.holder = holder;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object result) {
        Object request = this.holder.value;
        if (this.kind == 16) {
            RequestTask sender = (RequestTask) this.owner;
            if (request != sender.resource) {
                return Unit.INSTANCE;
            }
            sender.resource = null;
            ((Function1) this.callback).invoke(result);
        } else {
            RequestScope deleter = (RequestScope) this.owner;
            if (request != deleter.resource) {
                return Unit.INSTANCE;
            }
            deleter.resource = null;
            // The deletion's completion takes no value.
            ((Function0) this.callback).invoke();
        }
        return Unit.INSTANCE;
    }
}
