/*
 * Holds the editable number and date of a document, compared, hashed and printed by both fields.
 */
package app.form3;

import app.coroutine.Intrinsics;
import app.data.Day;

public final class MutableMain {
    public String number;
    public Day date;

    public MutableMain(String number, Day date) {
        this.number = number;
        this.date = date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MutableMain)) return false;
        MutableMain mi = (MutableMain) o;
        if (!Intrinsics.areEqual(this.number, mi.number)) return false;
        if (!Intrinsics.areEqual(this.date, mi.date)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Seeds with the number's hash and then folds in the date as result*31+hash, a null
        // counting as 0; a number "A" with no date gives 65*31 = 2015.
        int result = this.number == null ? 0 : this.number.hashCode();
        result = result * 31 + (this.date == null ? 0 : this.date.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MutableMain(number=" + this.number + ", date=" + this.date + ")";
    }
}
