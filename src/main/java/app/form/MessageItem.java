/*
 * Form row wrapping a MessageStyleAndItem with equality and hashing delegated to it. Two messages
 * match only when style, alignment and candidate state all match.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class MessageItem implements FormItem {
	
	public final MessageStyleAndItem styleAndItem;
	
	public MessageItem(MessageStyleAndItem styleAndItem) {
		
		this.styleAndItem = styleAndItem;
		
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		return (obj instanceof MessageItem && Intrinsics.areEqual(styleAndItem, ((MessageItem)obj).styleAndItem));
	}
	
	@Override
	public final int hashCode() {
		
		return (styleAndItem.hashCode());
		
	}
	
	@Override
	public final String toString() {
		
		return ("Message(styleAndItem=" + styleAndItem + ')');
		
	}
	
}
