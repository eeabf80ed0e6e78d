package app.cache;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The date and time formats of the app's texts, in Russian, each built on first use. Dates read
 * "12 марта 2024", times "14:05", and day dates "12.03.2024".
 */
public final class DateFormatters {

    private static final Locale RUSSIAN = new Locale("ru");

    /** The date of a moment, as in "12 марта 2024". */
    public static final Lazy<DateTimeFormatter> dateTimeFormat =
            LazyKt.lazy(() -> DateTimeFormatter.ofPattern("d MMMM yyyy", RUSSIAN));

    /** The time of a moment, as in "14:05". */
    public static final Lazy<DateTimeFormatter> dateFormat =
            LazyKt.lazy(() -> DateTimeFormatter.ofPattern("HH:mm", RUSSIAN));

    /** A moment in local time, as in "12 марта 2024, 14:05". */
    public static final Lazy<DateTimeFormatter> timeZoneFormat =
            LazyKt.lazy(() -> DateTimeFormatter.ofPattern("d MMMM yyyy, HH:mm", RUSSIAN));

    /** A long date, as in "12 марта 2024". */
    public static final Lazy<DateTimeFormatter> longFormatter =
            LazyKt.lazy(() -> DateTimeFormatter.ofPattern("d MMMM yyyy", RUSSIAN));

    /** A short date, as in "12.03.2024". */
    public static final Lazy<DateTimeFormatter> shortFormatter =
            LazyKt.lazy(() -> DateTimeFormatter.ofPattern("dd.MM.yyyy", RUSSIAN));

    /** A day date, as in "12.03.2024". */
    public static final Lazy<DateTimeFormatter> formatter =
            LazyKt.lazy(() -> DateTimeFormatter.ofPattern("dd.MM.yyyy", RUSSIAN));

    private DateFormatters() {
    }
}
