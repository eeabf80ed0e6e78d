/*
 * Pairs a union handle with its list order, the row that UnionInsertBinder kind 1 writes into
 * unions_item. equals and hashCode both use the two fields.
 */
package app.workflow4;

public final class UnionItem {
    public final int listOrder;
    public final int unionHandle;

    /**
     * Arguments come handle first, then order, although the fields are declared order first.
     */
    public UnionItem(int i, int i2) {
        this.unionHandle = i;
        this.listOrder = i2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UnionItem)) {
            return false;
        }
        UnionItem unionItem = (UnionItem) obj;
        return this.unionHandle == unionItem.unionHandle && this.listOrder == unionItem.listOrder;
    }

    public final int hashCode() {
        return Integer.hashCode(this.listOrder) + (Integer.hashCode(this.unionHandle) * 31);
    }

    public final String toString() {
        return "UnionItem(unionHandle=" + this.unionHandle + ", listOrder=" + this.listOrder + ")";
    }
}
