/*
 * Immutable value type holding six public fields that equals, hashCode and toString all handle in
 * declaration order, from roamingGuid to operator.
 */
package app.model2;

import app.anim.ConstraintUtils;
import android.app.SignerRole;
import kotlin.jvm.internal.Intrinsics;

public final class EdoAbonent {
    public final String roamingGuid;
    public final String name;
    public final SignerRole role;
    public final String inn;
    public final String kpp;
    public final String operator;

    /**
     * No argument is checked for null, so any field may hold null after construction. hashCode
     * calls role.hashCode() without a guard, so role must be non-null before an instance is
     * hashed.
     */
    public EdoAbonent(String roamingGuid, String name, SignerRole role, String inn, String kpp, String operator) {
        this.roamingGuid = roamingGuid;
        this.name = name;
        this.role = role;
        this.inn = inn;
        this.kpp = kpp;
        this.operator = operator;
    }

    @Override
    public final String toString() {
        // The builder holds every part up to "operator=". The operator value and the closing
        // parenthesis are handed to ConstraintUtils.appendAndGet.
        return ConstraintUtils.appendAndGet(new StringBuilder("EdoAbonent(roamingGuid=").append(this.roamingGuid).append(", name=").append(this.name).append(", role=").append(this.role).append(", inn=").append(this.inn).append(", kpp=").append(this.kpp).append(", operator="), this.operator, ")");
    }

    @Override
    public final int hashCode() {
        // Each later field multiplies the running value by 31 and adds its own hash, and a null
        // field adds 0. Example: with role hashing to r and every other field null, the result is
        // r × 29791 (r × 31³).
        int result = this.roamingGuid == null ? 0 : this.roamingGuid.hashCode();
        result = result * 31 + (this.name == null ? 0 : this.name.hashCode());
        result = result * 31 + this.role.hashCode();
        result = result * 31 + (this.inn == null ? 0 : this.inn.hashCode());
        result = result * 31 + (this.kpp == null ? 0 : this.kpp.hashCode());
        return result * 31 + (this.operator == null ? 0 : this.operator.hashCode());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdoAbonent)) {
            return false;
        }
        EdoAbonent edoAbonent = (EdoAbonent) other;
        if (!Intrinsics.areEqual(this.roamingGuid, edoAbonent.roamingGuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, edoAbonent.name)) {
            return false;
        }
        // role is compared with != by reference, not through equals. The other five fields use the
        // null-safe Intrinsics.areEqual, so two nulls count as equal.
        if (this.role != edoAbonent.role) {
            return false;
        }
        if (!Intrinsics.areEqual(this.inn, edoAbonent.inn)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.kpp, edoAbonent.kpp)) {
            return false;
        }
        return Intrinsics.areEqual(this.operator, edoAbonent.operator);
    }
}
