/*
 * Value object, an ActivationSubstep, holding a phone number, an optional entered code, an
 * invalid-code flag and a RegistrationSession. equals compares all four fields, while hashCode
 * combines the first three with autoinformer.sessionHandle.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import app.hash.StringUtils;
import model.RegistrationSession;
import java.util.Arrays;

public final class ActivationCode implements ActivationSubstep {
    public final String phoneNumber;
    public final String code;
    public final boolean isCodeInvalid;
    public final RegistrationSession autoinformer;

    public ActivationCode(String str, String str2, boolean z, RegistrationSession autoinformer) {
        // Only phoneNumber is checked: a null here throws at construction, while code and
        // autoinformer are stored without any check.
        Intrinsics.checkNotNullParameter(str, "phoneNumber");
        this.phoneNumber = str;
        this.code = str2;
        this.isCodeInvalid = z;
        this.autoinformer = autoinformer;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ActivationCode) {
            ActivationCode activationCode = (ActivationCode) obj;
            // The strings go through the null-tolerant Intrinsics.areEqual, the flag through ==,
            // and autoinformer through its own equals, so a null autoinformer on this side throws.
            if (Intrinsics.areEqual(this.phoneNumber, activationCode.phoneNumber) && Intrinsics.areEqual(this.code, activationCode.code) && this.isCodeInvalid == activationCode.isCodeInvalid && this.autoinformer.equals(activationCode.autoinformer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: phone hash 1 and a null code give (31 + 0) * 31 = 961 before isCodeInvalid is mixed
     * in; the hash of autoinformer.sessionHandle is added last.
     */
    public int hashCode() {
        int hashCode = this.phoneNumber.hashCode() * 31;
        String str = this.code;
        // Arrays.hashCode hashes sessionHandle by its contents, so two sessions whose handles hold
        // equal contents add the same amount.
        return Arrays.hashCode(this.autoinformer.sessionHandle) + StringUtils.combineWithBoolean((hashCode + (str == null ? 0 : str.hashCode())) * 31, 31, this.isCodeInvalid);
    }

    public String toString() {
        return "ActivationCode(phoneNumber=" + this.phoneNumber + ", code=" + this.code + ", isCodeInvalid=" + this.isCodeInvalid + ", autoinformer=" + this.autoinformer + ")";
    }
}
