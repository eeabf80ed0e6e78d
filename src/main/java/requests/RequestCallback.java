package requests;

import app.coroutine.ResultHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import organization.OrganizationSender;
import request.Callback;

/**
 * Receives the result of a request that a sender keeps as its {@link OrganizationSender#request}
 * (kind 16, whose callback takes the result) or a deleter as its {@link WorkflowDeleter#request}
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
            OrganizationSender sender = (OrganizationSender) this.owner;
            if (request != sender.request) {
                return Unit.INSTANCE;
            }
            sender.request = null;
            ((Function1) this.callback).invoke(result);
        } else {
            WorkflowDeleter deleter = (WorkflowDeleter) this.owner;
            if (request != deleter.request) {
                return Unit.INSTANCE;
            }
            deleter.request = null;
            // The deletion's completion takes no value.
            ((Function0) this.callback).invoke();
        }
        return Unit.INSTANCE;
    }
}
