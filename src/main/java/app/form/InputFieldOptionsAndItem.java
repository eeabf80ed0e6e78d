/*
 * Wraps a PasswordState as the payload of an input item; the return key is fixed at NEXT rather
 * than stored, so only the wrapped state affects equality.
 */
package app.form;

public final class InputFieldOptionsAndItem {
	
	public final PasswordState item;
	
	public InputFieldOptionsAndItem(PasswordState item) {
		
		this.item = item;
		
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		if (this == obj) {
			
			return true;
			
		}
		
		if (!(obj instanceof InputFieldOptionsAndItem)) {
			
			return false;
			
		}
		
		final InputFieldOptionsAndItem otherOptionsAndItem = (InputFieldOptionsAndItem)obj;
		
		if (!item.equals(otherOptionsAndItem.item)) {
			
			return false;
			
		}
		
		return true;
		
	}
	
	@Override
	public final int hashCode() {
		
		// NEXT's hash is mixed in as a constant term, so the result varies only with item's hash.
		return ((ReturnKey.NEXT.hashCode() * 31) + item.hashCode());
		
	}
	
	@Override
	public final String toString() {
		
		return ("InputFieldOptionsAndItem(returnKey=" + ReturnKey.NEXT + ", item=" + item + ')');
		
	}
	
}
