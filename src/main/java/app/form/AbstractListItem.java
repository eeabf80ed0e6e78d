/*
 * Abstract form item; the list's focus search treats it as carrying no field state.
 */
package app.form;

public abstract class AbstractListItem implements FormItem {
	
}
