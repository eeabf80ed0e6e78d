/*
 * Form row holding a PasswordState directly. ItemListView matches this state by identity to choose
 * the row to focus, while equals compares it by value.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class PasswordItem implements FormItem {
	
	public final PasswordState item;
	
	public PasswordItem(PasswordState item) {
		
		this.item = item;
		
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		return (obj instanceof PasswordItem && Intrinsics.areEqual(item, ((PasswordItem)obj).item));
	}
	
	@Override
	public final int hashCode() {
		
		return (item.hashCode());
		
	}
	
	@Override
	public final String toString() {
		
		return ("Password(item=" + item + ')');
		
	}
	
}
