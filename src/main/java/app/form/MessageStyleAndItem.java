/*
 * Value holder combining a MessageStyle, a MessageAlignment and a CandidateState. Its equals,
 * hashCode and toString cover all three in that order.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class MessageStyleAndItem {
	
	public final MessageStyle style;
	public final MessageAlignment alignment;
	public final CandidateState item;
	
	/**
	 * Only item is passed to Intrinsics.checkNotNullParameter; style and alignment are stored as given.
	 */
	public MessageStyleAndItem(MessageStyle style, MessageAlignment alignment, CandidateState item) {
		
		Intrinsics.checkNotNullParameter(item, "item");
		
		this.style = style;
		this.alignment = alignment;
		this.item = item;
		
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		if (this == obj) {
			
			return true;
			
		}
		
		if (!(obj instanceof MessageStyleAndItem)) {
			
			return false;
			
		}
		
		final MessageStyleAndItem otherStyleAndItem = (MessageStyleAndItem)obj;
		
		// Style and alignment are compared by reference, so only identical instances match, while
		// item is compared by equality.
		if (this.style != otherStyleAndItem.style) {
			
			return false;
			
		}
		
		if (this.alignment != otherStyleAndItem.alignment) {
			
			return false;
			
		}
		
		if (!Intrinsics.areEqual(this.item, otherStyleAndItem.item)) {
			
			return false;
			
		}
		
		return true;
		
	}
	
	@Override
	public final int hashCode() {
		
		// Polynomial hash ((style*31)+alignment)*31+item, so part hashes 1, 2 and 3 give
		// (31+2)*31+3 = 1026. Throws if style or alignment is null, even though the constructor
		// accepts null for them.
		return ((((style.hashCode() * 31) + alignment.hashCode()) * 31) + item.hashCode());
		
	}
	
	@Override
	public final String toString() {
		
		return ("MessageStyleAndItem(style=" + style + ", alignment=" + alignment + ", item=" + item + ')');
		
	}
	
}
