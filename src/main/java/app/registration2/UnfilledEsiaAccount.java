/*
 * RegistrationSubstep holding an optional raw ArrayList named data; instances compare and hash by
 * the list's contents, in order.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;
import java.util.ArrayList;

public final class UnfilledEsiaAccount implements RegistrationSubstep {
    public final ArrayList data;

    public UnfilledEsiaAccount(ArrayList arrayList) {
        this.data = arrayList;
    }

    public boolean equals(Object obj) {
        if (obj instanceof UnfilledEsiaAccount) {
            if (Intrinsics.areEqual(this.data, ((UnfilledEsiaAccount) obj).data)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        ArrayList arrayList = this.data;
        // A null list hashes to 0, which matches equals, since equals treats two null lists as
        // equal.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.hashCode();
    }

    public String toString() {
        // The printed prefix is spelled UnfilledESIAAccount, which differs from the class name.
        return ConstraintUtils.appendListAndGet(new StringBuilder("UnfilledESIAAccount(data="), this.data, ")");
    }
}
