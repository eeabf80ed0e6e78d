/*
 * Parcelable calendar date held as three ints and compared field by field; nothing checks ranges,
 * so values such as month 13 are kept as given.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.Intrinsics;

public final class Day implements Parcelable {

    public final int year;

    public final int month;

    public final int day;

    public static final Creator<Day> CREATOR = new ParcelCreator(1);

    public Day(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Day)) return false;
        Day day1 = (Day) o;
        return year == day1.year
                && month == day1.month
                && day == day1.day;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash: Day(1, 2, 3) gives (1*31+2)*31+3 = 1026.
        int result = Integer.hashCode(year);
        result = 31 * result + Integer.hashCode(month);
        result = 31 * result + Integer.hashCode(day);
        return result;
    }

    @Override
    public String toString() {
        return "Day(year=" + year + ", month=" + month + ", day=" + day + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // Written as three ints in year, month, day order, and a reader must take them back in
        // that same order.
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }
}
