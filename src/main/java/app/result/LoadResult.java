/*
 * Value holder pairing a loaded list with an allLoads flag, compared and hashed by both fields.
 */
package app.result;

import app.coroutine.Intrinsics;

import java.util.List;

public final class LoadResult {
    public final List list;
    public final boolean allLoads;

    public LoadResult(List list, boolean allLoads) {
        this.list = list;
        this.allLoads = allLoads;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadResult)) {
            return false;
        }
        LoadResult loadResult = (LoadResult) obj;
        if (!Intrinsics.areEqual(this.list, loadResult.list)) {
            return false;
        }
        return this.allLoads == loadResult.allLoads;
    }

    @Override
    public final int hashCode() {
        // list must be non-null here. For an empty list (hash 1) with allLoads true this gives
        // 1231 + 1 * 31 = 1262.
        return Boolean.hashCode(this.allLoads) + (this.list.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Result(list=" + this.list + ", allLoads=" + this.allLoads + ")";
    }

}
