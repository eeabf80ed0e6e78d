package app.coroutine;

/**
 * A reference to a function, bound to a receiver or not. Two references are equal when they name
 * the same function of the same owner and hold the same receiver. Like Kotlin's own callable
 * references it is Serializable, so a holder typed Serializable can keep one.
 */
public class FunctionReference implements kotlin.Function<Object>, java.io.Serializable {

    /** The receiver of a reference that is bound to none. */
    public static final Object NO_RECEIVER = new Object();

    public final int arity;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    public FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        this(arity, NO_RECEIVER, owner, name, signature, flags);
    }

    public int getArity() {
        return arity;
    }

    public Object getBoundReceiver() {
        return receiver;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FunctionReference)) {
            return false;
        }
        FunctionReference that = (FunctionReference) other;
        return Intrinsics.areEqual(owner, that.owner) && Intrinsics.areEqual(name, that.name)
                && Intrinsics.areEqual(signature, that.signature) && flags == that.flags
                && Intrinsics.areEqual(receiver, that.receiver);
    }

    @Override
    public int hashCode() {
        int result = owner == null ? 0 : owner.hashCode();
        result = result * 31 + (name == null ? 0 : name.hashCode());
        return result * 31 + (signature == null ? 0 : signature.hashCode());
    }

    @Override
    public String toString() {
        return "<init>".equals(name) ? "constructor (Kotlin reflection is not available)"
                : "function " + name + " (Kotlin reflection is not available)";
    }
}
