/*
 * A JalroNiaEvent carrying one ContractorSearchMutableData, with equality, hash and text all
 * deferring to it. The wrapped object is mutable and held by reference, so later changes to its
 * fields change this event's equals and hashCode results.
 */
package app.jalronia;

import kotlin.jvm.internal.Intrinsics;

public final class SearchData implements JalroNiaEvent {
	
    public final ContractorSearchMutableData data;

    public SearchData(ContractorSearchMutableData data) {
        this.data = data;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof SearchData) {
            SearchData other = (SearchData) obj;
            if (Intrinsics.areEqual(this.data, other.data)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        // Throws NullPointerException when data is null, although equals accepts a null data
        // through Intrinsics.areEqual.
        return this.data.hashCode();
    }

    public final String toString() {
        StringBuilder m = new StringBuilder();
        m.append("SearchData(data=");
        m.append(this.data);
        m.append(")");
        return m.toString();
    }
}
