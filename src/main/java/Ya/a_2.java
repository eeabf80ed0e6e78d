package Ya;

import app.coroutine.FunctionReference;

/**
 * An adapted {@link FunctionReference} under its short name: a reference whose call passes more
 * arguments (defaults) than the function type it stands for; {@link #j} is the bound receiver.
 */
public class a_2 extends FunctionReference {

    public final Object j;

    public a_2(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
        this.j = receiver;
    }

    public a_2(int arity, Class owner, String name, String signature, int flags) {
        this(arity, NO_RECEIVER, owner, name, signature, flags);
    }
}
