/*
 * Value holder pairing a long time with a description format string, with equals, hashCode and
 * toString built from both fields.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedControlAvailability {

	public final long time;
	public final String descriptionFormat;
    
	public DelayedControlAvailability(long time, String descriptionFormat) {
        
        this.time = time;
        this.descriptionFormat = descriptionFormat;
        
    }
    
    @Override
    public final boolean equals(Object obj) {
        
        if (this == obj) {
            
            return true;
            
        }
        
        if (!(obj instanceof DelayedControlAvailability)) {
            
            return false;
            
        }
        
		final DelayedControlAvailability otherAvailability = (DelayedControlAvailability)obj;
        
        // The numeric time is checked first, before the string comparison.
        if (this.time != otherAvailability.time) {
            
            return false;
            
        }
        
        if (!Intrinsics.areEqual(this.descriptionFormat, otherAvailability.descriptionFormat)) {
            
            return false;
            
        }
        
        return true;
        
    }
    
    @Override
    public final int hashCode() {
        
        // Long.hashCode folds the 64 bits into an int as (int)(time ^ (time >>> 32)), so time 5
        // hashes to 5 and the result is 5*31+h = 155+h, where h is the format string's hash.
        // Throws if descriptionFormat is null.
        return ((((Long.valueOf(this.time).hashCode()) * 31) + (this.descriptionFormat.hashCode())));
        
    }
    
    @Override
    public final String toString() {
        
        return ("DelayedControlAvailability(time=" + this.time + ", descriptionFormat=" + this.descriptionFormat + ')');
        
    }
    
}
