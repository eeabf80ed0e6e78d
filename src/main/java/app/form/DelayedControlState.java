/*
 * Mutable live state of a delayed control: label, availability (time and description format),
 * enabled and visible flags, and an optional click action.
 */
package app.form;

import app.flow.NonNullLiveData;
import app.request.Action;

public final class DelayedControlState {
	
	public final NonNullLiveData label = new NonNullLiveData("");
	public final NonNullLiveData availability = new NonNullLiveData(new DelayedControlAvailability(0L, ""));
	public final NonNullLiveData enabled = new NonNullLiveData(false);
	public final NonNullLiveData visible = new NonNullLiveData(false);
	public Action clickListener = null;
	
}
