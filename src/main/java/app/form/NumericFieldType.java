/*
 * Kinds of numeric field: any digits, phone, RUPHONE or SMS code.
 */
package app.form;

public enum NumericFieldType {
	
	ANY,
	PHONE,
	RUPHONE,
	SMS_CODE
	
}
