/*
 * Holds the list screen's visible item index and signing-lock flag as a mutable value whose
 * equals, hashCode and toString cover both fields. A null index means no index is recorded, and
 * signing starts locked.
 */
package app.document.list;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentListState {
    public Integer visibleItemIndex
            = null;
    public boolean isSigningLocked = true;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof DocumentListState) {
            DocumentListState that = (DocumentListState) other;
            if (!Intrinsics.areEqual(this.visibleItemIndex, that.visibleItemIndex)) {
                return false;
            } else return this.isSigningLocked == that.isSigningLocked;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Integer index = this.visibleItemIndex;
        // A null index hashes like index 0; for example index 2 and locked gives 62 + 1231 = 1293,
        // since Boolean.hashCode(true) is 1231.
        return ((index == null ? 0 : index) * 31) + Boolean.hashCode(this.isSigningLocked);
    }

    @Override
    public final String toString() {
        Integer index = this.visibleItemIndex;
        boolean locked = this.isSigningLocked;
        return "DocumentListStateModel(visibleItemIndex=" + index + ", isSigningLocked=" + locked + ")";
    }
}
