package app.coroutine;

/** A {@link FunctionReference} that its subclasses build with no receiver. */
public abstract class CallbackBase extends FunctionReference {

    public CallbackBase(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
