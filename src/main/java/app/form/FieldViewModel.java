/*
 * Live state for an editable field: text, error and hint streams, an enabled flag that starts
 * true, plus validator and focus callbacks that start unset.
 */
package app.form;

import androidx.lifecycle.D_2;

import app.flow.NonNullLiveData;
import app.password2.DispatchLambda;
import app.request.Action;

public final class FieldViewModel {
	
	public final NonNullLiveData text = new NonNullLiveData("");
	public final D_2 errors = new D_2();
	public final D_2 hints = new D_2();
	public final NonNullLiveData enabled = new NonNullLiveData(true);
	public DispatchLambda validator = null;
	public Action focusListener = null;
	
	public FieldViewModel() {
		
		new NonNullLiveData(false);
		
	}
	
}
