/*
 * Value holder for a certificate's name, info text and field list, with value-based equality, a
 * matching hash and a readable string form.
 */
package app.certificates;

import app.anim.ConstraintUtils;

import app.coroutine.Intrinsics;

import java.util.ArrayList;

public final class CertificateInfo {
    public String name;
    public String info;
    public ArrayList fields;

    /**
     * The same reference short-circuits to true. Otherwise every one of the three fields must
     * match, and a null counts as equal to another null.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof CertificateInfo)) {
                return false;
            }
            CertificateInfo certificateInfo = (CertificateInfo) obj;
            if (!Intrinsics.areEqual(this.name, certificateInfo.name) || !Intrinsics.areEqual(this.info, certificateInfo.info) || !Intrinsics.areEqual(this.fields, certificateInfo.fields)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Folds the three field hashes together with multiplier 31, counting a null as 0, so objects
     * that equals treats as equal hash alike. For example, all fields null gives (0 * 31 + 0) * 31
     * + 0 = 0.
     */
    public final int hashCode() {
        String str = this.name;
        int i = 0;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.info;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        ArrayList arrayList = this.fields;
        if (arrayList != null) {
            i = arrayList.hashCode();
        }
        return hashCode2 + i;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TrustedCertificateInfo(name=");
        sb.append(this.name);
        sb.append(", info=");
        sb.append(this.info);
        sb.append(", fields=");
        return ConstraintUtils.appendListAndGet(sb, this.fields, ")");
    }
}
