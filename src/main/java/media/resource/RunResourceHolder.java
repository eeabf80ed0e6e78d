package media.resource;

import app.auth.flow.AuthFlowPresenter;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;

/** The registration session that fetches the client registration token. */
public final class RunResourceHolder extends ResourceHolder {

    public RunResourceHolder(AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
        super(errorManager, providerManager, runManager);
    }
}
