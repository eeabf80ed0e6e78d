/*
 * Gesture listener whose single-tap and long-press handlers only check that the event is non-null.
 * Every kind value, whether 0 to 3 or any other number, takes the same action.
 */
package app.form;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public final class TapListener extends GestureDetector.SimpleOnGestureListener {
	
	public final int kind;
	
	public TapListener(int kind) {
		
		this.kind = kind;
		
	}
	
	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		
		// Returns true for every kind, so the GestureDetector treats the tap as handled.
		switch (kind) {
			
			case 0: {
				
				Intrinsics.checkNotNullParameter(e, "e");
				
			} break;
			
			case 1: {
				
				Intrinsics.checkNotNullParameter(e, "e");
				
			} break;
			
			case 2: {
				
				Intrinsics.checkNotNullParameter(e, "e");
				
			} break;
			
			case 3: {
				
				Intrinsics.checkNotNullParameter(e, "e");
				
			} break;
			
			default: {
				
				Intrinsics.checkNotNullParameter(e, "e");
				
			}
			
		}
		
		return true;
		
	}
	
	@Override
	public final void onLongPress(MotionEvent e) {
		
		// Each branch only validates e, and no value is returned.
		switch (kind) {
			
			case 0: {
				
				Intrinsics.checkNotNullParameter(e, "e");
				
			} break;
			
			case 1: {
				
				Intrinsics.checkNotNullParameter(e, "e");
				
			} break;
			
			case 2: {
				
				Intrinsics.checkNotNullParameter(e, "e");
				
			} break;
			
			case 3: {
				
				Intrinsics.checkNotNullParameter(e, "e");
				
			} break;
			
			default: {
				
				Intrinsics.checkNotNullParameter(e, "e");
				
			}
			
		}
		
	}
	
}
