/*
 * Value type holding bank details as four nullable strings: name, bik, cs and rs. Equality,
 * hashing and toString go field by field in that order.
 */
package app.model2;

import app.anim.ConstraintUtils;
import kotlin.jvm.internal.Intrinsics;

public final class EdoFormBank {
    public final String name;
    public final String bik;
    public final String cs;
    public final String rs;

    public EdoFormBank(String name, String bik, String cs, String rs) {
        this.name = name;
        this.bik = bik;
        this.cs = cs;
        this.rs = rs;
    }

    @Override
    public final int hashCode() {
        // Example: with name = "a" and the rest null, the result is 97 × 31³ = 2,889,727, since
        // each later null field only multiplies by 31.
        int result = this.name == null ? 0 : this.name.hashCode();
        result = result * 31 + (this.bik == null ? 0 : this.bik.hashCode());
        result = result * 31 + (this.cs == null ? 0 : this.cs.hashCode());
        return result * 31 + (this.rs != null ? this.rs.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdoFormBank)) {
            return false;
        }
        EdoFormBank edoFormBank = (EdoFormBank) other;
        // Comparison is null-safe per field, so two all-null instances are equal.
        if (!Intrinsics.areEqual(this.name, edoFormBank.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bik, edoFormBank.bik)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cs, edoFormBank.cs)) {
            return false;
        }
        return Intrinsics.areEqual(this.rs, edoFormBank.rs);
    }

    @Override
    public final String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("EdoFormBank(name=").append(this.name).append(", bik=").append(this.bik).append(", cs=").append(this.cs).append(", rs="), this.rs, ")");
    }
}
