/*
 * Three constants with no fields or methods; callers choose among them.
 */
package app.url;

public enum DigitMatchMode  {

	IGNORE_NON_DIGITS,

	CUT_IF_SHORTER,

	APPEND_IF_LONGER

}
