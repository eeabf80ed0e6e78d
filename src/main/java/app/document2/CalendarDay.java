/*
 * Value pair of a day and a calendar period, with final fields, value equality, hashing and a
 * readable toString.
 */
package app.document2;

import kotlin.jvm.internal.Intrinsics;

import app.data.Day;

public final class CalendarDay {
    public final Day day;
    public final CalendarPeriod period;

    public CalendarDay(Day day, CalendarPeriod calendarPeriod) {
        Intrinsics.checkNotNullParameter(day, "day");
        this.day = day;
        this.period = calendarPeriod;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalendarDay)) {
            return false;
        }
        CalendarDay calendarDay = (CalendarDay) obj;
        // The period is compared by identity and the day by equals.
        return Intrinsics.areEqual(this.day, calendarDay.day) && this.period == calendarDay.period;
    }

    @Override
    public final int hashCode() {
        // Example: a day hash of 2 and a period hash of 5 give 5 + 62 = 67. The period must be
        // non-null for this to work.
        return this.period.hashCode() + (this.day.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "CalendarDay(day=" + this.day + ", period=" + this.period + ")";
    }
}
