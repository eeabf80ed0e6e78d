/*
 * Form row wrapping a NumericFieldOptionsAndItem with equality and hashing delegated to it.
 * ItemListView uses its optionsAndItem.item as the PasswordState when matching the row to focus.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class NumericItem implements FormItem {
	
	public final NumericFieldOptionsAndItem optionsAndItem;
	
	public NumericItem(NumericFieldOptionsAndItem optionsAndItem) {
		
		this.optionsAndItem = optionsAndItem;
		
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		return (obj instanceof NumericItem && Intrinsics.areEqual(optionsAndItem, ((NumericItem)obj).optionsAndItem));
	}
	
	@Override
	public final int hashCode() {
		
		return (optionsAndItem.hashCode());
		
	}
	
	@Override
	public final String toString() {
		
		return ("Numeric(optionsAndItem=" + optionsAndItem + ')');
		
	}
	
}
