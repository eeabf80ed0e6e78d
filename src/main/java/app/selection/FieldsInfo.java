/*
 * A list of fields, compared and hashed by the list itself. The list is raw and unchecked, and a
 * null list makes hashCode throw.
 */
package app.selection;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

import java.util.ArrayList;

public final class FieldsInfo implements FieldSet {

    public final ArrayList fields;

    public FieldsInfo(ArrayList arrayList) {
        this.fields = arrayList;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof FieldsInfo) {
            return Intrinsics.areEqual(this.fields, ((FieldsInfo) obj).fields);
        }
        return false;
    }

    public final int hashCode() {
        return this.fields.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Fields(fields=");
        // Renders as "Fields(fields=" followed by the list and ")".
        return ConstraintUtils.appendListAndGet(sb, this.fields, ")");
    }
}
