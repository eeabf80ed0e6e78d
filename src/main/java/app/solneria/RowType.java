/*
 * Lists seven row kinds, HEADER through EMPTY, as plain enum constants with no data.
 */
package app.solneria;

public enum RowType {
	HEADER,
	TITLE,
	REQUISITE,
	EMPLOYEE,
	LOADING,
	SPACE,
	EMPTY,
}
