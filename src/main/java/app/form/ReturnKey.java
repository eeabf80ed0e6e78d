/*
 * Keyboard return-key actions; input field options fix the key at NEXT.
 */
package app.form;

public enum ReturnKey {
	
	DONE,
	NEXT,
	STANDARD
	
}
