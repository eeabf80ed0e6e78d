/*
 * Value holder for a byte array. It hashes and prints by array content, while equals compares the
 * arrays through Intrinsics.areEqual.
 */
package app.identity;

import kotlin.jvm.internal.Intrinsics;

import app.anim.ConstraintUtils;

import java.util.Arrays;

public final class Code implements IdentityState {
    public final byte[] value;

    public Code(byte[] value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Code) {
            // Intrinsics.areEqual falls back to Object.equals, so for arrays two Codes are equal
            // only when they hold the same array instance.
            return Intrinsics.areEqual(this.value, ((Code) obj).value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return ConstraintUtils.concatThree("Code(value=", Arrays.toString(this.value), ")");
    }
}
