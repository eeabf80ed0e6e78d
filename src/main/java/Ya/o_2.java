package Ya;

/**
 * Describes a delegated local variable: the class it lives in, its name and its slot signature
 * (such as "<v#0>"). It only names the variable; the delegate holds the value.
 */
public class o_2 implements eb.c_2 {

    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public o_2(Class owner, String name, String signature, int flags) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    /** A local variable has no getter to call through its reference. */
    public Object get() {
        throw new UnsupportedOperationException("Not supported for local property reference.");
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof o_2)) {
            return false;
        }
        o_2 that = (o_2) other;
        return owner == that.owner && name.equals(that.name) && signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        return (owner.hashCode() * 31 + name.hashCode()) * 31 + signature.hashCode();
    }

    @Override
    public String toString() {
        return "property " + name + " (Kotlin reflection is not available)";
    }
}
