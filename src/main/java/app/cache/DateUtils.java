package app.cache;

import app.data.Day;
import app.initializers.GsonExtensionsKt;
import java.util.Calendar;

public abstract class DateUtils {
    public static final Ia.i calendar = new Ia.i(new GsonExtensionsKt(4));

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
