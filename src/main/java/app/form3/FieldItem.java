/*
 * Value-style list item holding a title, a hint and an optional value. Equality compares all three
 * fields with null-safe checks, and the hash folds all three together so that equal items hash
 * alike.
 */
package app.form3;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;
import app.hash.StringUtils;

public final class FieldItem implements Item {
    public final String hint;
    public final String title;
    public final String value;

    public FieldItem(String title, String hint, String value) {
        this.title = title;
        this.hint = hint;
        this.value = value;
    }

    public String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("Field(title=").append(this.title).append(", hint=").append(this.hint).append(", value="), this.value, ")");
    }

    public int hashCode() {
        // The title hash is scaled by 31 before the helper folds in the hint.
        int result = StringUtils.combineHash(this.title.hashCode() * 31, 31, this.hint);
        // A null value adds 0, so a missing value never throws here.
        return result + (this.value == null ? 0 : this.value.hashCode());
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof FieldItem)) {
                return false;
            }
            FieldItem fieldItem = (FieldItem) other;
            if (!Intrinsics.areEqual(this.title, fieldItem.title) || !Intrinsics.areEqual(this.hint, fieldItem.hint) || !Intrinsics.areEqual(this.value, fieldItem.value)) {
                return false;
            }
        }
        return true;
    }
}
