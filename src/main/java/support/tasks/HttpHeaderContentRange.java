/*
 * A value holding a content range's list of ranges and an optional size, with equality and hashing
 * based on both fields.
 */
package support.tasks;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class HttpHeaderContentRange {

    public final ArrayList ranges;

    public final Integer size;

    /**
     * The constructor takes size first and ranges second, the reverse of the field order.
     */
    public HttpHeaderContentRange(Integer num, ArrayList arrayList) {
        this.ranges = arrayList;
        this.size = num;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof HttpHeaderContentRange) && Intrinsics.areEqual(this.ranges, ((HttpHeaderContentRange) obj).ranges) && Intrinsics.areEqual(this.size, ((HttpHeaderContentRange) obj).size)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        ArrayList arrayList = this.ranges;
        int i = 0;
        // Either field may be null and then contributes 0, e.g. null ranges with size 10 hashes to
        // 10.
        int hashCode = (arrayList == null ? 0 : arrayList.hashCode()) * 31;
        Integer num = this.size;
        if (num != null) {
            i = num.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "HttpHeaderContentRange(ranges=" + this.ranges + ", size=" + this.size + ")";
    }
}
