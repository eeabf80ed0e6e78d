package Ya;

import app.coroutine.FunctionReference;

/** {@link FunctionReference} under its short name; {@link #k} is the bound receiver. */
public class i extends FunctionReference {

    public final Object k;

    public i(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
        this.k = receiver;
    }

    public i(int arity, Class owner, String name, String signature, int flags) {
        this(arity, NO_RECEIVER, owner, name, signature, flags);
    }
}
