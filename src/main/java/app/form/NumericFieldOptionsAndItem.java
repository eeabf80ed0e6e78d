/*
 * Payload of a numeric item: an input template plus a PasswordState, with the field type fixed at
 * SMS_CODE instead of stored.
 */
package app.form;

public final class NumericFieldOptionsAndItem {
	
	public final String template;
	public final PasswordState item;
	
	public NumericFieldOptionsAndItem(String template, PasswordState item) {
		
		this.template = template;
		this.item = item;
		
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		if (this == obj) {
			
			return true;
			
		}
		
		if (!(obj instanceof NumericFieldOptionsAndItem)) {
			
			return false;
			
		}
		
		final NumericFieldOptionsAndItem otherOptionsAndItem = (NumericFieldOptionsAndItem)obj;
		
		// template and item are dereferenced here, so both are expected to be non-null.
		if (!this.template.equals(otherOptionsAndItem.template)) {
			
			return false;
			
		}
		
		if (!this.item.equals(otherOptionsAndItem.item)) {
			
			return false;
			
		}
		
		return true;
		
	}
	
	@Override
	public final int hashCode() {
		
		// SMS_CODE's hash is a constant middle term; only template and item vary the result.
		return ((((this.template.hashCode() * 31) + NumericFieldType.SMS_CODE.hashCode()) * 31) + this.item.hashCode());
		
	}
	
	@Override
	public final String toString() {
		
		return ("NumericFieldOptionsAndItem(template=" + this.template + ", type=" + NumericFieldType.SMS_CODE + ", item=" + this.item + ')');
		
	}
	
}
