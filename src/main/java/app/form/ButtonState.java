package app.form;

import app.flow.NonNullLiveData;
import app.request.Action;

/**
 * A new button is shown, enabled and not loading, and has an empty label: disabled, loading and
 * visible start false, and the button rows read visible as the hidden flag.
 */
public final class ButtonState {
	
	public final NonNullLiveData label = new NonNullLiveData("");
	public final NonNullLiveData disabled = new NonNullLiveData(false);
	public final NonNullLiveData loading = new NonNullLiveData(false);
	public final NonNullLiveData visible = new NonNullLiveData(false);
	public Action clickListener = null;
	
}
