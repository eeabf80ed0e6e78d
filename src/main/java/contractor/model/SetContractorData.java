/*
 * ContractorAction that holds a signer role together with three optional identifier strings; two
 * instances are equal only when all four fields match.
 */
package contractor.model;

import kotlin.jvm.internal.Intrinsics;
import android.app.SignerRole;

public final class SetContractorData implements ContractorAction {

    public final SignerRole role;

    public final String inn;

    public final String innle;

    public final String kpp;

    public SetContractorData(SignerRole role, String inn, String innle, String kpp) {
        super();
        this.role = role;
        this.inn = inn;
        this.innle = innle;
        this.kpp = kpp;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SetContractorData)) {
            return false;
        } else {

            SetContractorData that = (SetContractorData) other;

            // The role is compared by reference with ==, while the three strings use the null-safe
            // Intrinsics.areEqual, so two nulls in the same field count as equal.
            if (this.role == that.role) {
                if (Intrinsics.areEqual(this.inn, that.inn)) {
                    if (Intrinsics.areEqual(this.innle, that.innle)) {
                        if (Intrinsics.areEqual(this.kpp, that.kpp)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier chain with null strings counting as 0, e.g. with all three
        // strings null the result is role.hashCode() * 29791, since 31 * 31 * 31 = 29791; the role
        // itself must be non-null.
        return (31 * ((31 * ((role.hashCode() * 31 + (inn == null ? 0 : inn.hashCode()))) + (innle == null ? 0 : innle.hashCode()))) + (kpp == null ? 0 : kpp.hashCode()));
    }

    @Override
    public final String toString() {
        return "SetContractorData(role=" + role + ", inn=" + inn + ", innle=" + innle + ", kpp=" + kpp + ")";
    }
}
