package media.resource;

import app.auth.flow.AuthFlowPresenter;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;

/** The registration session that checks the activation code the user entered. */
public final class MediaResourceHolder extends ResourceHolder {

    public MediaResourceHolder(AuthFlowPresenter errorManager, SessionResources providerManager, ProcessingGateway runManager) {
        super(errorManager, providerManager, runManager);
    }
}
