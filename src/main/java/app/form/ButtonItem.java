/*
 * Form row that wraps one ButtonState. Equality and hashing delegate to that state, so two rows
 * match exactly when their states are equal.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonItem implements FormItem {
	
	public final ButtonState item;
	
	public ButtonItem(ButtonState item) {
		
		this.item = item;
		
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		return (obj instanceof ButtonItem && Intrinsics.areEqual(item, ((ButtonItem)obj).item));
	}
	
	@Override
	public final int hashCode() {
		
		return (item.hashCode());
		
	}
	
	@Override
	public final String toString() {
		
		return ("Button(item=" + item + ')');
		
	}
	
}
