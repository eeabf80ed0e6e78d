/*
 * Holds two shared SimpleDateFormat instances pinned to the US locale and GMT, one with
 * milliseconds and one with the date only; INSTANCE is a singleton.
 */
package app.util4;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormats implements RequestBodyStore {

    public static final DateFormats INSTANCE = new DateFormats();

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
    static {
        // Static blocks run at class load, so the zone is set before any use.
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    //дата без времени
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
}
