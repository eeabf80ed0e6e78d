package app.form;

import app.flow.NonNullLiveData;
import app.request.Action;

/**
 * A new button is hidden, disabled and not loading, and has an empty label.
 */
public final class ButtonState {
	
	public final NonNullLiveData label = new NonNullLiveData("");
	public final NonNullLiveData disabled = new NonNullLiveData(false);
	public final NonNullLiveData loading = new NonNullLiveData(false);
	public final NonNullLiveData visible = new NonNullLiveData(false);
	public Action clickListener = null;
	
}
