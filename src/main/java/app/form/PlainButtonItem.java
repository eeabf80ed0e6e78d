/*
 * Form row wrapping a ButtonBehaviorAndItem with equality and hashing delegated to it, so hashCode
 * throws when the pair's behavior is null. ItemListView gives this row no PasswordState.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class PlainButtonItem implements FormItem {
	
	public final ButtonBehaviorAndItem behaviorAndItem;
	
	public PlainButtonItem(ButtonBehaviorAndItem behaviorAndItem) {
		
		this.behaviorAndItem = behaviorAndItem;
		
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		return (obj instanceof PlainButtonItem && Intrinsics.areEqual(behaviorAndItem, ((PlainButtonItem)obj).behaviorAndItem));
	}
	
	@Override
	public final int hashCode() {
		
		return (behaviorAndItem.hashCode());
		
	}
	
	@Override
	public final String toString() {
		
		return ("PlainButton(behaviorAndItem=" + behaviorAndItem + ')');
		
	}
	
}
