/*
 * Form row wrapping an InputFieldOptionsAndItem, with equality and hashing delegated to it.
 * ItemListView reads optionsAndItem.item as this row's PasswordState, so this row can be chosen as
 * a focus target.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class InputItem implements FormItem {
	
	public final InputFieldOptionsAndItem optionsAndItem;
	
	public InputItem(InputFieldOptionsAndItem optionsAndItem) {
		
		this.optionsAndItem = optionsAndItem;
		
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		return (obj instanceof InputItem && Intrinsics.areEqual(optionsAndItem, ((InputItem)obj).optionsAndItem));
	}
	
	@Override
	public final int hashCode() {
		
		return (optionsAndItem.hashCode());
		
	}
	
	@Override
	public final String toString() {
		
		return ("Input(optionsAndItem=" + optionsAndItem + ')');
		
	}
	
}
