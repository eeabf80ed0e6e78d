/*
 * Immutable value type holding a name and a description as a TaskState, with equality, hashing and
 * string form all derived from both fields.
 */
package auth.action;

import app.anim.ConstraintUtils;

import kotlin.jvm.internal.Intrinsics;

public final class Blank implements TaskState {

    public final String name;
    public final String description;

    public Blank(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Blank)) return false;
        Blank other = (Blank) obj;
        // Intrinsics.areEqual compares null-safely, so two nulls match and a null never matches a
        // non-null.
        return Intrinsics.areEqual(name, other.name) && Intrinsics.areEqual(description, other.description);
    }

    public final int hashCode() {
        // A null field adds 0, so name "a" and description null hash to 97*31+0, the same as any
        // other Blank that equals it.
        return (description == null ? 0 : description.hashCode()) + ((name == null ? 0 : name.hashCode()) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Blank(name=");
        sb.append(name).append(", description=");
        return ConstraintUtils.appendAndGet(sb, description, ")");
    }
}
