/*
 * Wraps a single info string as a Step; two instances are equal when their strings are equal, and
 * the hash is the string's own hash.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

public final class EnvironmentInfo implements Step {
    public final String info;

    public EnvironmentInfo(String str) {
        this.info = str;
    }

    public boolean equals(Object obj) {
        if (obj instanceof EnvironmentInfo) {
            if (Intrinsics.areEqual(this.info, ((EnvironmentInfo) obj).info)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Needs a non-null info, because a null value would throw NullPointerException.
        return this.info.hashCode();
    }

    public String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("EnvironmentInfo(info="), this.info, ")");
    }
}
