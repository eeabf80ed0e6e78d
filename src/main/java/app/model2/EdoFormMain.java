/*
 * Value type for a form's number and date, both nullable, compared and hashed by field.
 */
package app.model2;

import app.data.Day;
import kotlin.jvm.internal.Intrinsics;

public final class EdoFormMain {
    public final String number;
    public final Day date;

    /**
     * Neither argument is checked; a null number or date hashes as 0 and matches only null in
     * equals.
     */
    public EdoFormMain(String number, Day day) {
        this.number = number;
        this.date = day;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdoFormMain)) {
            return false;
        }
        EdoFormMain edoFormMain = (EdoFormMain) other;
        if (!Intrinsics.areEqual(this.number, edoFormMain.number)) {
            return false;
        }
        return Intrinsics.areEqual(this.date, edoFormMain.date);
    }

    @Override
    public final int hashCode() {
        int result = this.number == null ? 0 : this.number.hashCode();
        // date is hashed by Day's own hashCode and compared by its equals through
        // Intrinsics.areEqual.
        return result * 31 + (this.date == null ? 0 : this.date.hashCode());
    }

    @Override
    public final String toString() {
        return "EdoFormMain(number=" + this.number + ", date=" + this.date + ")";
    }
}
