/*
 * Lists the five row layouts the date form rows can take.
 */
package app.form3;

public enum RowType {
    EMPTY,
    TITLE,
    INPUT,
    DATE_LABEL,
    DATE_PICKER
}
