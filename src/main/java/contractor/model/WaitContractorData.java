/*
 * ContractorState with the same four fields as SetContractorData and the same equality and hash
 * rules, but used as a state rather than an action.
 */
package contractor.model;

import kotlin.jvm.internal.Intrinsics;
import android.app.SignerRole;

public final class WaitContractorData implements ContractorState {

    public final SignerRole role;

    public final String inn;

    public final String innle;

    public final String kpp;

    public WaitContractorData(SignerRole role, String inn, String innle, String kpp) {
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
        } else if (!(other instanceof WaitContractorData)) {
            return false;
        } else {

            WaitContractorData that = (WaitContractorData) other;

            // Each check returns early on the first mismatch, in the order role, inn, innle, kpp;
            // role uses reference equality and the strings use null-safe comparison.
            if (this.role != that.role) {
                return false;
            }
            if (!Intrinsics.areEqual(this.inn, that.inn)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.innle, that.innle)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.kpp, that.kpp)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Gives the same hash as SetContractorData for equal field values, e.g. role hash r, inn
        // hash i and the other two strings null give (r * 31 + i) * 961.
        return (31 * (31 * (role.hashCode() * 31 + (inn == null ? 0 : inn.hashCode())) + (innle == null ? 0 : innle.hashCode())) + (kpp == null ? 0 : kpp.hashCode()));
    }

    @Override
    public final String toString() {
        return "WaitContractorData(role=" + role + ", inn=" + inn + ", innle=" + innle + ", kpp=" + kpp + ")";
    }
}
