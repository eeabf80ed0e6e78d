/*
 * Mutable form state for a contractor search: the selected signer role, whether a role is being
 * picked, and the inn, innle and kpp strings. The public fields stay null or false until assigned.
 * equals, hashCode and toString give it value semantics over all five fields, so two forms with
 * the same inputs compare equal. JalroNiaCommandHandler copies role, inn, innle and kpp into a
 * SetContractorData command, and isRoleSelecting is not passed on.
 */
package app.jalronia;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;
import app.hash.StringUtils;
import android.app.SignerRole;

public final class ContractorSearchMutableData {

    public String inn;
    public boolean isRoleSelecting;
    public String innle;
    public String kpp;
    public SignerRole role;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContractorSearchMutableData)) {
            return false;
        }
        ContractorSearchMutableData other = (ContractorSearchMutableData) obj;
        // Role is compared by reference; the strings are compared through Intrinsics.areEqual.
        if (this.role != other.role) {
            return false;
        }
        if (this.isRoleSelecting != other.isRoleSelecting) {
            return false;
        }
        String otherInn = other.inn;
        String thisInn = this.inn;
        if (!Intrinsics.areEqual(thisInn, otherInn)) {
            return false;
        }
        String otherInnle = other.innle;
        String thisInnle = this.innle;
        if (!Intrinsics.areEqual(thisInnle, otherInnle)) {
            return false;
        }
        String otherKpp = other.kpp;
        String thisKpp = this.kpp;
        if (!Intrinsics.areEqual(thisKpp, otherKpp)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // role must be non-null, since hashCode is called on it directly. Its hash times 31 is
        // folded together with isRoleSelecting through StringUtils.hashCombineBoolean.
        int hashCode = StringUtils.hashCombineBoolean(this.role.hashCode() * 31, 31, this.isRoleSelecting);
        String inn = this.inn;
        // Stays 0 when kpp is null, otherwise it takes kpp's hash.
        int i = 0;
        // Each nullable string adds its hash, or 0 when null, and the sum is multiplied by 31
        // before the next field, except kpp, which is added last without a multiply. With a
        // combined value h and all three strings null, the result is h*31*31.
        int innHash = (hashCode + (inn == null ? 0 : inn.hashCode())) * 31;
        String innle = this.innle;
        int innleHash = (innHash + (innle == null ? 0 : innle.hashCode())) * 31;
        String kpp = this.kpp;
        if (kpp != null) {
            i = kpp.hashCode();
        }
        return innleHash + i;
    }

    public final String toString() {
        SignerRole role = this.role;
        boolean roleSelecting = this.isRoleSelecting;
        String inn = this.inn;
        String innle = this.innle;
        String kpp = this.kpp;
        StringBuilder sb = new StringBuilder("ContractorSearchMutableData(role=");
        sb.append(role);
        sb.append(", isRoleSelecting=");
        sb.append(roleSelecting);
        sb.append(", inn=");
        sb.append(inn);
        sb.append(", innle=");
        sb.append(innle);
        sb.append(", kpp=");
        return ConstraintUtils.appendAndGet(sb, kpp, ")");
    }
}
