/*
 * Horizontal placement of a message row: centered or normal.
 */
package app.form;

public enum MessageAlignment {
	
	CENTER,
	NORMAL
	
}
