package app.cache;

import app.data.Day;
import app.initializers.GsonExtensionsKt;
import java.util.Calendar;

public class DateUtils {
    public static final Ia.i calendar = new Ia.i(new GsonExtensionsKt(4));

    /** The app's calendar, as the time sources hand it out (clock.calendar, environment.calendar). */
    public static final DateUtils INSTANCE = new DateUtils();

    /** The day in the device's time zone that the instant millis (ms since the epoch) falls on. */
    public final Day dayAt(long millis) {
        Calendar at = getCalendar();
        at.setTimeInMillis(millis);
        Day day = new Day(at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH));
        // Cleared as today() leaves it, for the next user of the shared calendar.
        getCalendar().clear();
        return day;
    }

    public final Day fromEpochMillis(long millis) {
        return dayAt(millis);
    }

    public static final Calendar getCalendar() {
        return (Calendar) calendar.getValue();
    }

    public static final Day today() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar now = getCalendar();
        now.setTimeInMillis(currentTimeMillis);
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH counts from 0, so March reads
        // 2 and becomes 3.
        Day day = new Day(now.get(1), now.get(2) + 1, now.get(5));
        // Resets the calendar from getCalendar() so later users start from a cleared state.
        getCalendar().clear();
        return day;
    }
}
