/*
 * Visual roles a message row can take, from alert to title.
 */
package app.form;

public enum MessageStyle {
	
	ALERT,
	ANNOTATION,
	CAPTION,
	INFO,
	POINT,
	TITLE
	
}
