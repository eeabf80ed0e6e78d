/*
 * Form row wrapping a DelayedControlState with equality and hashing delegated to it. ItemListView
 * treats this row as having no PasswordState, so setFocusedItem never picks it.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedControlItem implements FormItem {
	
	public final DelayedControlState item;
	
	public DelayedControlItem(DelayedControlState item) {
		
		this.item = item;
		
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		return (obj instanceof DelayedControlItem && Intrinsics.areEqual(item, ((DelayedControlItem)obj).item));
	}
	
	@Override
	public final int hashCode() {
		
		return (item.hashCode());
		
	}
	
	@Override
	public final String toString() {
		
		return ("DelayedControl(item=" + item + ')');
		
	}
	
}
