/*
 * Live state behind input, numeric, password and Ruphone items: text, errors, enabled and visible
 * flags, and optional focus and click actions.
 */
package app.form;

import androidx.lifecycle.D_2;

import app.flow.NonNullLiveData;
import app.request.Action;

public final class PasswordState {
	
	public final D_2 text = new D_2();
	public final D_2 errors = new D_2();
	public final NonNullLiveData enabled = new NonNullLiveData(false);
	public final NonNullLiveData visible = new NonNullLiveData(false);
	public Action focusListener = null;
	public Action clickListener = null;
	
}
