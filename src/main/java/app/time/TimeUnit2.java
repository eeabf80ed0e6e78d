package app.time;

import java.util.concurrent.TimeUnit;

/**
 * A unit of time, backed by the java.util.concurrent unit in j that converts between units.
 */
public enum TimeUnit2 {
    NANOSECONDS(TimeUnit.NANOSECONDS),
    MICROSECONDS(TimeUnit.MICROSECONDS),
    MILLISECONDS(TimeUnit.MILLISECONDS),
    SECONDS(TimeUnit.SECONDS),
    MINUTES(TimeUnit.MINUTES),
    HOURS(TimeUnit.HOURS),
    DAYS(TimeUnit.DAYS);

    public final TimeUnit j;

    TimeUnit2(TimeUnit unit) {
        this.j = unit;
    }
}
