package app.form;

import androidx.lifecycle.D_2;

import app.flow.NonNullLiveData;
import app.request.Callback;

/**
 * Starts unselected, with no candidates value and no selection listener.
 */
public final class CandidateState {
	
	public final D_2 candidates = new D_2();
	/** The message text: the same live value as candidates, under the name the logout views use. */
	public final D_2 description = candidates;
	/** The same live value again, under the name the error view writes its lines to. */
	public final D_2 text = candidates;
	public final NonNullLiveData selected = new NonNullLiveData(false);
	public Callback selectionListener = null;
	
}
