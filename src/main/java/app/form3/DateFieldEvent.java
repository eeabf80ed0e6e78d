/*
 * Lists the three kinds of event a date field row reports.
 */
package app.form3;

public enum DateFieldEvent {
    CHANGED_NAME,
    CHANGED_DATE,
    NEEDS_EXPAND_DATE_PICKER
}
