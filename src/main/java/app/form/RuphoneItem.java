/*
 * Form row holding a PasswordState like PasswordItem, but as a separate type, so it never equals a
 * PasswordItem with the same state.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class RuphoneItem implements FormItem {
	
	public final PasswordState item;
	
	public RuphoneItem(PasswordState item) {
		
		this.item = item;
		
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		return (obj instanceof RuphoneItem && Intrinsics.areEqual(item, ((RuphoneItem)obj).item));
	}
	
	@Override
	public final int hashCode() {
		
		return (item.hashCode());
		
	}
	
	@Override
	public final String toString() {
		
		return ("Ruphone(item=" + item + ')');
		
	}
	
}
