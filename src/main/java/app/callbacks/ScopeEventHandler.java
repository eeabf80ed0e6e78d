package app.callbacks;

import app.identification2.CustomerRow;
import request.Callback;

/**
 * Hands the result of a restarted chain load to the documents scope that asked for it. Kind 0 is
 * the only kind DocumentsWorkflow uses.
 */
public final class ScopeEventHandler implements Callback {
    public final int kind;
    public final CustomerRow scope;

    public ScopeEventHandler(int kind, CustomerRow scope) {
        this.kind = kind;
        this.scope = scope;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        return this.scope.invoke(obj);
    }
}
