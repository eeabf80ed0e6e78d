/*
 * Immutable pair of a YesNo behavior and a ButtonState. Its equals, hashCode and toString are
 * built from both fields, so two pairs with the same parts compare equal. PlainButtonItem wraps
 * one of these as a form row.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

import app.selection.YesNo;

public final class ButtonBehaviorAndItem {
	
	public final YesNo behavior;
	public final ButtonState item;
	
	/**
	 * Only item is passed to Intrinsics.checkNotNullParameter; behavior is stored as given, and hashCode throws if it is
	 * null.
	 */
	public ButtonBehaviorAndItem(YesNo behavior, ButtonState item) {
		
		Intrinsics.checkNotNullParameter(item, "item");
		
		this.behavior = behavior;
		this.item = item;
		
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		if (this == obj) {
			
			return true;
			
		}
		
		if (!(obj instanceof ButtonBehaviorAndItem)) {
			
			return false;
			
		}
		
		final ButtonBehaviorAndItem otherBehaviorAndItem = (ButtonBehaviorAndItem)obj;
		
		// Behavior is compared by reference, not with equals, so only the same YesNo instance
		// matches.
		if (this.behavior != otherBehaviorAndItem.behavior) {
			
			return false;
			
		}
		
		if (!Intrinsics.areEqual(this.item, otherBehaviorAndItem.item)) {
			
			return false;
			
		}
		
		return true;
		
	}
	
	@Override
	public final int hashCode() {
		
		// Combines behavior first and item second, in the same order equals checks them, so equal
		// pairs give equal hashes.
		return ((31 * (behavior.hashCode())) + (item.hashCode()));
		
	}
	
	@Override
	public final String toString() {
		
		return ("ButtonBehaviorAndItem(behavior=" + behavior + ", item=" + item + ')');
		
	}
	
}
