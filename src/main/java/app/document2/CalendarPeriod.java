/*
 * Six relative periods that a CalendarDay can be tagged with.
 */
package app.document2;

public enum CalendarPeriod {
    TODAY,
    YESTERDAY,
    THIS_MONTH,
    LAST_MONTH,
    THIS_YEAR,
    PREVIOUS_YEARS
}
