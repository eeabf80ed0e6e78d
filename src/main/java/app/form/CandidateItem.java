/*
 * Form row wrapping a CandidateState. Its equals, hashCode and toString delegate to that state,
 * and hashCode throws if item is null.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class CandidateItem implements FormItem {
	
	public final CandidateState item;
	
	public CandidateItem(CandidateState item) {
		
		this.item = item;
		
	}
	
	@Override
	public final boolean equals(Object obj) {
		
		return (obj instanceof CandidateItem && Intrinsics.areEqual(item, ((CandidateItem)obj).item));
	}
	
	@Override
	public final int hashCode() {
		
		return (this.item.hashCode());
		
	}
	
	@Override
	public final String toString() {
		
		return ("Candidate(item=" + item + ')');
		
	}
	
}
