/*
 * Separates the two kinds of date a form can hold.
 */
package app.form3;

public enum DateKind {
    MAIN_DATE,
    SHIP_REASON_DATE
}
