/*
 * Holds a RegistrationFlow built in the constructor from eight context providers and a session
 * action, and exposes it as a RegistrationIdentificationState whose kind is always
 * EDO_AUTHORIZATION. start and cancel do nothing, so only close has an effect, and it is forwarded
 * to the flow.
 */
package auth.flow2;

import app.auth5.RegistrationFlow;

import app.session5.SessionAction;

import app.session5.SessionState;
import app.document2.RegistrationIdentificationState;

import app.callbacks2.ContextProvider;

public final class EdoAuthorizationSession implements RegistrationIdentificationState {
	public final RegistrationFlow session;

	public EdoAuthorizationSession(ContextProvider google, ContextProvider mobileServices, ContextProvider healthServices, ContextProvider alternative, ContextProvider health, ContextProvider settingsDialog, ContextProvider layoutManager, ContextProvider permissionAdapter, SessionAction dispatchAction) {
		this.session = new RegistrationFlow(google, mobileServices, healthServices, alternative, health, settingsDialog, layoutManager, permissionAdapter, dispatchAction);
	}

	@Override
	public final void start() {}

	@Override
	public final void cancel() {}

	@Override
	public final void close() throws Exception {
		// Any exception thrown by the flow's close propagates to the caller.
		this.session.close();
	}

	public final SessionState getKind() {
		return SessionState.EDO_AUTHORIZATION;
	}
}
