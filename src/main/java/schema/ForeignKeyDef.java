/*
 * Holds one foreign key as a value object whose equality covers all five fields, so two keys match
 * only when the referenced table, both actions and both column lists agree; hashCode uses the same
 * fields, keeping equal keys in the same hash bucket.
 */
package schema;

import java.util.List;
import java.util.Objects;

/**
 * A foreign key of a table: the referenced table, its ON DELETE and ON UPDATE actions, and the
 * columns it maps from and to, in key order.
 */
public final class ForeignKeyDef {
    public final String referenceTable;
    public final String onDelete;
    public final String onUpdate;
    public final List<String> columnNames;
    public final List<String> referenceColumnNames;

    public ForeignKeyDef(String referenceTable, String onDelete, String onUpdate, List<String> columnNames, List<String> referenceColumnNames) {
        this.referenceTable = referenceTable;
        this.onDelete = onDelete;
        this.onUpdate = onUpdate;
        this.columnNames = columnNames;
        this.referenceColumnNames = referenceColumnNames;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ForeignKeyDef)) return false;
        ForeignKeyDef that = (ForeignKeyDef) other;
        // List equality is order-sensitive, so columns ["a", "b"] and ["b", "a"] make different
        // keys; callers must build both lists in key order.
        return Objects.equals(referenceTable, that.referenceTable) && Objects.equals(onDelete, that.onDelete)
                && Objects.equals(onUpdate, that.onUpdate) && Objects.equals(columnNames, that.columnNames)
                && Objects.equals(referenceColumnNames, that.referenceColumnNames);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so keys that are equal always hash alike.
        return Objects.hash(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
    }

    @Override
    public String toString() {
        return "ForeignKey{referenceTable='" + referenceTable + "', onDelete='" + onDelete + "', onUpdate='" + onUpdate
                + "', columnNames=" + columnNames + ", referenceColumnNames=" + referenceColumnNames + "}";
    }
}
