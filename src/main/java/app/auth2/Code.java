/*
 * Immutable authentication state that holds an optional code, a flag marking it invalid and an
 * optional Phone, with value equality over all three. The constructor derives the first two from a
 * bit mask rather than taking them directly.
 */
package app.auth2;

import app.hash.StringUtils;

import android.app.Phone;
import kotlin.jvm.internal.Intrinsics;

public final class Code implements AuthState {
    public final String code;
    public final Phone autoinformer;
    public final boolean isCodeInvalid;

    // Bit 1 of n drops the code, bit 2 clears isCodeInvalid.
    public Code(final String s, final Phone autoinformer, final int n) {
        // With n = 0 the code s is kept and isCodeInvalid is true; with n = 1 the code is null and
        // the flag stays true; with n = 3 the code is null and the flag is false.
        this.code = (n & 0x1) != 0 ? null : s;
        this.isCodeInvalid = (n & 0x2) == 0;
        this.autoinformer = autoinformer;
    }

    @Override
    public final boolean equals(final Object o) {
        boolean b = true;
        if (this != o) {
            if (!(o instanceof Code)) {
                return false;
            }
            final Code code = (Code)o;
            if (!Intrinsics.areEqual(this.code, code.code) || this.isCodeInvalid != code.isCodeInvalid || !Intrinsics.areEqual(this.autoinformer, code.autoinformer)) {
                b = false;
            }
        }
        return b;
    }

    @Override
    public final int hashCode() {
        final String code = this.code;
        final int n = 0;
        int hashCode;
        if (code == null) {
            hashCode = 0;
        }
        else {
            hashCode = code.hashCode();
        }
        final int combineHash = StringUtils.combineHash(hashCode * 31, 31, this.isCodeInvalid);
        final Phone autoinformer = this.autoinformer;
        int hashCode2 = n;
        // Only the phone number of autoinformer enters the hash, and a null autoinformer or a null
        // code each contributes 0.
        if (autoinformer != null) {
            hashCode2 = autoinformer.phoneNumber.hashCode();
        }
        return combineHash + hashCode2;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("Code(code=");
        sb.append(this.code);
        sb.append(", isCodeInvalid=");
        sb.append(this.isCodeInvalid);
        sb.append(", autoinformer=");
        sb.append(this.autoinformer);
        sb.append(")");
        return sb.toString();
    }
}
