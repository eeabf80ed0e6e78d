package app.coroutine;

import Ya.o_2;

/**
 * Describes a delegated property or local variable: the class it lives in, its name and its
 * signature, and, for a property, the receiver it is bound to (if any).
 */
public final class PropertyRef extends o_2 {

    public final Object receiver;

    public PropertyRef(Class owner, String name, String signature, int flags) {
        this(FunctionReference.NO_RECEIVER, owner, name, signature, flags);
    }

    public PropertyRef(Object receiver, Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
        this.receiver = receiver;
    }

    public Object getBoundReceiver() {
        return receiver;
    }
}
