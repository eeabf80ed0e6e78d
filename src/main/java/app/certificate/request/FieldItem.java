/*
 * CandidateState value that wraps a single FormField and passes equality, hash and text form
 * straight to that field.
 */
package app.certificate.request;

import kotlin.jvm.internal.Intrinsics;

public final class FieldItem implements CandidateState {
    public final FormField field;

    public FieldItem(FormField formField) {
        this.field = formField;
    }

    @Override
    public final boolean equals(Object obj) {
        // There is no identity shortcut: any other FieldItem with an equal field is equal to this
        // one.
        if (!(obj instanceof FieldItem) || !Intrinsics.areEqual(this.field, ((FieldItem) obj).field)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.field.hashCode();
    }

    @Override
    public final String toString() {
        return "FieldItem(field=" + this.field + ")";
    }
}
