/*
 * PublishStatus case for a failed certificate request that holds an optional list of text entries.
 * Equality and hashing follow the list itself, and a null list hashes to 0.
 */
package app.esia.model;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;
import java.util.ArrayList;

public final class CertificateRequestFailed implements PublishStatus {

    public final ArrayList<CharSequence> info;

    public CertificateRequestFailed(ArrayList<CharSequence> arrayList) {
        this.info = arrayList;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof CertificateRequestFailed) {
            return Intrinsics.areEqual(this.info, ((CertificateRequestFailed) obj).info);
        }
        return false;
    }

    public final int hashCode() {
        ArrayList arrayList = this.info;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CertificateRequestFailed(info=");
        // The list is rendered by ConstraintUtils.appendListAndGet rather than by string
        // concatenation.
        return ConstraintUtils.appendListAndGet(sb, this.info, ")");
    }
}
