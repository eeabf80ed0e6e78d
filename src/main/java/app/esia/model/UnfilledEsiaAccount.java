/*
 * ResultStatus case that holds a raw, possibly null list describing unfilled account data.
 * Equality and hash follow the list.
 */
package app.esia.model;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;
import java.util.ArrayList;

public final class UnfilledEsiaAccount implements ResultStatus {

    public final ArrayList data;

    public UnfilledEsiaAccount(ArrayList arrayList) {
        this.data = arrayList;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof UnfilledEsiaAccount) {
            return Intrinsics.areEqual(this.data, ((UnfilledEsiaAccount) obj).data);
        }
        return false;
    }

    public final int hashCode() {
        ArrayList arrayList = this.data;
        if (arrayList == null) {
            // A null list hashes to 0, which stays consistent with Intrinsics.areEqual treating
            // two null lists as equal.
            return 0;
        }
        return arrayList.hashCode();
    }

    public final String toString() {
        // The printed label is spelled UnfilledESIAAccount, which differs in case from the class
        // name; keep this in mind when searching logs.
        StringBuilder sb = new StringBuilder("UnfilledESIAAccount(data=");
        return ConstraintUtils.appendListAndGet(sb, this.data, ")");
    }
}
