/*
 * Value object for a list's load state: a count of loaded items, an allLoads flag and an optional
 * reload time, with field-by-field equality.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class ListLife {

    public final int loadedItems;

    public final boolean allLoads;

    public final Long reloadTime;

    public ListLife(int loadedItems, boolean allLoads, Long reloadTime) {
        this.loadedItems = loadedItems;
        this.allLoads = allLoads;
        this.reloadTime = reloadTime;
    }

    // Bit 2 of the mask clears allLoads, bit 4 drops reloadTime.
    public ListLife(Long reloadTime, int mask) {
        // loadedItems always starts at 0. For example, mask 0 keeps reloadTime and sets allLoads
        // true, while mask 6 yields ListLife(0, false, null); other bits have no effect.
        this(0, (mask & 2) == 0, (mask & 4) != 0 ? null : reloadTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ListLife)) return false;
        ListLife listLife = (ListLife) o;
        return loadedItems == listLife.loadedItems
                && allLoads == listLife.allLoads
                && Intrinsics.areEqual(reloadTime, listLife.reloadTime);
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(loadedItems);
        result = 31 * result + Boolean.hashCode(allLoads);
        // A null reloadTime hashes as 0, the same as Long 0, so the two collide in hashCode but
        // still differ in equals.
        result = 31 * result + (reloadTime == null ? 0 : reloadTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ListLife(loadedItems=" + loadedItems + ", allLoads=" + allLoads + ", reloadTime=" + reloadTime + ")";
    }
}
