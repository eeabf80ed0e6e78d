/*
 * Lists the four events a switch row can report.
 */
package app.form3;

public enum SwitchEvent {
    CHANGED,
    CHANGED_DATE,
    ENABLED_SWITCH,
    NEEDS_EXPAND_DATE_PICKER
}
