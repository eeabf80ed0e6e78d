/*
 * Section-title list item holding one title string. Its text form, hash and equality come from
 * that string alone, so items with the same title compare equal and hash alike.
 */
package app.form3;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

public final class TitleItem implements Item {
    public final String title;

    public TitleItem(String title) {
        this.title = title;
    }

    public String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("Title(title="), this.title, ")");
    }

    public int hashCode() {
        return this.title.hashCode();
    }

    public boolean equals(Object other) {
        if (this != other) {
            return (other instanceof TitleItem) && Intrinsics.areEqual(this.title, ((TitleItem) other).title);
        }
        return true;
    }
}
